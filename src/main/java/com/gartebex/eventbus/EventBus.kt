package com.gartebex.eventbus

import d.b.a.b.p
import d.b.a.l.b_2

/**
 * Every event type shares one publisher, so observers of different classes see the same post
 * calls.
 */
class EventBus {
    private val publisher = b_2.b<Any>()

    /**
     * The Class passed here decides which posted events this observer receives.
     */
    fun <T> observeEvents(eventType: Class<T>): p<T> {
        return publisher.ofType(eventType)
    }

    /**
     * Accepts any object; nothing here checks that any observer asked for its class.
     */
    fun post(event: Any) {
        publisher.onNext(event)
    }
}
