/*
 * Binds ProfileFragment to Moxy through one presenter field named presenter: the instance comes
 * from the fragment's requirePresenter and is cast and written back into the fragment on bind.
 */
package com.gartebex.ui.main.profileScreen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ProfileFragment$$PresentersBinder` : PresenterBinder<ProfileFragment>() {

    override fun getPresenterFields(): List<PresenterField<in ProfileFragment>> {
        return arrayListOf(ProfilePresenterField())
    }

    inner class ProfilePresenterField : PresenterField<ProfileFragment>(
        "presenter", null, ProfilePresenter::class.java
    ) {
        override fun bind(view: ProfileFragment, presenter: MvpPresenter<*>) {
            view.presenter = presenter as ProfilePresenter
        }

        override fun providePresenter(view: ProfileFragment): MvpPresenter<*> {
            return view.requirePresenter()
        }
    }
}
