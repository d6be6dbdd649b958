/*
 * Gson model of a JSON-RPC message whose params object carries a MessageSentNetworkModel holding a
 * message id.
 */
package com.gartebex.chat.network

import com.google.gson.annotations.SerializedName

internal data class JsonRpcMessagesSentNetworkModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("method") val methodName: String?,
    @SerializedName("params") val params: MessageSentNetworkModel
)
