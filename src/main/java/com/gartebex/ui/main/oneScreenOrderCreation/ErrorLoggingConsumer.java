package com.gartebex.ui.main.oneScreenOrderCreation;

import d.b.a.d.f_2;

public final class ErrorLoggingConsumer implements f_2<Throwable> {
    /**
     * Single shared instance; the constructor is private so no others exist.
     */
    public static final ErrorLoggingConsumer INSTANCE = new ErrorLoggingConsumer();

    private ErrorLoggingConsumer() {}

    @Override
    public void accept(Throwable throwable) {
        j.a.a.a_4.c(throwable);
    }
}
