/*
 * Behaves like CallbackConsumer: a typed RxJava Consumer that hands each item to the Kotlin
 * callback and drops its return value.
 */
package com.gartebex.ui.common.base;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class FunctionConsumer<T> implements Consumer<T> {

    public final Function1 callback;

    public FunctionConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(T obj) {
        this.callback.invoke(obj);
    }
}
