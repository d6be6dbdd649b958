/*
 * Hides the soft keyboard on every touch of the view and performs a click when the finger lifts.
 */
package com.gartebex.ui.main.hitchhike;

import android.view.MotionEvent;
import android.view.View;

import com.gartebex.util.ViewExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class HideKeyboardTouchListener implements android.view.View.OnTouchListener {
    public final boolean onTouch(View touchView, MotionEvent event) {
        Intrinsics.checkNotNullExpressionValue(touchView, "touchView");
        ViewExtensionsKt.hideKeyboard(touchView);
        // Action 1 is ACTION_UP, so performClick runs once per tap.
        if (event.getAction() == 1) touchView.performClick();
        return false;  }

    /**
     * Stateless, so one shared instance can serve any number of views.
     */
    public static final HideKeyboardTouchListener INSTANCE = new HideKeyboardTouchListener();
    private HideKeyboardTouchListener(){
    }
}
