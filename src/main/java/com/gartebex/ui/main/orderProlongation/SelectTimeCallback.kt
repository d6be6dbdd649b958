/*
 * Passes the chosen minutes to the presenter as the order's extension duration.
 */
package com.gartebex.ui.main.orderProlongation

class SelectTimeCallback(
    private val fragment: OrderProlongationFragment
) : (Int) -> Unit {

    override fun invoke(removedMinutes: Int) {
        fragment.presenter.extendOrder(removedMinutes)
    }

}
