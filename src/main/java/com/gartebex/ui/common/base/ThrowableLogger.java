package com.gartebex.ui.common.base;

import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableLogger implements Consumer<Throwable> {
    public static final ThrowableLogger INSTANCE = new ThrowableLogger();

    private ThrowableLogger() {
    }

    /**
     * Hands every throwable to j.a.a.a_4.c, as ErrorLogConsumer does.
     */
    @Override
    public final void accept(Throwable th) {
        j.a.a.a_4.c(th);
    }
}
