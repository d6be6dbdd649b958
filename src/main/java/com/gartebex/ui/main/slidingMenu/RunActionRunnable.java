/*
 * Adapts a Kotlin no-argument function to a Runnable; each run invokes it once and discards the
 * result.
 */
package com.gartebex.ui.main.slidingMenu;

import kotlin.jvm.functions.Function0;

public final class RunActionRunnable implements Runnable {

    public final Function0<?> action;

    public RunActionRunnable(Function0<?> action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
