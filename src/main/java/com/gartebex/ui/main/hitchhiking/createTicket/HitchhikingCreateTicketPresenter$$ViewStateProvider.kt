/*
 * Hands Moxy a new CreateTicketViewState on every call for HitchhikingCreateTicketPresenter's view
 * state.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `HitchhikingCreateTicketPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = CreateTicketViewState()
}
