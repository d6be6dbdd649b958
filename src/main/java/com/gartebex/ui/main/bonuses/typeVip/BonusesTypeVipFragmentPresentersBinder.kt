/*
 * Links the fragment's presenter field to Moxy through one PresenterField named "presenter", with
 * a null tag and the type BonusesTypeVipPresenter. Moxy calls bind to store the presenter in the
 * fragment's lateinit field and providePresenter to read it back. The getter builds a new list on
 * every call.
 */
package com.gartebex.ui.main.bonuses.typeVip

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BonusesTypeVipFragment$$PresentersBinder` :
    PresenterBinder<BonusesTypeVipFragment>() {

    private val methodsField: List<PresenterField<in BonusesTypeVipFragment>>
        get() = arrayListOf(PresenterFieldBinder())

    override fun getPresenterFields(): List<PresenterField<in BonusesTypeVipFragment>> =
        methodsField


    inner class PresenterFieldBinder :
        PresenterField<BonusesTypeVipFragment>(

            "presenter", null, BonusesTypeVipPresenter::class.java
        ) {

        override fun bind(
            target: BonusesTypeVipFragment,
            presenter: MvpPresenter<*>
        ) {

            // The cast throws ClassCastException if Moxy passes any other presenter type.
            target.presenter =
                presenter as BonusesTypeVipPresenter
        }

        override fun providePresenter(target: BonusesTypeVipFragment): MvpPresenter<*> {

            // Reading the lateinit field before bind has run throws
            // UninitializedPropertyAccessException.
            return target.presenter
        }
    }
}
