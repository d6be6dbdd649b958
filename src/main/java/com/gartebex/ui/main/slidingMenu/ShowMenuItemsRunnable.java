/*
 * Runnable that makes the sliding menu's optional items visible again: payment-preference and
 * bonus rows, their icons, and the call-dispatcher icon and label. It acts on the same six cached
 * views as HideMenuItemsRunnable, in the same order, skipping any lookup that returns null. When
 * done it calls onMenuItemsShown on the fragment.
 */
package com.gartebex.ui.main.slidingMenu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.util.ViewExtensionsKt;

public final class ShowMenuItemsRunnable implements Runnable {

    public final SlidingMenuFragment fragment;

    public ShowMenuItemsRunnable(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LinearLayout payPreferLayout = (LinearLayout) fragment.findCachedViewById(R.id.slidingMenuClientPayPreferDefaultLinerLayout);
        // Each show is guarded by a null check, so one absent view does not stop the others from
        // being shown.
        if (payPreferLayout != null) {
            ViewExtensionsKt.show(payPreferLayout);
        }
        LinearLayout bonusLayout = (LinearLayout) fragment.findCachedViewById(R.id.slidingMenuClientBonusLinerLayout);
        if (bonusLayout != null) {
            ViewExtensionsKt.show(bonusLayout);
        }
        ImageView callDispatcherImageView = (ImageView) fragment.findCachedViewById(R.id.slidingMenuCallDispatcherImageView);
        if (callDispatcherImageView != null) {
            ViewExtensionsKt.show(callDispatcherImageView);
        }
        TextView callDispatcherTextView = (TextView) fragment.findCachedViewById(R.id.slidingMenuCallDispatcherTextView);
        if (callDispatcherTextView != null) {
            ViewExtensionsKt.show(callDispatcherTextView);
        }
        ImageView bonusImageView = (ImageView) fragment.findCachedViewById(R.id.slidingMenuClientBonusImageView);
        if (bonusImageView != null) {
            ViewExtensionsKt.show(bonusImageView);
        }
        ImageView payPreferImageView = (ImageView) fragment.findCachedViewById(R.id.slidingMenuClientPayPreferImageView);
        if (payPreferImageView != null) {
            ViewExtensionsKt.show(payPreferImageView);
        }
        // Notifies the fragment after every lookup, whether or not each view was found.
        fragment.onMenuItemsShown();
    }
}
