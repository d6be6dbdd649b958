/*
 * Provides one shared, stateless touch listener that keeps a view's gestures from being taken over
 * by its parent while a finger is down.
 */
package com.gartebex.ui.main.rating;

import android.view.MotionEvent;
import android.view.View;

public final class ParentInterceptTouchListener implements View.OnTouchListener {

    public static final ParentInterceptTouchListener INSTANCE = new ParentInterceptTouchListener();

    // Keeps the parent from intercepting touches until the finger is lifted (ACTION_UP).
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int DEFAULT_STYLE = RatingCommentDialog.DEFAULT_STYLE;
        // Set on every event and released on lift; returning false leaves the event to the view's
        // own handling.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        if ((event.getAction() & 0xFF) == 1) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    private ParentInterceptTouchListener() {}
}
