/*
 * Tells Moxy how to give OrderCreationMapFragment its presenter: one field binding, tagged
 * "presenter" and typed OrderCreationMapPresenter, writes the instance Moxy supplies into the
 * fragment's presenter property.
 */
package com.gartebex.ui.main.orderCreation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OrderCreationMapFragment$$PresentersBinder`(

) : PresenterBinder<OrderCreationMapFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in OrderCreationMapFragment>> {
        return mutableListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding() :
        PresenterField<OrderCreationMapFragment>("presenter", null, OrderCreationMapPresenter::class.java) {

        override fun bind(target: OrderCreationMapFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException unless Moxy passes an OrderCreationMapPresenter,
            // the class this field declares.
            target.presenter = presenter as OrderCreationMapPresenter
        }

        override fun providePresenter(delegateTag: OrderCreationMapFragment): MvpPresenter<*> {

            // Hands back whatever the fragment's lateinit presenter field holds at the time of the
            // call.
            return delegateTag.presenter
        }
    }
}
