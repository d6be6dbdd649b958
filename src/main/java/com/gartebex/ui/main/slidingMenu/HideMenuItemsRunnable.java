/*
 * Runnable that hides the sliding menu's optional items: the payment-preference and bonus rows,
 * their icons, and the call-dispatcher icon and label. Each view is fetched from the fragment's
 * view cache and hidden only if present, so missing views are skipped. After all six are processed
 * it notifies the fragment through onMenuItemsHidden. It mirrors ShowMenuItemsRunnable, which
 * shows the same six views.
 */
package com.gartebex.ui.main.slidingMenu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.util.ViewExtensionsKt;

public final class HideMenuItemsRunnable implements Runnable {

    public final SlidingMenuFragment fragment;

    public HideMenuItemsRunnable(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LinearLayout payPreferLayout = (LinearLayout) fragment.findCachedViewById(R.id.slidingMenuClientPayPreferDefaultLinerLayout);
        if (payPreferLayout != null) {
            ViewExtensionsKt.hideView(payPreferLayout, true);
        }
        LinearLayout bonusLayout = (LinearLayout) fragment.findCachedViewById(R.id.slidingMenuClientBonusLinerLayout);
        if (bonusLayout != null) {
            ViewExtensionsKt.hideView(bonusLayout, true);
        }
        ImageView callDispatcherImageView = (ImageView) fragment.findCachedViewById(R.id.slidingMenuCallDispatcherImageView);
        if (callDispatcherImageView != null) {
            ViewExtensionsKt.hideView(callDispatcherImageView, true);
        }
        TextView callDispatcherTextView = (TextView) fragment.findCachedViewById(R.id.slidingMenuCallDispatcherTextView);
        if (callDispatcherTextView != null) {
            ViewExtensionsKt.hideView(callDispatcherTextView, true);
        }
        ImageView bonusImageView = (ImageView) fragment.findCachedViewById(R.id.slidingMenuClientBonusImageView);
        if (bonusImageView != null) {
            ViewExtensionsKt.hideView(bonusImageView, true);
        }
        ImageView payPreferImageView = (ImageView) fragment.findCachedViewById(R.id.slidingMenuClientPayPreferImageView);
        if (payPreferImageView != null) {
            ViewExtensionsKt.hideView(payPreferImageView, true);
        }
        // The callback runs after the hiding pass even if some or all views were missing, so the
        // fragment can rely on that pass having finished.
        fragment.onMenuItemsHidden();
    }
}
