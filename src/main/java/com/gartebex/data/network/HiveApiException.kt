package com.gartebex.data.network

/** An error the server reported in its error body: its code and its message. */
class HiveApiException(val code: Int, override val message: String) : Exception(message)
