/*
 * Runs a local chat server, points the app at it through a system property, logs in and delivers
 * an order-assigned intent to the activity. The driver's first message is put on the server before
 * the chat is opened from the tracking screen. The test checks that this message is shown, then
 * sends a message through the screen's field and button and checks the server stored it with
 * source Passenger. Last, it checks that a second driver message joins the list, leaving exactly
 * the two driver texts. The server is stopped in finally.
 */
package com.gartebex.ui.main.chat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.ChatServer

/** J14: logged in with an assigned order, the tracking screen opens the chat with the driver's message waiting, shown once; a sent message reaches the chat server, the driver's answer shows. */
class DriverChatJobTest : AppJob() {
    @Test
    fun passengerWritesToTheDriverAndSeesTheAnswer() {
        // Port 0 lets the server take any free port; url() then reports where it listens.
        val chat = ChatServer(0).apply { start() }
        try {
            System.setProperty("gartebex.chat.url", chat.url())
            logIn()
            val order = serverOrder(1)                                          // a driver is assigned; its push is tapped
            // onNewIntent is protected on Activity, so it is called by reflection to deliver the
            // push's intent with its kind and orderId extras.
            Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }
                .invoke(activity, Intent(activity, activity.javaClass).putExtra("kind", "order-assigned").putExtra("orderId", "$order"))
            val tracking = waitScreen<OrderProcessingFragment>()
            chat.driverSays(order, "Good evening, I am in a grey Octavia")  // waiting when the chat opens
            // Each round, while the chat screen is not yet current, asks the tracking presenter to
            // open the chat.
            val view = waitFor("chat screen") { (screen() as? ChatFragment)?.view ?: run { tracking.presenter.openChat(); null } }
            val recycler = view.findViewById<RecyclerView>(R.id.fragmentMessagingChatRecycler)
            // Measures and lays out the list at a fixed size so the RecyclerView creates its
            // children; rows without a message_out_text view are skipped, so only the driver's
            // messages are collected.
            fun driverRows(): List<String> {
                recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                recycler.layout(0, 0, 1080, 1920)
                return (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<TextView>(R.id.message_out_text)?.text?.toString() }
            }
            waitFor("the waiting message shown") { driverRows().takeIf { it.isNotEmpty() } }
            val edit = waitFor("message field") { view.findViewById<TextView>(R.id.fragmentMessagingTextToSendEditText) }
            edit.text = "I am at the gate"
            view.findViewById<View>(R.id.fragmentMessagingSendButton).let(::tap)
            assertEquals("Passenger", waitFor("message kept") { chat.messages(order).firstOrNull { it["text"] == "I am at the gate" } }["source"])
            chat.driverSays(order, "Coming in two minutes")
            waitFor("driver's answer shown") { driverRows().takeIf { "Coming in two minutes" in it } }
            // Exactly the two driver messages, in order: the waiting one is shown once, not
            // repeated.
            assertEquals(listOf("Good evening, I am in a grey Octavia", "Coming in two minutes"), driverRows())
        } finally { chat.stop(1000) }
    }
}
