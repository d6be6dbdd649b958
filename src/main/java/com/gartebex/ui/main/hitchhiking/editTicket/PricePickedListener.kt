/*
 * Applies the chosen price through the presenter, which stores it as the ticket cost and relabels
 * it, then dismisses the price dialog.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

import java.math.BigDecimal

internal class PricePickedListener(private val fragment: HitchhikingEditTicketFragment) : Function1<BigDecimal, Unit> {

    override fun invoke(price: BigDecimal) {
        fragment.presenter.setPrice(price)
        fragment.getPriceDialogFragment().dismiss()
    }
}
