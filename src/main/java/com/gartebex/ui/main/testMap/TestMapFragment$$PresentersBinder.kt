/*
 * Tells Moxy how to hand a TestMapPresenter to a TestMapFragment: getPresenterFields returns one
 * binding that writes into and reads from the fragment's presenter property.
 */
package com.gartebex.ui.main.testMap

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TestMapFragment$$PresentersBinder` : PresenterBinder<TestMapFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TestMapFragment>> {
        val res = ArrayList<PresenterField<in TestMapFragment>>(1)
        res.add(PresenterBinding())
        return res
    }

    /**
     * The target is typed Any, so both methods cast it to TestMapFragment; any other object fails
     * with a ClassCastException.
     */
    inner class PresenterBinding : PresenterField<Any>("presenter", null, TestMapPresenter::class.java) {

        override fun bind(o: Any, presenter: MvpPresenter<*>) {
            (o as TestMapFragment).presenter = presenter as TestMapPresenter
        }

        override fun providePresenter(o: Any): MvpPresenter<*> {
            return (o as TestMapFragment).presenter
        }
    }

}
