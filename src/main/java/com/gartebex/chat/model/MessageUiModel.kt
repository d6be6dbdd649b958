/*
 * Holds one chat message for display, with an optional sender; messageId and status are the only
 * fields that can be reassigned.
 */
package com.gartebex.chat.model

data class MessageUiModel(
    var messageId: Int,
    val sender: SenderUiModel?,
    val text: String,
    val source: String,
    var status: String,
    val createdAt: String,
) {
    data class SenderUiModel(
        val id: Long?,
        val fullName: String?,
        val callSign: String?
    )
}
