/*
 * Lets Moxy find and set the fragment's single presenter field. getPresenterFields returns one
 * OrderWaitingPresenterField, tagged "presenter" with no presenter id. Moxy passes the created
 * presenter to bind, which stores it in the fragment's lateinit field.
 */
package com.gartebex.ui.main.orderWaitingScreen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

open class `OrderWaitingFragment$$PresentersBinder` : PresenterBinder<OrderWaitingFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in OrderWaitingFragment>> {
        val presenters = ArrayList<PresenterField<in OrderWaitingFragment>>(1)

        presenters.add(OrderWaitingPresenterField())

        return presenters
    }

    class OrderWaitingPresenterField : PresenterField<OrderWaitingFragment>(
            "presenter",
            null,
            OrderWaitingPresenter::class.java
    ) {
        override fun bind(delegate: OrderWaitingFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over any other presenter type.
            delegate.presenter = presenter as OrderWaitingPresenter
        }

        override fun providePresenter(delegate: OrderWaitingFragment) = delegate.presenter
    }
}
