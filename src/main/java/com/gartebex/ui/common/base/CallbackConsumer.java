/*
 * A generic RxJava Consumer that forwards each item to a Kotlin one-argument callback and ignores
 * whatever the callback returns.
 */
package com.gartebex.ui.common.base;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class CallbackConsumer<T> implements Consumer<T> {

    public final Function1 callback;

    public CallbackConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(T obj) {
        this.callback.invoke(obj);
    }
}
