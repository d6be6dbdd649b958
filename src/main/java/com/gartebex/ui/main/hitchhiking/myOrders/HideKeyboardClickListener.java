/*
 * Click handler that first hides the soft keyboard and then tells the fragment's presenter the
 * button was clicked, in that order.
 */
package com.gartebex.ui.main.hitchhiking.myOrders;

import android.view.View;

import com.gartebex.util.ViewExtensionsKt;

public final class HideKeyboardClickListener implements View.OnClickListener {
    public final View view;
    public final MyOrdersFragment fragment;

    public HideKeyboardClickListener(View view, MyOrdersFragment myOrdersFragment) {
        this.view = view;
        this.fragment = myOrdersFragment;
    }

    @Override
    public final void onClick(View clickedView) {
        // hideKeyboard gets the view captured at construction, not the clicked view passed to
        // onClick.
        ViewExtensionsKt.hideKeyboard(this.view);
        this.fragment.getPresenter().onButtonClicked();
    }
}
