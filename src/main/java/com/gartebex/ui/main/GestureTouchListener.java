/*
 * Touch listener that passes every MotionEvent to the held GestureDetector.
 */
package com.gartebex.ui.main;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class GestureTouchListener implements View.OnTouchListener {
	public final GestureDetector gestureDetector;

	public GestureTouchListener(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		GestureDetector gestureDetector = this.gestureDetector;
		int defaultFlag = MainActivity.DEFAULT_FLAG;
		Intrinsics.checkNotNullParameter(gestureDetector, "$gestureDetector");
		gestureDetector.onTouchEvent(motionEvent);
		// Returning true consumes every event whatever the detector recognised, so the touched
		// view's own onTouchEvent is not called for these touches.
		return true;
	}
}
