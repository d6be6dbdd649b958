/*
 * Gson model that reads only a JSON-RPC envelope's id and method, both nullable.
 */
package com.gartebex.chat.network

import com.google.gson.annotations.SerializedName

internal data class JsonRpcDefaultMessage(
    @SerializedName("id") val id: Int?,
    @SerializedName("method") val methodName: String?
)
