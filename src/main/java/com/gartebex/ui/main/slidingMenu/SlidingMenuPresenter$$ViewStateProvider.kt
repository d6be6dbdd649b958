/*
 * Supplies a new SlidingMenuViewState each time a view state is requested for the sliding menu
 * presenter.
 */
package com.gartebex.ui.main.slidingMenu

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SlidingMenuPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SlidingMenuViewState()
    }
}
