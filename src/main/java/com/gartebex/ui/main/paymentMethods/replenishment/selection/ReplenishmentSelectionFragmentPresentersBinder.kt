/*
 * Binds ReplenishmentSelectionFragment's presenter field for Moxy. getPresenterFields returns a
 * single binding tagged "presenter", and its bind casts the supplied presenter to
 * ReplenishmentSelectionPresenter and stores it in the fragment.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ReplenishmentSelectionFragment$$PresentersBinder` : PresenterBinder<ReplenishmentSelectionFragment>() {
    inner class PresenterFieldBinding(
    ) : PresenterField<ReplenishmentSelectionFragment>(
            "presenter", null, ReplenishmentSelectionPresenter::class.java
    )
    {
        override fun bind(target: ReplenishmentSelectionFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ReplenishmentSelectionPresenter
        }

        /**
         * Reads the fragment's field to answer Moxy's presenter request, so it relies on bind
         * having assigned the field first; an unassigned lateinit field throws.
         */
        override fun providePresenter(delegated: ReplenishmentSelectionFragment): MvpPresenter<*> {
            return delegated.presenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in ReplenishmentSelectionFragment>> {
        val presenterFields: MutableList<PresenterField<in ReplenishmentSelectionFragment>> = ArrayList(1)
        presenterFields.add(PresenterFieldBinding())
        return presenterFields
    }
}
