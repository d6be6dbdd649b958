/*
 * Gives Moxy a new OrderCompletionViewState each time it asks for a view state.
 */
package com.gartebex.ui.main.orderCompletion

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `OrderCompletionPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return OrderCompletionViewState()
    }
}
