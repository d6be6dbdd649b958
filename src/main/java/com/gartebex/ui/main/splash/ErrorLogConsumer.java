package com.gartebex.ui.main.splash;

/**
 * The argument is cast to Throwable, so any other type fails with ClassCastException.
 */
public final class ErrorLogConsumer implements d.b.a.d.f_2 {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Object th) {
        j.a.a.a_4.c((Throwable) th);
    }

    private ErrorLogConsumer() {
    }
}
