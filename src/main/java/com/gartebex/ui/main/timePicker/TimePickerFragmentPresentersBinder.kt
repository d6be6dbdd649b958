/*
 * Generated Moxy wiring for the fragment's single presenter field. bind stores the presenter that
 * Moxy created into the fragment's presenter property, and providePresenter reads that property
 * back.
 */
package com.gartebex.ui.main.timePicker

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TimePickerFragment$$PresentersBinder` : PresenterBinder<TimePickerFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TimePickerFragment>> =
            arrayListOf(PresenterFieldBinding())

    /**
     * The name "presenter", a null tag and the presenter class describe the field Moxy manages.
     */
    inner class PresenterFieldBinding :
        PresenterField<TimePickerFragment>(
            "presenter",
            null,
            TimePickerPresenter::class.java
        ) {

        override fun bind(delegator: TimePickerFragment, presenter: MvpPresenter<*>) {
            delegator.presenter = presenter as TimePickerPresenter
        }

        // Reads the lateinit property, so calling it before bind throws.
        override fun providePresenter(delegator: TimePickerFragment): MvpPresenter<*> =
            delegator.presenter
    }

}
