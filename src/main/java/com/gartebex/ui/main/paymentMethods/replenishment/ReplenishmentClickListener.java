/*
 * Click handler for the replenishment screen. It tells the presenter to go back and then hides the
 * soft keyboard.
 */
package com.gartebex.ui.main.paymentMethods.replenishment;

import android.view.View;

import com.gartebex.util.ViewExtensionsKt;

public final class ReplenishmentClickListener implements View.OnClickListener {
    public final ReplenishmentFragment fragment;
    public final View view;

    @Override
    public final void onClick(View v) {
        fragment.getPresenter().goBack();
        // The keyboard is hidden through the stored view, not through the clicked view v.
        ViewExtensionsKt.hideKeyboard(view);
    }

    public ReplenishmentClickListener(ReplenishmentFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
