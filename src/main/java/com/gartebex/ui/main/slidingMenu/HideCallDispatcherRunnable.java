/*
 * Runnable that hides the two call-dispatcher views (icon and label) in the sliding menu fragment,
 * looked up through its view cache.
 */
package com.gartebex.ui.main.slidingMenu;

import android.widget.ImageView;
import android.widget.TextView;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.util.ViewExtensionsKt;

public final class HideCallDispatcherRunnable implements Runnable {

    public final SlidingMenuFragment fragment;

    public HideCallDispatcherRunnable(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ImageView imageView = (ImageView) fragment.findCachedViewById(R.id.slidingMenuCallDispatcherImageView);
        // Each lookup may yield null, so each view is hidden only when found; a missing one is
        // skipped silently.
        if (imageView != null) {
            ViewExtensionsKt.hideView(imageView, true);
        }
        TextView textView = (TextView) fragment.findCachedViewById(R.id.slidingMenuCallDispatcherTextView);
        if (textView != null) {
            ViewExtensionsKt.hideView(textView, true);
        }
    }
}
