/*
 * Hands the presenter framework a new PromoCodeViewState whenever it asks for one.
 */
package com.gartebex.ui.main.promoCode

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PromoCodePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = PromoCodeViewState()
}
