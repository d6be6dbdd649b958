/*
 * A click listener that never runs action directly. Each click wraps action and the stored view in
 * a ViewClickAction and passes it to ClickThrottleKt.throttle. The clicked view argument v is
 * unused.
 */
package com.gartebex.util;

import android.view.View;

import com.gartebex.countdown.ClickThrottleKt;

import kotlin.jvm.functions.Function1;

public final class DebouncedClickListener implements View.OnClickListener {
    public final Function1 action;
    public final View view;

    public DebouncedClickListener(Function1 action, View view) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ClickThrottleKt.throttle(new ViewClickAction(action, view));
    }

}
