package com.gartebex.ui.main.orderCompletion;

import d.b.a.d.f_2;

public final class IgnoreErrorConsumer implements f_2<Throwable> {
    /**
     * Single shared instance; the private constructor prevents others.
     */
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {}

    @Override
    public void accept(Throwable throwable) {
        // errors are ignored
    }
}
