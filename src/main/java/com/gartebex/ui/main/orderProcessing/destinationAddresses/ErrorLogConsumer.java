/*
 * RxJava error consumer whose single shared INSTANCE logs each Throwable it receives through
 * Timber at error level.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Object o) {
        // An argument that is not a Throwable throws ClassCastException.
        Throwable throwable = (Throwable) o;
        timber.log.Timber.e(throwable);
    }

    private ErrorLogConsumer() {}
}
