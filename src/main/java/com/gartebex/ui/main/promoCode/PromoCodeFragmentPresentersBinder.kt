/*
 * Connects the fragment's presenter field to the presenter framework. It reports one field, named
 * "presenter", of type PromoCodePresenter. bind stores the supplied presenter into that field, and
 * providePresenter returns the field's current value.
 */
package com.gartebex.ui.main.promoCode

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PromoCodeFragment$$PresentersBinder` : PresenterBinder<PromoCodeFragment>() {
    override fun getPresenterFields() = mutableListOf<PresenterField<PromoCodeFragment>>().apply { add(PresenterFieldBinding()) }

    inner class PresenterFieldBinding : PresenterField<PromoCodeFragment>("presenter", null, PromoCodePresenter::class.java) {
        override fun bind(delegate: PromoCodeFragment, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as PromoCodePresenter
        }

        override fun providePresenter(delegate: PromoCodeFragment): MvpPresenter<*> {
            return delegate.presenter
        }
    }
}
