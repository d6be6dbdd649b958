/*
 * Shows the pin's waiting time text and fills it with the number captured when the runnable was
 * built.
 */
package com.gartebex.ui.customView;

import android.widget.TextView;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.util.ViewExtensionsKt;

public final class ShowWaitingTimeRunnable implements Runnable {
    public final MapPinView pinView;
    public final int waitingTime;

    public ShowWaitingTimeRunnable(MapPinView pinView, int waitingTime) {
        this.pinView = pinView;
        this.waitingTime = waitingTime;
    }

    @Override
    public final void run() {
        // The number is turned into a String before setText, because TextView.setText(int) would
        // treat it as a resource id; a waitingTime of 5 shows as the text "5".
        ViewExtensionsKt.show(pinView.findCachedViewById(R.id.pinWaitingTimeTextView));
        ((TextView) pinView.findCachedViewById(R.id.pinWaitingTimeTextView)).setText(String.valueOf(waitingTime));
    }
}
