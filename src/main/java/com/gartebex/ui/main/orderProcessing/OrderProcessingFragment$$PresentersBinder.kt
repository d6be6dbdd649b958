/*
 * Tells Moxy how to reach the single presenter field of OrderProcessingFragment: bind stores the
 * delivered presenter into that field, and providePresenter hands back whatever the field holds.
 */
package com.gartebex.ui.main.orderProcessing

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OrderProcessingFragment$$PresentersBinder` : PresenterBinder<OrderProcessingFragment>() {
    override fun getPresenterFields(): List<PresenterField<in OrderProcessingFragment>> {
        val presenters = ArrayList<PresenterField<in OrderProcessingFragment>>(1)
        presenters.add(PresenterFieldBinder())
        return presenters
    }

    /**
     * The field is tagged "presenter", has no presenter id, and declares OrderProcessingPresenter
     * as its type.
     */
    inner class PresenterFieldBinder : PresenterField<OrderProcessingFragment>("presenter", null, OrderProcessingPresenter::class.java) {

        override fun bind(fragment: OrderProcessingFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as OrderProcessingPresenter
        }

        override fun providePresenter(fragment: OrderProcessingFragment): MvpPresenter<*> {
            return fragment.presenter
        }
    }
}
