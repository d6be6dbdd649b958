/*
 * Hands the fragment's presenter field to Moxy. getPresenterFields lists one binding, and that
 * binding's bind stores the presenter Moxy supplies into the field. providePresenter returns the
 * current field value.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BonusHistoryFragment$$PresentersBinder` : PresenterBinder<BonusHistoryFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in BonusHistoryFragment>> {
        return mutableListOf(
                PresenterFieldBinding()
        )
    }


    inner class PresenterFieldBinding : PresenterField<BonusHistoryFragment>("presenter", null, BonusHistoryPresenter::class.java) {
        override fun bind(delegated: BonusHistoryFragment, presenter: MvpPresenter<*>) {
            // The cast fails if Moxy supplies a presenter of another type.
            delegated.presenter = presenter as BonusHistoryPresenter
        }

        override fun providePresenter(delegated: BonusHistoryFragment): MvpPresenter<*> = delegated.presenter
    }
}
