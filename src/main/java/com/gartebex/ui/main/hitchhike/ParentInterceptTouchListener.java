/*
 * Stops the view's parent from intercepting touches while the view is touched, and never consumes
 * the event itself.
 */
package com.gartebex.ui.main.hitchhike;

import android.view.MotionEvent;
import android.view.View;

public final class ParentInterceptTouchListener implements android.view.View.OnTouchListener {
    public final boolean onTouch(View touchView, MotionEvent event) {
        // Keeps the parent from intercepting the gesture until the finger is lifted
        touchView.getParent().requestDisallowInterceptTouchEvent(true);
        // Masking with 0xFF strips the pointer index and leaves the action; 1 is ACTION_UP.
        if ((event.getAction() & 0xFF) == 1) {
            touchView.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    public static final ParentInterceptTouchListener INSTANCE = new ParentInterceptTouchListener();
    private ParentInterceptTouchListener(){
    }
}
