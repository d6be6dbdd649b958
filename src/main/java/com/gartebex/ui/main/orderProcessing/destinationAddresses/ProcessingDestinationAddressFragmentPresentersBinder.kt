/*
 * Binds the fragment's single presenter field for Moxy. It declares one PresenterField tagged
 * "presenter", with a null presenter id and the presenter class. It writes a bound presenter into
 * the fragment's lateinit field and returns the field's current value when asked.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ProcessingDestinationAddressFragment$$PresentersBinder`: PresenterBinder<ProcessingDestinationAddressFragment>() {
    class ProcessingDestinationAddressFragmentPresentersBinderPresenterField: PresenterField<ProcessingDestinationAddressFragment> (
        "presenter",
        null,
        ProcessingDestinationAddressPresenter::class.java
    ) {
        override fun bind(target: ProcessingDestinationAddressFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any other presenter type.
            target.presenter = presenter as ProcessingDestinationAddressPresenter
        }

        override fun providePresenter(target: ProcessingDestinationAddressFragment): MvpPresenter<*> {
            return target.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in ProcessingDestinationAddressFragment>> {
        // Sized for exactly one entry, matching the fragment's single @InjectPresenter property.
        val presenters = ArrayList<PresenterField<in ProcessingDestinationAddressFragment>>(1)
        presenters.add(ProcessingDestinationAddressFragmentPresentersBinderPresenterField())
        return presenters
    }
}
