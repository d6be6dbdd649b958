/*
 * Shared stateless RxJava error callback; every throwable it receives is logged at error level
 * through Timber and then dropped.
 */
package com.gartebex.ui.main.oneScreenOrderCreation;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLoggingConsumer implements Consumer<Throwable> {
    public static final ErrorLoggingConsumer INSTANCE = new ErrorLoggingConsumer();

    private ErrorLoggingConsumer() {}

    @Override
    public void accept(Throwable throwable) {
        timber.log.Timber.e(throwable);
    }
}
