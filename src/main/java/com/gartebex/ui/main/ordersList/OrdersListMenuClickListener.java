/*
 * Opens the sliding menu of the MainActivity that hosts the orders-list fragment when the button
 * is clicked.
 */
package com.gartebex.ui.main.ordersList;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gartebex.ui.main.MainActivity;

public final class OrdersListMenuClickListener implements View.OnClickListener {
    public final OrdersListFragment fragment;

    @Override
    public final void onClick(View v) {
        Fragment fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, so a late click does nothing.
        // Any host other than MainActivity throws ClassCastException.
        if (activity != null) {
            ((MainActivity) activity).openSlidingMenu();
        }
    }

    public OrdersListMenuClickListener(OrdersListFragment fragment) {
        this.fragment = fragment;
    }
}
