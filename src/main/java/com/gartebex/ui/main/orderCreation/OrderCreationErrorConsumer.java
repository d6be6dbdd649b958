/*
 * Shared stateless RxJava error callback for order creation; each throwable it receives is logged
 * at error level through Timber and then dropped.
 */
package com.gartebex.ui.main.orderCreation;

import io.reactivex.rxjava3.functions.Consumer;

public final class OrderCreationErrorConsumer implements Consumer<Throwable> {
    public static final OrderCreationErrorConsumer INSTANCE = new OrderCreationErrorConsumer();

    private OrderCreationErrorConsumer() {}

    @Override
    public void accept(Throwable throwable) {
        timber.log.Timber.e(throwable);
    }
}
