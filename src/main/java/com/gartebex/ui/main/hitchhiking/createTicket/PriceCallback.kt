/*
 * Hands the entered fare to the presenter, which stores it and shows it with the selected option's
 * name.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import java.math.BigDecimal

internal class PriceCallback(
        private val fragment: HitchhikingCreateTicketFragment)
    : Function1<BigDecimal, Unit> {
    override fun invoke(price: BigDecimal) {
        fragment.presenter.setPrice(price)
    }
}
