/*
 * Moxy presenter binder for RangeOptionsFragment. Its single field binder lets Moxy store a
 * RangeOptionsPresenter into the fragment's presenter property and read it back.
 */
package com.gartebex.ui.main.orderOptions

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RangeOptionsFragment$$PresentersBinder` : PresenterBinder<RangeOptionsFragment>() {
    class PresenterFieldBinder : PresenterField<RangeOptionsFragment>(
        "presenter", null, RangeOptionsPresenter::class.java) {

        override fun bind(target: RangeOptionsFragment, presenter: MvpPresenter<*>) {
            // The cast relies on Moxy passing the presenter type declared in the field binder's
            // constructor.
            target.presenter = presenter as RangeOptionsPresenter
        }

        override fun providePresenter(target: RangeOptionsFragment): MvpPresenter<*> {
            return target.presenter
        }
    }

    override fun getPresenterFields() = arrayListOf<PresenterField<in RangeOptionsFragment>>(
        `RangeOptionsFragment$$PresentersBinder`.PresenterFieldBinder()
    )
}
