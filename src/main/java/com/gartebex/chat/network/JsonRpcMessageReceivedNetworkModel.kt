/*
 * Gson model of a JSON-RPC message whose params object wraps exactly one MessageNetworkModel under
 * the key "message".
 */
package com.gartebex.chat.network

import com.google.gson.annotations.SerializedName

internal data class JsonRpcMessageReceivedNetworkModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("method") val methodName: String?,
    @SerializedName("params") val params: Message
) {

    data class Message(
        @SerializedName("message") val message: MessageNetworkModel
    )
}
