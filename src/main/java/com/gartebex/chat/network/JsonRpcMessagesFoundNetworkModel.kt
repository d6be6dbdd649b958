/*
 * Gson model of a JSON-RPC message whose params object holds a "messages" list of
 * MessageNetworkModel entries.
 */
package com.gartebex.chat.network

import com.google.gson.annotations.SerializedName

internal data class JsonRpcMessagesFoundNetworkModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("method") val methodName: String?,
    @SerializedName("params") val params: MessageParam
) {

    data class MessageParam(
        @SerializedName("messages") val messages: List<MessageNetworkModel>
    )
}
