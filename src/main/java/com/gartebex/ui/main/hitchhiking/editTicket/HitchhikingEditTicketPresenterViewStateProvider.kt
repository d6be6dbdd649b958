/*
 * Supplies Moxy with a new EditTicketViewState as the view state for the edit-ticket presenter.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `HitchhikingEditTicketPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = EditTicketViewState()
}
