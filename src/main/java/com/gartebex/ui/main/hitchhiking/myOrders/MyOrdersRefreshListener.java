/*
 * Forwards each swipe-to-refresh gesture to the presenter's refresh(), asking the fragment for its
 * presenter at refresh time rather than holding a presenter reference.
 */
package com.gartebex.ui.main.hitchhiking.myOrders;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class MyOrdersRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MyOrdersFragment fragment;

    public MyOrdersRefreshListener(MyOrdersFragment myOrdersFragment) {
        this.fragment = myOrdersFragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.getPresenter().refresh();
    }
}
