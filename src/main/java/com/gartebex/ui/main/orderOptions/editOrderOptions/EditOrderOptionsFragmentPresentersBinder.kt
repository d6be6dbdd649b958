/*
 * Lets Moxy inject the fragment's single presenter field. The list holds one binding for the field
 * named "presenter" with no tag. bind casts the presenter it is given and stores it in the
 * fragment's lateinit field, and providePresenter reads that field back.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EditOrderOptionsFragment$$PresentersBinder` : PresenterBinder<EditOrderOptionsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in EditOrderOptionsFragment>> {
        val fields = ArrayList<PresenterField<in EditOrderOptionsFragment>>(1)
        val presenterField = PresenterFieldBinding()

        fields.add(presenterField)

        return fields
    }

    inner class PresenterFieldBinding :
        PresenterField<EditOrderOptionsFragment>("presenter", null, EditOrderOptionsPresenter::class.java) {
        override fun bind(target: EditOrderOptionsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as EditOrderOptionsPresenter
        }

        override fun providePresenter(delegated: EditOrderOptionsFragment): MvpPresenter<*> {
            return delegated.presenter
        }
    }
}
