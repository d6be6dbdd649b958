/*
 * Shared stateless singleton error handler that logs each Throwable it receives through Timber at
 * error level.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // An argument that is not a Throwable fails this cast with ClassCastException.
        Timber.e((Throwable) obj);
    }
}
