/*
 * Tells Moxy that OrderCompletionFragment has one presenter field, tagged "presenter" and typed
 * OrderCompletionPresenter; bind stores the presenter Moxy supplies into the fragment's lateinit
 * field, and providePresenter returns whatever that field holds.
 */
package com.gartebex.ui.main.orderCompletion

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `OrderCompletionFragment$$PresentersBinder`: PresenterBinder<OrderCompletionFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in OrderCompletionFragment>> {
        val list = ArrayList<PresenterField<in OrderCompletionFragment>>(1)
        list.add(
            PresenterFieldBinding()
        )
        return list
    }

    open inner class PresenterFieldBinding : PresenterField<OrderCompletionFragment>(
        "presenter"
        , null
        , OrderCompletionPresenter::class.java
    ) {

        override fun bind(target: OrderCompletionFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes any presenter other than an OrderCompletionPresenter.
            target.presenter = presenter as OrderCompletionPresenter
        }

        override fun providePresenter(delegated: OrderCompletionFragment): MvpPresenter<*> {
            return delegated.presenter
        }

    }

}
