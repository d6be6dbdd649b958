/*
 * Holds one process-wide socket configuration, a URL and an OkHttpClient, which configure sets or
 * replaces and the chat view model reads to connect.
 */
package com.gartebex.chat.util

import okhttp3.OkHttpClient

object ChatConnection {

    private var _config: ConnectionConfig? = null
    val config: ConnectionConfig? get() = _config

    fun isConfigured(): Boolean {
        return !_config?.url.isNullOrEmpty() && _config?.client != null
    }

    fun configure(url: String, okHttpClient: OkHttpClient): ConnectionConfig {
        return ConnectionConfig(url, okHttpClient).also { _config = it }
    }

    class ConnectionConfig(val url: String, val client: OkHttpClient)
}
