/*
 * Ties MainActivity to its Moxy presenter: getPresenterFields returns one PresenterField for the
 * field named presenter, whose bind stores the MainPresenter into MainActivity.presenter and whose
 * providePresenter returns that same field.
 */
package com.gartebex.ui.main

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {

    inner class PresenterBinding : PresenterField<MainActivity>("presenter", null, MainPresenter::class.java) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MainPresenter
        }

        override fun providePresenter(target: MainActivity): MvpPresenter<*> = target.presenter
    }

    override fun getPresenterFields(): MutableList<PresenterField<in MainActivity>> = mutableListOf(PresenterBinding())
}
