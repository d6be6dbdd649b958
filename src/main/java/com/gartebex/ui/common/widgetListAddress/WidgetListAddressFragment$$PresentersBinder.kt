/*
 * Connects WidgetListAddressFragment's presenter field to Moxy with a single binding that can
 * write a presenter into that field or read it back.
 */
package com.gartebex.ui.common.widgetListAddress

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `WidgetListAddressFragment$$PresentersBinder` : PresenterBinder<WidgetListAddressFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in WidgetListAddressFragment>> {
        return mutableListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<WidgetListAddressFragment>("presenter", null, WidgetListAddressPresenter::class.java) {
        override fun bind(container: WidgetListAddressFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over any presenter other than
            // WidgetListAddressPresenter.
            container.presenter = presenter as WidgetListAddressPresenter
        }

        override fun providePresenter(container: WidgetListAddressFragment): MvpPresenter<*> {
            // Returns whatever the lateinit field holds, so the field must already have been set
            // when this is called.
            return container.presenter
        }

    }

}
