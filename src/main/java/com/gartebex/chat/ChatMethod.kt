/*
 * Pairs each chat enum constant with the exact JSON-RPC method string it stands for, which is read
 * through methodName.
 */
package com.gartebex.chat

internal enum class ChatMethod(val methodName: String) {
    MESSAGES_FOUND("chat.messagesFound"),
    MESSAGE_SENT("chat.messageSent"),
    MESSAGE_RECEIVED("chat.messageReceived"),
    MESSAGE_READ("chat.messagesRead"),

    SEND_MESSAGE("chat.sendMessage"),
    READ_MESSAGE("chat.readMessages"),
    GET_ALL_MESSAGES("chat.getAllMessages")
}
