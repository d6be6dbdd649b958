/*
 * Lets Moxy read and set BonusInfoFragment's presenter field, casting the stored instance to
 * BonusInfoPresenter.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import com.gartebex.ui.common.base.PresenterFieldBinder

class `BonusInfoFragment$$PresentersBinder` : PresenterFieldBinder<BonusInfoFragment>(BonusInfoPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as BonusInfoPresenter })
