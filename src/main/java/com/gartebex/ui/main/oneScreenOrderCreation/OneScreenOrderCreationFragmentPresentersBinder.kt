/*
 * Binds the Moxy presenter for the fragment: it reports one field, named "presenter", and reads
 * and writes that fragment field so the library can inject and retrieve it.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OneScreenOrderCreationFragment$$PresentersBinder` : PresenterBinder<OneScreenOrderCreationFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in OneScreenOrderCreationFragment>> {
        return mutableListOf(PresenterFieldBinding())
    }

    /**
     * Registered under the field name "presenter" with no tag, for
     * OneScreenOrderCreationPresenter.
     */
    inner class PresenterFieldBinding : PresenterField<OneScreenOrderCreationFragment>("presenter", null, OneScreenOrderCreationPresenter::class.java) {

        override fun bind(target: OneScreenOrderCreationFragment, presenter: MvpPresenter<*>) {
            @Suppress("UNCHECKED_CAST")
            target.presenter = presenter as OneScreenOrderCreationPresenter
        }

        override fun providePresenter(delegated: OneScreenOrderCreationFragment): MvpPresenter<*> {
            return delegated.presenter
        }
    }
}
