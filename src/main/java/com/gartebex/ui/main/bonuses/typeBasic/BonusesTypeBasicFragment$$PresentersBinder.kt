/*
 * Connects BonusesTypeBasicPresenter to BonusesTypeBasicFragment for the presenter framework. The
 * single field binding from getPresenterFields stores the presenter into the fragment's presenter
 * property on bind and returns that property from providePresenter.
 */
package com.gartebex.ui.main.bonuses.typeBasic

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BonusesTypeBasicFragment$$PresentersBinder` :
        PresenterBinder<BonusesTypeBasicFragment>() {

    class BonusesTypeBasicPresenterBinding : PresenterField<BonusesTypeBasicFragment>(
        "presenter", null, BonusesTypeBasicPresenter::class.java) {

        override fun bind(target: BonusesTypeBasicFragment, presenter: MvpPresenter<*>) {
            // A presenter of any other class makes this cast throw ClassCastException.
            target.presenter = presenter as BonusesTypeBasicPresenter
        }

        override fun providePresenter(delegateView: BonusesTypeBasicFragment): MvpPresenter<*> {
            return delegateView.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<BonusesTypeBasicFragment>> {
        val presenterFields = ArrayList<PresenterField<BonusesTypeBasicFragment>>(1)
        presenterFields.add(BonusesTypeBasicPresenterBinding())
        return presenterFields
    }

}
