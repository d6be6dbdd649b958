/*
 * Moxy calls getViewState to get a fresh EditOrderCommentViewState, which records this presenter's
 * view commands.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EditOrderCommentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return EditOrderCommentViewState()
    }
}
