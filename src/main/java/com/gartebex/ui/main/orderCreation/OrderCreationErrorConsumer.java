package com.gartebex.ui.main.orderCreation;

import d.b.a.d.f_2;

public final class OrderCreationErrorConsumer implements f_2<Throwable> {
    /**
     * Single shared instance; the constructor is private so no others exist.
     */
    public static final OrderCreationErrorConsumer INSTANCE = new OrderCreationErrorConsumer();

    private OrderCreationErrorConsumer() {}

    @Override
    public void accept(Throwable throwable) {
        j.a.a.a_4.c(throwable);
    }
}
