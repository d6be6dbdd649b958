package com.gartebex.ui.main.history;

public final class ThrowableLogConsumer implements d.b.a.d.f_2 {
    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    public static final ThrowableLogConsumer INSTANCE = new ThrowableLogConsumer();

    private ThrowableLogConsumer() {
    }

    @Override // d.b.a.d.f_2
    public final void accept(Object o) {
        // Any argument that is not a Throwable throws ClassCastException here.
        Throwable th = (Throwable) o;
        j.a.a.a_4.c(th);
    }
}
