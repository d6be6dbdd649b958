/*
 * Moxy presenter binder for AdditionCardFragment. It lists one field, named "presenter" and with
 * no tag, of type AdditionCardPresenter, and bind stores the presenter Moxy supplies into the
 * fragment's field.
 */
package com.gartebex.ui.main.paymentMethods.additionCard

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AdditionCardFragment$$PresentersBinder` : PresenterBinder<AdditionCardFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in AdditionCardFragment>> {
        val presenters = ArrayList<PresenterField<in AdditionCardFragment>>(1)
        presenters.add(AdditionCardPresenterField())
        return presenters
    }

    inner class AdditionCardPresenterField : PresenterField<AdditionCardFragment>(
            "presenter", null, AdditionCardPresenter::class.java) {

        override fun bind(target: AdditionCardFragment, presenter: MvpPresenter<*>) {
            // The cast matches the presenter class given to the field's constructor.
            target.presenter = presenter as AdditionCardPresenter
        }

        override fun providePresenter(target: AdditionCardFragment): MvpPresenter<*> {
            return target.presenter

        }
    }
}
