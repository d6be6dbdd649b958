/*
 * Swipe-to-refresh listener that asks the orders-list fragment's presenter to reload the orders
 * each time the user pulls down.
 */
package com.gartebex.ui.main.ordersList;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class OrdersListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final OrdersListFragment fragment;

    @Override
    public final void onRefresh() {
        fragment.getPresenter().refreshOrders();
    }

    public OrdersListRefreshListener(OrdersListFragment fragment) {
        this.fragment = fragment;
    }
}
