/*
 * Supplies a new RatingViewState each time Moxy asks this presenter for its view state.
 */
package com.gartebex.ui.main.rating

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal class `RatingPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = RatingViewState()
}
