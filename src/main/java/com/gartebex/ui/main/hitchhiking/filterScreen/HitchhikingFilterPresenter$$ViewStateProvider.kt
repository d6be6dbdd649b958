/*
 * Supplies Moxy with a new FilterViewState as the view state for HitchhikingFilterPresenter.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `HitchhikingFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return FilterViewState()
    }
}
