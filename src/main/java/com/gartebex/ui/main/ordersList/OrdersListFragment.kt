/*
 * Shows the rider's orders in a swipe-to-refresh list and hosts the toolbar menu and the add-order
 * button. The presenter fills the list through showOrdersList and stops the spinner through
 * resetOrdersList. The add button and swipe refresh hand control back to the presenter or its
 * listener.
 */
package com.gartebex.ui.main.ordersList

import android.os.Bundle
import android.view.View
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.ShortOrderInfo
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.main.MainActivity
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.fragment_home_screen.*
import moxy.presenter.InjectPresenter

class OrdersListFragment : BaseFragment(), OrdersListView {

    @InjectPresenter
    lateinit var presenter: OrdersListPresenter
    override val layoutResId: Int = R.layout.fragment_home_screen

    /**
     * Builds a new OrdersListAdapter on each call, replacing any previous adapter and its list.
     */
    override fun showOrdersList(
        shortOrderInfoList: List<ShortOrderInfo>,
        parameterizedAction: (ShortOrderInfo) -> Unit) {

        ordersListRecyclerView.adapter = OrdersListAdapter(
            shortOrderInfoList,
            parameterizedAction
        )
    }

    /**
     * Only stops the swipe-to-refresh spinner. The presenter calls it before showing a list and
     * after a failed load.
     */
    override fun resetOrdersList() {
        ordersListSwipeLayout.isRefreshing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(
            toolbar = toolbar,
            iconRes = R.drawable.ic_menu,
            navigationOnClickListener = OrdersListMenuClickListener(this)
        )

        ordersListAddOrderImageView.setOnClickAction {
            presenter.onAddOrderClicked()
        }

        ordersListSwipeLayout.setOnRefreshListener(
            OrdersListRefreshListener(this)
        )
    }

    /**
     * The sliding menu is enabled only between onStart and onStop. The cast throws if the host
     * activity is not a MainActivity.
     */
    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setSlidingMenuEnabled(true)
    }

    override fun onStop() {
        super.onStop()
        (activity as MainActivity).setSlidingMenuEnabled(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_COUNT = 0
    }
}
