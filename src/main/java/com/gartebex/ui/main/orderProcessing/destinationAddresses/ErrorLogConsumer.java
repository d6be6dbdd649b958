package com.gartebex.ui.main.orderProcessing.destinationAddresses;

import d.b.a.d.f_2;

/**
 * Holds no state, so the single INSTANCE is shared. The input must be a Throwable, or the cast
 * throws.
 */
public final class ErrorLogConsumer implements f_2 {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        j.a.a.a_4.c(throwable);
    }

    private ErrorLogConsumer() {}
}
