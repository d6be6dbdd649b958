/*
 * Adapts a Kotlin function to an RxJava Consumer for errors, casting each item to Throwable before
 * invoking the callback.
 */
package com.gartebex.ui.main.bonuspayment;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ErrorConsumer implements Consumer {

    public final Function1 callback;

    public ErrorConsumer(Function1 callback){
        this.callback = callback;
    }

    public final void accept(Object it) {
        Throwable throwable = (Throwable)it;
        // A null callback makes this a no-op.
        if(callback!=null) callback.invoke(throwable);  }
}
