/*
 * Lets Moxy bind ReplenishmentFragment's presenter field. getPresenterFields returns one
 * PresenterField tagged "presenter", and its bind casts the supplied presenter into the fragment's
 * lateinit field.
 */
package com.gartebex.ui.main.paymentMethods.replenishment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ReplenishmentFragment$$PresentersBinder` : PresenterBinder<ReplenishmentFragment>() {
    inner class PresenterFieldBinding(
    ) : PresenterField<ReplenishmentFragment>(
            "presenter", null, ReplenishmentPresenter::class.java
    )
    {
        override fun bind(target: ReplenishmentFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ReplenishmentPresenter
        }

        /**
         * Answers Moxy's request for a presenter instance by reading the fragment's own field,
         * which must already be assigned or the lateinit access throws.
         */
        override fun providePresenter(delegated: ReplenishmentFragment): MvpPresenter<*> {
            return delegated.presenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in ReplenishmentFragment>> {
        val presenterFields: MutableList<PresenterField<in ReplenishmentFragment>> = ArrayList(1)
        presenterFields.add(PresenterFieldBinding())
        return presenterFields
    }
}
