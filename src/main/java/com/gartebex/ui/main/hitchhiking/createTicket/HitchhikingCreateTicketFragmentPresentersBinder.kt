/*
 * Lets moxy place the fragment's presenter: getPresenterFields returns a single binding for the
 * field named "presenter", with a null tag and the presenter's class.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `HitchhikingCreateTicketFragment$$PresentersBinder` : PresenterBinder<HitchhikingCreateTicketFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in HitchhikingCreateTicketFragment>> {
        return arrayListOf<PresenterField<in HitchhikingCreateTicketFragment>>().apply {
            add(PresenterFieldBinding())
        }
    }

    /**
     * bind casts the supplied presenter, so a presenter of any other type throws
     * ClassCastException. providePresenter reads the fragment's field, which must already be set.
     */
    inner class PresenterFieldBinding : PresenterField<HitchhikingCreateTicketFragment>(
        "presenter",
        null,
        HitchhikingCreateTicketPresenter::class.java
    ) {
        override fun bind(target: HitchhikingCreateTicketFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as HitchhikingCreateTicketPresenter
        }

        override fun providePresenter(delegateTo: HitchhikingCreateTicketFragment): MvpPresenter<*> = delegateTo.presenter
    }
}
