/*
 * Opens a new OkHttp WebSocket to the fixed url on each connect call and routes every callback to
 * the one ChatWebSocketListener passed in.
 */
package com.gartebex.chat.websocket

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

internal class WebSocketClient(
    private val url: String,
    private val okHttpClient: OkHttpClient,
    private val chatWebSocketListener: ChatWebSocketListener
) {

    fun connect(): WebSocket {

        val request = Request.Builder()
            .url(url)
            .build()

        return okHttpClient.newWebSocket(request, chatWebSocketListener)
    }

}
