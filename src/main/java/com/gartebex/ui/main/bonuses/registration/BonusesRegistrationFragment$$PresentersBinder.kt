/*
 * Hands a BonusesRegistrationPresenter to a BonusesRegistrationFragment for the presenter
 * framework. getPresenterFields returns one field binding. Its bind writes the presenter into the
 * fragment's presenter property, and its providePresenter reads that same property back.
 */
package com.gartebex.ui.main.bonuses.registration

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BonusesRegistrationFragment$$PresentersBinder` :
        PresenterBinder<BonusesRegistrationFragment>() {

    class BonusesRegistrationPresenterBinding : PresenterField<BonusesRegistrationFragment>(
        "presenter", null, BonusesRegistrationPresenter::class.java) {

        override fun bind(target: BonusesRegistrationFragment, presenter: MvpPresenter<*>) {
            // The cast throws if the framework passes a presenter of any other class than the one
            // declared in the field above.
            target.presenter = presenter as BonusesRegistrationPresenter
        }

        override fun providePresenter(delegateView: BonusesRegistrationFragment): MvpPresenter<*> {
            return delegateView.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<BonusesRegistrationFragment>> {
        val presenterFields = ArrayList<PresenterField<BonusesRegistrationFragment>>(1)
        presenterFields.add(BonusesRegistrationPresenterBinding())
        return presenterFields
    }

}
