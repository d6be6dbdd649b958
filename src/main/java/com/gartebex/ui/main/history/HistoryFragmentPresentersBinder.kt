/*
 * Lets Moxy find HistoryFragment's single presenter field. bind writes the presenter into that
 * field, and providePresenter returns it, so the field must already be bound.
 */
package com.gartebex.ui.main.history

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Generated code. Do not modify!
class `HistoryFragment$$PresentersBinder` : PresenterBinder<HistoryFragment>() {

    override fun getPresenterFields(): List<PresenterField<in HistoryFragment>> {
        val presenters = ArrayList<PresenterField<in HistoryFragment>>(1)

        presenters.add(PresenterFieldBinding())

        return presenters
    }

    inner class PresenterFieldBinding : PresenterField<HistoryFragment>("presenter", null, HistoryPresenter::class.java) {
        override fun bind(target: HistoryFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as HistoryPresenter
        }

        override fun providePresenter(delegateTarget: HistoryFragment): MvpPresenter<*> =  delegateTarget.presenter
    }

}
