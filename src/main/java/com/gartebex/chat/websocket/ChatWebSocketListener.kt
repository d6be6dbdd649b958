/*
 * Adapts OkHttp's WebSocketListener callbacks to a smaller Listener interface, forwarding opens,
 * text messages, closes and failures while tracking a connected flag. The flag is updated before
 * each forward call, so a Listener that checks isConnected inside its own callback already sees
 * the new state.
 */
package com.gartebex.chat.websocket

import timber.log.Timber
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

internal open class ChatWebSocketListener(
    private val listener: Listener
) : WebSocketListener() {

    // True between a successful open and the next close or failure.
    private var connected: Boolean = false

    internal interface Listener {

        fun onOpen(webSocket: WebSocket, response: Response)

        fun onMessage(webSocket: WebSocket, text: String)

        fun onFailure(throwable: Throwable)

        fun onClosed()
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        connected = true
        listener.onOpen(webSocket, response)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        listener.onMessage(webSocket, text)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        connected = false
        listener.onClosed()
    }

    /**
     * A failure is logged with Timber before it is forwarded, and only the throwable reaches the
     * Listener; the HTTP response is dropped.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        connected = false
        Timber.e(t)
        listener.onFailure(t)
    }

    fun isConnected(): Boolean = connected
}
