/*
 * An RxJava error Consumer that passes each throwable to the optional onError function. When
 * onError is null, the throwable is dropped without any effect.
 */
package com.gartebex.ui.common.base;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class ThrowableCallbackConsumer implements Consumer<Throwable> {

    public final Function1 onError;

    public ThrowableCallbackConsumer(Function1 onError) {
        this.onError = onError;
    }

    @Override
    public final void accept(Throwable th) {
        if (this.onError != null) {
            this.onError.invoke(th);
        }
    }
}
