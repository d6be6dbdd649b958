/*
 * Adapts an optional Kotlin Function1 to an RxJava Consumer of errors: accept casts each item to
 * Throwable and passes it to the handler, or drops it when the handler is null.
 */
package com.gartebex.ui.customView.tariffsRecycler;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ThrowableConsumer implements Consumer {
	public final Function1 handler;

	public ThrowableConsumer(Function1 function) {
		this.handler = function;
	}

	@Override
	public final void accept(Object obj) {
		Function1 handler = this.handler;
		Throwable throwable = (Throwable) obj;
		if (handler != null) {
			Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
			handler.invoke(throwable);
		}
	}
}
