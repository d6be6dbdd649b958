/*
 * Supplies Moxy with a new RangeOptionsViewState for RangeOptionsPresenter.
 */
package com.gartebex.ui.main.orderOptions

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RangeOptionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    public override fun getViewState(): MvpViewState<out MvpView> {
        return RangeOptionsViewState()
    }
}
