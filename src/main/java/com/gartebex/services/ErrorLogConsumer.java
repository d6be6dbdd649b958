package com.gartebex.services;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogConsumer implements Consumer<Throwable> {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    /**
     * Hands every throwable to timber.log.Timber.e. It holds no state, hence the shared INSTANCE.
     */
    @Override
    public final void accept(Throwable th) {
        timber.log.Timber.e(th);
    }
}
