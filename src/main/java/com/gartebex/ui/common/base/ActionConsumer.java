/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer. Each accepted item is passed to
 * action, and its result is discarded.
 */
package com.gartebex.ui.common.base;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class ActionConsumer implements Consumer<Object> {

    public final Function1 action;

    public ActionConsumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object it) {
        this.action.invoke(it);
    }
}
