/*
 * Logs each throwable it receives through Timber at error level; one shared INSTANCE is used
 * because it holds no state.
 */
package com.gartebex.ui.main.splash;

public final class ErrorLogConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Object th) {
        timber.log.Timber.e((Throwable) th);
    }

    private ErrorLogConsumer() {
    }
}
