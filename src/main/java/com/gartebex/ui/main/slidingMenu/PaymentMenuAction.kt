/*
 * Menu action that, when invoked, calls openPaymentSelection on the fragment's presenter.
 */
package com.gartebex.ui.main.slidingMenu

internal class PaymentMenuAction(private val fragment: SlidingMenuFragment) : () -> Unit {
    override fun invoke() {
        fragment.presenter.openPaymentSelection()
    }
}
