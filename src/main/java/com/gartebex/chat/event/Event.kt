package com.gartebex.chat.event

/**
 * Wraps a value that is consumed once.
 */
open class Event<out T>(private val content: T) {

    private var handled = false

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        // Every call after the first returns null.
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }
}
