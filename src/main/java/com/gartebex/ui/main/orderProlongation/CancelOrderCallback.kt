/*
 * Forwards any tap on the view it is attached to into the presenter's cancelOrder.
 */
package com.gartebex.ui.main.orderProlongation

import android.view.View

class CancelOrderCallback(
    private val fragment: OrderProlongationFragment
) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.presenter.cancelOrder()
    }

}
