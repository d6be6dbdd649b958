/*
 * Moxy binder for LoginFragment with a single presenter field. bind casts the presenter Moxy
 * supplies to LoginPresenter and stores it in the fragment, and providePresenter returns the
 * fragment's current presenter.
 */
package com.gartebex.ui.main.login

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `LoginFragment$$PresentersBinder` : PresenterBinder<LoginFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in LoginFragment>> {

        return ArrayList<PresenterField<in LoginFragment>>(1)
            .apply { add(LoginPresenterField()) }
    }

    inner class LoginPresenterField :
        PresenterField<LoginFragment>(
            "presenter",
            null,
            LoginPresenter::class.java
        ) {

        override fun bind(loginFragment: LoginFragment, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if the supplied presenter is not a LoginPresenter.
            loginFragment.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(loginFragment: LoginFragment): MvpPresenter<*> {
            return loginFragment.presenter
        }
    }
}
