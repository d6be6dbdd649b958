package com.gartebex.ui.main.hitchhiking.filterScreen;

import d.b.a.d.f_2;

import j.a.a;

/**
 * Stateless, so one shared instance serves every subscriber. The argument is cast to Throwable, so
 * any other type throws ClassCastException.
 */
public final class ErrorConsumer implements f_2 {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        a.a_4.c((Throwable) obj);
    }
}
