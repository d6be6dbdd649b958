/*
 * Router screen that builds a new OrdersListFragment, without arguments, on every getFragment
 * call.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.ordersList.OrdersListFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrdersListScreen : SupportAppScreen() {

    override fun getFragment(): Fragment = OrdersListFragment()
}
