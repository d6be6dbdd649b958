/*
 * Feeds raw JSON-RPC frames straight into MessagingViewModel.onMessage and checks the mapped
 * message list. The steps depend on their order: history fills the list, sendMessage appends a
 * pending own message under a local id, the messageSent reply is matched to that message by the id
 * it echoes, and a received message is appended last.
 */
package com.gartebex.chat

import android.app.Application
import android.os.Looper
import com.gartebex.chat.model.MessageUiModel
import com.gartebex.chat.model.MessageUiModel.SenderUiModel
import com.gartebex.chat.ui.MessagingViewModel
import okhttp3.WebSocket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The three incoming JSON-RPC methods, as the chat screen's view model maps them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatJsonRpcTest {
    /**
     * A dynamic proxy implements WebSocket with a handler that returns null from every call.
     */
    private val socket = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebSocket::class.java)) { _, _, _ -> null } as WebSocket

    @Test
    fun incomingMethods() {
        val viewModel = MessagingViewModel()
        viewModel.onMessage(socket, """{"jsonrpc":"2.0","method":"chat.messagesFound","params":{"messages":[{"id":5,
            "sender":{"id":7,"fullName":"Ivan Petrov","callSign":"12"},"text":"Hello","source":"Driver","status":"Received",
            "createdAt":"2024-05-01T09:05:17.123"}]}}""")
        // Idling the main looper lets any update posted to the main thread reach messages.value.
        shadowOf(Looper.getMainLooper()).idle()
        val messages = viewModel.messages.value!!
        // createdAt is cut down to hours and minutes, so the timestamp with milliseconds shows as
        // 09:05.
        assertEquals(listOf(MessageUiModel(5, SenderUiModel(7, "Ivan Petrov", "12"), "Hello", "Driver", "Received", "09:05")), messages)

        viewModel.sendMessage("Hi")
        // messages is the same list object the model keeps, so the appended own message appears at
        // index 1 without reading value again. Its messageId is the local one that the reply's id
        // field carries.
        val sent = messages[1]
        assertEquals("Passenger" to "Hi", sent.source to sent.text)
        viewModel.onMessage(socket, """{"jsonrpc":"2.0","method":"chat.messageSent","params":{"messageId":6},"id":${sent.messageId}}""")
        // The reply swaps the local id for the server's 6 and marks the same message Received in
        // place.
        assertEquals(6 to "Received", sent.messageId to sent.status)

        viewModel.onMessage(socket, """{"jsonrpc":"2.0","method":"chat.messageReceived","params":{"message":{"id":8,
            "sender":{"id":7},"text":"Coming","source":"Driver","status":"Received","createdAt":"2024-05-01T10:30:00"}}}""")
        // A sender given only an id maps its name and call sign to null.
        assertEquals(MessageUiModel(8, SenderUiModel(7, null, null), "Coming", "Driver", "Received", "10:30"), messages[2])
        assertEquals(3, messages.size)
    }
}
