/*
 * Adapts a Kotlin no-argument function to an RxJava Action, invoking it on every run and
 * discarding its result.
 */
package com.gartebex.ui.common.base;

import io.reactivex.rxjava3.functions.Action;
import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Action {

    public final Function0 action;

    public ActionRunnable(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
