/*
 * Shared RxJava error callback that discards every throwable it receives, so failures routed here
 * leave no log or other effect.
 */
package com.gartebex.ui.main.orderCompletion;

import io.reactivex.rxjava3.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {}

    @Override
    public void accept(Throwable throwable) {
        // errors are ignored
    }
}
