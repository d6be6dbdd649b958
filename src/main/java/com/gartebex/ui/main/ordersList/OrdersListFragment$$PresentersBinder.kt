/*
 * Lets Moxy find and set the fragment's single presenter field. getPresenterFields returns one
 * OrdersListPresenterField, tagged "presenter" with no presenter id. Moxy passes the created
 * presenter to bind, which stores it in the fragment's field.
 */
package com.gartebex.ui.main.ordersList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

open class `OrdersListFragment$$PresentersBinder` : PresenterBinder<OrdersListFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in OrdersListFragment>> {
        val presenters = ArrayList<PresenterField<in OrdersListFragment>>(1)

        presenters.add(OrdersListPresenterField())

        return presenters
    }

    class OrdersListPresenterField : PresenterField<OrdersListFragment>(
            "presenter",
            null,
            OrdersListPresenter::class.java
    ) {
        override fun bind(delegate: OrdersListFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over any other presenter type.
            delegate.presenter = presenter as OrdersListPresenter
        }

        override fun providePresenter(delegate: OrdersListFragment) = delegate.presenter
    }
}
