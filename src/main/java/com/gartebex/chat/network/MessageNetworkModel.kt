/*
 * Gson model of one chat message and its nested sender; source, status and createdAt are kept as
 * raw strings rather than parsed types.
 */
package com.gartebex.chat.network

import com.google.gson.annotations.SerializedName

internal data class MessageNetworkModel(
    @SerializedName("id") val id: Int,
    @SerializedName("sender") val sender: SenderNetworkModel,
    @SerializedName("text") val text: String,
    @SerializedName("source") val source: String,
    @SerializedName("status") val status: String,
    @SerializedName("createdAt") val createdAt: String
) {

    /**
     * The sender id is a Long while the message id is an Int; fullName and callSign may be null.
     */
    data class SenderNetworkModel(
        @SerializedName("id") val id: Long,
        @SerializedName("fullName") val fullName: String?,
        @SerializedName("callSign") val callSign: String?
    )
}
