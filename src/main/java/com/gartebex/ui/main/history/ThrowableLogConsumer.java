/*
 * Logs any throwable handed to it as an error through Timber; the single shared instance serves as
 * an RxJava error callback.
 */
package com.gartebex.ui.main.history;

public final class ThrowableLogConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public static final ThrowableLogConsumer INSTANCE = new ThrowableLogConsumer();

    private ThrowableLogConsumer() {
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object o) {
        // The raw Consumer type takes Object, so a value that is not a Throwable fails here with
        // ClassCastException.
        Throwable th = (Throwable) o;
        timber.log.Timber.e(th);
    }
}
