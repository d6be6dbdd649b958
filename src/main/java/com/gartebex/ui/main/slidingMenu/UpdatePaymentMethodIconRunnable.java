/*
 * Runnable that sets the sliding menu's payment-preference icon to the drawable resource of the
 * given payment method.
 */
package com.gartebex.ui.main.slidingMenu;

import android.widget.ImageView;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.mapping.PaymentMethod;

public final class UpdatePaymentMethodIconRunnable implements Runnable {

    public final SlidingMenuFragment fragment;
    public final PaymentMethod typePaymentMethod;

    public UpdatePaymentMethodIconRunnable(
            SlidingMenuFragment fragment,
            PaymentMethod typePaymentMethod
    ) {
        this.fragment = fragment;
        this.typePaymentMethod = typePaymentMethod;
    }

    @Override
    public final void run() {
        ImageView imageView = (ImageView) fragment.findCachedViewById(R.id.slidingMenuClientPayPreferImageView);
        // If the view is not in the fragment's cache, the icon update is skipped silently.
        if (imageView != null) {
            imageView.setImageResource(typePaymentMethod.getIconRes());
        }
    }
}
