package com.gartebex.ui.main.hitchhiking.myOrders

import android.content.Context
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.domain.HitchhikeApi
import com.gartebex.domain.Marker
import com.gartebex.model.RideRequest
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.HitchhikingEditTicketScreen
import io.reactivex.rxjava3.kotlin.zipWith
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

/**
 * The client's tickets: the active ones (getClientTickets) first, then the closed ones
 * (getHistoryTickets), paged by [pageSize] below the lowest id seen. A closed ticket keeps its creation time in tariffId,
 * which makes the edit screen create a new ticket from it instead of changing it.
 * The "...At" calls delete the ticket at a position; the others open it for editing.
 */
@InjectViewState
class MyOrdersPresenter(
    private val context: Context,
    private val router: Router,
    private val hitchhikingUseCase: HitchhikeApi,
    private val serviceUseCase: Marker
) : BasePresenter<MyOrdersView>() {

    private var activeCount = 0
    private var historyCount = 0
    /** The server pages the history by id: the next page holds the tickets below the lowest id seen. */
    private var lastHistoryId: Long? = null
    /** Section titles by list position; the decoration keeps this same map. */
    private val titles = HashMap<Int, String>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setCurrencySign(serviceUseCase.getSelectedOptionName())
        viewState.setDecorator(titles)
        refresh()
    }

    fun refresh() {
        val active = hitchhikingUseCase.getClientTickets().map { list ->
            list.map { RideRequest(it.id, null, it.clientId, it.origin, it.passengers, it.destination, it.desiredDateTime, it.cost, it.note, it.promoCode) }
        }
        lastHistoryId = null
        execute(active.zipWith(history()), { (activeTickets, closedTickets) ->
            activeCount = activeTickets.size
            historyCount = closedTickets.size
            updateTitles()
            viewState.onActiveTicketsLoaded(activeTickets + closedTickets)
            viewState.setPagingListener()
        }, { viewState.onActiveTicketsLoaded(emptyList()) })
    }

    fun loadNextPage() {
        execute(history(), {
            historyCount += it.size
            viewState.onTicketsLoaded(it)
        }, { viewState.onTicketsLoaded(emptyList()) })
    }

    private fun history() = hitchhikingUseCase.getHistoryTickets(lastHistoryId, pageSize).map { list ->
        list.minOfOrNull { it.id }?.let { id -> lastHistoryId = minOf(id, lastHistoryId ?: id) }
        list.map { RideRequest(it.id, it.createdAt, it.ownerId, it.origin, it.passengers, it.destination, it.desiredDateTime, it.cost, it.note, it.promoCode) }
    }

    private fun updateTitles() {
        titles.clear()
        if (activeCount > 0) titles[0] = context.getString(R.string.my_orders)
        if (historyCount > 0) titles[activeCount] = context.getString(R.string.history_orders)
    }

    fun onTicketClicked(position: Int, ticket: RideRequest) {
        if (position < activeCount) viewState.showActiveTicket(position, ticket, serviceUseCase.getSelectedOptionName())
        else viewState.showHistoryTicket(position, ticket, serviceUseCase.getSelectedOptionName())
    }

    /** Deletes the closed ticket at [position]. */
    fun confirmTicketAt(position: Int, ticket: RideRequest) {
        execute(hitchhikingUseCase.deleteHitchhikeHistoryOrder(ticket.rideId), {
            historyCount--
            viewState.removeTicketFromList(position)
            updateTitles()
        })
    }

    /** Deletes the active ticket at [position]. */
    fun cancelTicketAt(position: Int, ticket: RideRequest) {
        execute(hitchhikingUseCase.deleteHitchhikeOrder(ticket.rideId), {
            activeCount--
            viewState.removeTicketFromList(position)
            updateTitles()
        })
    }

    /** Opens a closed ticket to create a new one from it. */
    fun confirmTicket(ticket: RideRequest) = router.navigateTo(HitchhikingEditTicketScreen(ticket))

    /** Opens an active ticket to edit it. */
    fun cancelTicket(ticket: RideRequest) = router.navigateTo(HitchhikingEditTicketScreen(ticket))

    fun onButtonClicked() = router.exit()

    companion object {
        const val pageSize = 10
    }
}
