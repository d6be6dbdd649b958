/*
 * Routes any posted object to the current subscribers, and each subscriber sees only instances of
 * the class it requested.
 */
package com.gartebex.eventbus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class EventBus {
    /**
     * A PublishSubject replays nothing, so events posted before a subscription starts are missed
     * by that subscriber.
     */
    private val publisher = PublishSubject.create<Any>()

    fun <T> observeEvents(eventType: Class<T>): Observable<T> {
        return publisher.ofType(eventType)
    }

    fun post(event: Any) {
        publisher.onNext(event)
    }
}
