/*
 * Acts as a shared RxJava error consumer that logs each received Throwable through Timber; any
 * other object fails the cast with ClassCastException.
 */
package com.gartebex.ui.main.rating;

import io.reactivex.rxjava3.functions.Consumer;

public final class RatingErrorConsumer implements Consumer {

    public static final RatingErrorConsumer INSTANCE = new RatingErrorConsumer();

    @Override
    public final void accept(Object o) {
        Throwable t = (Throwable) o;
        timber.log.Timber.e(t);
    }

    private RatingErrorConsumer() {}
}
