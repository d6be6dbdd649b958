/*
 * Moxy presenter binder for SearchOnMapFragment with one field binding. bind stores the presenter
 * in the fragment's lateinit presenter property, and providePresenter reads it back from that
 * property.
 */
package com.gartebex.ui.main.searchOnMapScreen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SearchOnMapFragment$$PresentersBinder` : PresenterBinder<SearchOnMapFragment>() {
    inner class PresenterFieldBinding : PresenterField<SearchOnMapFragment>("presenter", null, SearchOnMapPresenter::class.java) {
        override fun bind(target: SearchOnMapFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SearchOnMapPresenter
        }

        override fun providePresenter(target: SearchOnMapFragment): MvpPresenter<*> {
            return target.presenter
        }
    }

    /**
     * Builds a new single-element list on each call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in SearchOnMapFragment>> = arrayListOf(PresenterFieldBinding())
}
