package com.gartebex.services;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogConsumer implements Consumer<Throwable> {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    /**
     * Hands every throwable to j.a.a.a_4.c. It holds no state, hence the shared INSTANCE.
     */
    @Override
    public final void accept(Throwable th) {
        j.a.a.a_4.c(th);
    }
}
