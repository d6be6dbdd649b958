/*
 * Connects WidgetOrderCheckFragment's presenter field to Moxy with a single binding that can write
 * a presenter into that field or read it back.
 */
package com.gartebex.ui.common.widgetOrderCheck

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `WidgetOrderCheckFragment$$PresentersBinder` : PresenterBinder<WidgetOrderCheckFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in WidgetOrderCheckFragment>> {
        return mutableListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<WidgetOrderCheckFragment>("presenter", null, WidgetOrderCheckPresenter::class.java) {
        override fun bind(container: WidgetOrderCheckFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over any presenter other than
            // WidgetOrderCheckPresenter.
            container.presenter = presenter as WidgetOrderCheckPresenter
        }

        override fun providePresenter(container: WidgetOrderCheckFragment): MvpPresenter<*> {
            return container.presenter
        }

    }

}
