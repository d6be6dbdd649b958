/*
 * Registers the fragment's single presenter field with Moxy under the "presenter" tag and the
 * HistoryDetailsPresenter class. bind casts the presenter Moxy supplies and stores it in
 * fragment.presenter, and providePresenter returns the one already held in that field.
 */
package com.gartebex.ui.main.history.historyDetails

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `HistoryDetailsFragment$$PresentersBinder` : PresenterBinder<HistoryDetailsFragment>() {

    inner class PresenterFieldBinding : PresenterField<HistoryDetailsFragment>(
        "presenter",
        null,
        HistoryDetailsPresenter::class.java
    ) {

        override fun bind(
            fragment: HistoryDetailsFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws ClassCastException if Moxy hands over any other presenter type.
            fragment.presenter = presenter as HistoryDetailsPresenter
        }

        override fun providePresenter(delegated: HistoryDetailsFragment): MvpPresenter<*> {
            return delegated.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in HistoryDetailsFragment>> {
        // Builds a new list holding one binding on each call.
        return mutableListOf<PresenterField<in HistoryDetailsFragment>>().apply {
            add(PresenterFieldBinding())
        }
    }

}
