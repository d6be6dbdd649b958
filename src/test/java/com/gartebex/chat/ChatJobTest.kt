/*
 * Drives the chat screen end to end against a local chat server. The server already holds a driver
 * message for order 42 before the fragment exists. The fragment is hosted in a bare
 * AppCompatActivity, and the test types and sends through the real views. After each step it waits
 * until the recycler's rows, rendered as kind-prefixed strings, match the expected list, and at
 * the end it checks what the server stored.
 */
package com.gartebex.chat

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.chat.ui.MessagingFragment
import com.gartebex.chat.util.ChatConnection
import com.gartebex.client.istrinskoetaxi.R
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ChatServer

/** The chat screen against the chat server's replacement: history on join, two sent and acknowledged, a blank one kept back, a driver's message shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatJobTest {
    private val server = ChatServer(0)

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.stop(1000)

    @Test
    fun chatWithDriver() {
        // This is queued before the screen connects, so it has to come back as history when the
        // chat joins.
        server.driverSays(42, "Hello, I am on my way")
        // Points the chat connection at the replacement's path for order 42 before any screen is
        // created.
        ChatConnection.configure(server.url() + "/chat/orders/42", OkHttpClient())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup creates the activity's views, so they are inflated with
        // the chat theme.
        controller.get().setTheme(R.style.ChatTheme)
        val activity = controller.setup().get()
        val fragment = MessagingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val recycler = view.requireViewById<RecyclerView>(R.id.fragmentMessagingChatRecycler)
        val edit = view.requireViewById<TextView>(R.id.fragmentMessagingTextToSendEditText)
        val send = view.requireViewById<View>(R.id.fragmentMessagingSendButton)
        // Lays the recycler out at 1080x1920 so it creates its child rows, then names each row by
        // the text view it contains.
        fun rows(): List<String> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 1920)
            return (0 until recycler.childCount).map { i ->
                val row = recycler.getChildAt(i)
                // The first id found decides the kind: message_out_text marks the driver's row,
                // message_in_sent_text an acknowledged own message, and message_in_text one still
                // pending. firstNotNullOf throws if a row has none of them.
                listOf(R.id.message_out_text to "driver", R.id.message_in_sent_text to "sent", R.id.message_in_text to "pending")
                    .firstNotNullOf { (id, kind) -> row.findViewById<TextView>(id)?.let { "$kind: ${it.text}" } }
            }
        }
        // Polls for up to ten seconds, idling the main looper so socket callbacks land. If the
        // rows never match, it fails with the texts the server stored in the message.
        fun waitFor(expected: List<String>) {
            val end = System.currentTimeMillis() + 10_000
            while (rows() != expected && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals("the chat server kept ${server.messages(42).map { it["text"] }}", expected, rows())
        }

        waitFor(listOf("driver: Hello, I am on my way"))
        edit.text = "First"
        send.performClick()
        waitFor(listOf("driver: Hello, I am on my way", "sent: First"))
        edit.text = "Second"
        send.performClick()
        waitFor(listOf("driver: Hello, I am on my way", "sent: First", "sent: Second"))
        // Sending a blank text must add nothing. The short sleep gives any message it did queue
        // time to reach the list before the same three rows are expected again.
        edit.text = ""
        send.performClick()
        Thread.sleep(200)
        waitFor(listOf("driver: Hello, I am on my way", "sent: First", "sent: Second"))
        server.driverSays(42, "I am here")
        waitFor(listOf("driver: Hello, I am on my way", "sent: First", "sent: Second", "driver: I am here"))
        // The server's own store must hold the four texts in order, without the blank one.
        assertEquals(listOf("Hello, I am on my way", "First", "Second", "I am here"), server.messages(42).map { it["text"] })
    }
}
