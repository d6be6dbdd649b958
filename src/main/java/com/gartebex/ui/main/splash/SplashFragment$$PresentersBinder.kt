/*
 * Binds the fragment's presenter field for Moxy. getPresenterFields returns one binding for the
 * field named "presenter", with no tag and type SplashPresenter; bind writes the presenter into
 * the fragment, and providePresenter reads it back from that same field.
 */
package com.gartebex.ui.main.splash

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SplashFragment$$PresentersBinder` : PresenterBinder<SplashFragment>() {
    override fun getPresenterFields(): List<PresenterField<in SplashFragment>> {
        val presenterFields = ArrayList<PresenterField<in SplashFragment>>(1)
        presenterFields.add(PresenterFieldBinding())
        return presenterFields
    }

    inner class PresenterFieldBinding() : PresenterField<Any?>(
        "presenter", null, SplashPresenter::class.java
    ) {
        override fun bind(any: Any?, mvpPresenter: MvpPresenter<*>) {
            (any as SplashFragment).presenter = mvpPresenter as SplashPresenter
        }

        override fun providePresenter(any: Any?): MvpPresenter<*> {
            return (any as SplashFragment).presenter
        }
    }
}
