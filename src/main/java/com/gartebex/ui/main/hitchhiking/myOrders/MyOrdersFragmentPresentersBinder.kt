/*
 * Moxy presenter binder for MyOrdersFragment that exposes one presenter field, tagged "presenter"
 * with a null presenter id and of type MyOrdersPresenter, and assigns the presenter Moxy supplies
 * to the fragment's lateinit field.
 */
package com.gartebex.ui.main.hitchhiking.myOrders

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MyOrdersFragment$$PresentersBinder` :
    PresenterBinder<MyOrdersFragment>() {


    override fun getPresenterFields(): MutableList<PresenterField<in MyOrdersFragment>> {
        return mutableListOf(PresenterBinding())
    }

    inner class PresenterBinding :
        PresenterField<MyOrdersFragment>("presenter", null,
            MyOrdersPresenter::class.java) {

        /**
         * The cast assumes Moxy passes a MyOrdersPresenter and throws ClassCastException for any
         * other type.
         */
        override fun bind(screen: MyOrdersFragment, presenter: MvpPresenter<*>) {
            screen.presenter = presenter as MyOrdersPresenter
        }

        /**
         * Returns the fragment's current field, so that lateinit field must already be assigned
         * when this is called.
         */
        override fun providePresenter(screen: MyOrdersFragment): MvpPresenter<*> =
            screen.presenter


    }
}
