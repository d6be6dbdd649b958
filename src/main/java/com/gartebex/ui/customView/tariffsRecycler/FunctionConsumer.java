/*
 * Adapts a Kotlin Function1 to an RxJava Consumer: accept passes each emitted item unchanged to
 * the stored function, after Intrinsics rejects a null function by throwing.
 */
package com.gartebex.ui.customView.tariffsRecycler;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionConsumer implements Consumer {
	public final Function1 function;

	public FunctionConsumer(Function1 function) {
		this.function = function;
	}

	@Override
	public final void accept(Object obj) {
		Function1 function = this.function;
		Intrinsics.checkNotNullParameter(function, "$tmp0");
		function.invoke(obj);
	}
}
