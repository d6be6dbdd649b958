/*
 * Accepts a Disposable from an RxJava subscription hook, ignores it and calls
 * ClickThrottleKt.disable. The single stateless INSTANCE is shared.
 */
package com.gartebex.ui.common.base;

import com.gartebex.countdown.ClickThrottleKt;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class ReloadConsumer implements Consumer<Disposable> {
    public static final ReloadConsumer INSTANCE = new ReloadConsumer();

    private ReloadConsumer() {
    }

    @Override
    public final void accept(Disposable it) {
        ClickThrottleKt.disable();
    }
}
