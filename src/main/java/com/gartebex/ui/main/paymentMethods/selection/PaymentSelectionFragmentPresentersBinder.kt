/*
 * Lets Moxy find and set the fragment's presenter field. One binding describes the field
 * "presenter" of type PaymentSelectionPresenter with no tag. bind stores a presenter in the
 * fragment, and providePresenter returns the current one.
 */
package com.gartebex.ui.main.paymentMethods.selection

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PaymentSelectionFragment$$PresentersBinder` : PresenterBinder<PaymentSelectionFragment>() {
    override fun getPresenterFields() = listOf<PresenterField<in PaymentSelectionFragment>>(
        PresenterFieldBinding()
    )

    inner class PresenterFieldBinding :
        PresenterField<PaymentSelectionFragment>(
            "presenter",
            null,
            PaymentSelectionPresenter::class.java
        ) {

        override fun bind(target: PaymentSelectionFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy hands over a presenter of another type.
            target.presenter = presenter as PaymentSelectionPresenter
        }

        override fun providePresenter(target: PaymentSelectionFragment) = target.presenter
    }
}
