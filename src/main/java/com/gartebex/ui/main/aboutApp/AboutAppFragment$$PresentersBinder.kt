/*
 * Lets Moxy write and read the presenter property of AboutAppFragment. It does so through one
 * field descriptor, named "presenter", with no tag and the AboutAppPresenter class.
 */
package com.gartebex.ui.main.aboutApp

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AboutAppFragment$$PresentersBinder` : PresenterBinder<AboutAppFragment>() {

    inner class AboutAppPresenterField : PresenterField<AboutAppFragment>("presenter", null, AboutAppPresenter::class.java) {

        override fun bind(`object`: AboutAppFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy supplies a presenter of another type.
            `object`.presenter = presenter as AboutAppPresenter
        }

        override fun providePresenter(`object`: AboutAppFragment): MvpPresenter<*> {
            return `object`.presenter
        }

    }

    override fun getPresenterFields(): List<PresenterField<in AboutAppFragment>> {
        // Capacity 1 matches the one field this fragment declares.
        val rv = ArrayList<PresenterField<in AboutAppFragment>>(1)
        rv.add(AboutAppPresenterField())
        return rv
    }
}
