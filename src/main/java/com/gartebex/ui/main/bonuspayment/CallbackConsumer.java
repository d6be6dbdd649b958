/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, passing each received item straight
 * to the callback.
 */
package com.gartebex.ui.main.bonuspayment;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class CallbackConsumer implements Consumer {

    public final Function1 callback;

    public CallbackConsumer(Function1 callback){
        this.callback = callback;
    }

    public final void accept(Object it) { callback.invoke(it); }
}
