/*
 * Tells Moxy that TabGeocodingFragment has one injectable presenter field, named presenter, of
 * type TabGeocodingPresenter, with no tag.
 */
package com.gartebex.ui.main.geocodingScreen.tabGeocoding

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Generated code. Do not modify!
class `TabGeocodingFragment$$PresentersBinder` : PresenterBinder<TabGeocodingFragment>() {

    override fun getPresenterFields(): List<PresenterField<in TabGeocodingFragment>> {
        val presenters = ArrayList<PresenterField<in TabGeocodingFragment>>(1)

        presenters.add(PresenterFieldBinding())

        return presenters
    }

    /**
     * bind stores the presenter that Moxy creates or restores into the fragment's field, and
     * providePresenter reads that field back, so the field must already be set.
     */
    inner class PresenterFieldBinding : PresenterField<TabGeocodingFragment>("presenter", null, TabGeocodingPresenter::class.java) {
        override fun bind(target: TabGeocodingFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TabGeocodingPresenter
        }

        override fun providePresenter(delegateTarget: TabGeocodingFragment): MvpPresenter<*> =  delegateTarget.presenter
    }

}
