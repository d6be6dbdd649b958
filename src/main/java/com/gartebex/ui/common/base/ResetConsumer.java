/*
 * A shared stateless Consumer of Disposable that ignores the disposable it receives and calls
 * ClickThrottleKt.disable on every accept.
 */
package com.gartebex.ui.common.base;

import com.gartebex.countdown.ClickThrottleKt;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class ResetConsumer implements Consumer<Disposable> {
    public static final ResetConsumer INSTANCE = new ResetConsumer();

    private ResetConsumer() {
    }

    @Override
    public final void accept(Disposable it) {
        ClickThrottleKt.disable();
    }
}
