/*
 * Gson model that holds only the integer messageId from a params object.
 */
package com.gartebex.chat.network

import com.google.gson.annotations.SerializedName

internal data class MessageSentNetworkModel(
    @SerializedName("messageId") val messageId: Int
)
