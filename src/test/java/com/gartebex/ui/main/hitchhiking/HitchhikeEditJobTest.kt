package com.gartebex.ui.main.hitchhiking

import android.os.Looper
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.RideRequest
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.ui.main.hitchhiking.editTicket.HitchhikingEditTicketFragment
import com.gartebex.ui.main.hitchhiking.myOrders.MyOrdersFragment
import com.gartebex.ui.main.hitchhiking.myOrders.MyOrdersTicketAdapter
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** J23: the client's ticket is edited (price, comment) and deleted from "my orders" by its sheet's buttons; the history then lists it as closed, and its sheet repeats it as a new trip. */
class HitchhikeEditJobTest : AppJob() {
    private fun tickets(screen: MyOrdersFragment) =
        (screen.requireView().findViewById<PagingRecyclerView>(R.id.fragmentMyOrdersPagingRecyclerView).adapter as MyOrdersTicketAdapter).driverTickets

    /** Opens the sheet of [ticket] as its row's tap does, and taps the sheet's button that reads [words]. */
    private fun sheetButton(screen: MyOrdersFragment, ticket: RideRequest, words: Int) {
        screen.presenter.onTicketClicked(tickets(screen).indexOf(ticket), ticket)
        val sheet = waitFor("the ticket's sheet") { screen.childFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().singleOrNull()?.view }
        tap(sheet.touchables.filterIsInstance<TextView>().single { it.text == activity.getString(words) })
    }

    @Test
    fun anEditedTicketChangesOnTheServerAndADeletedOneMovesToTheHistory() {
        logIn()
        serverCall("POST", "hitchhike/orders", """{"originId":1,"origin":"Istra","destinationId":4,"destination":"Moscow",
            "desiredDateTime":"2030-05-17T09:30:00","cost":450,"comment":"Two bags","tags":"Passenger"}""")
        // with a ticket of its own, the menu's hitchhiking item opens "my orders" over the filter
        (activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as SlidingMenuFragment).presenter.openHitchhikingFilter()
        val orders = waitScreen<MyOrdersFragment>()
        sheetButton(orders, waitFor("my ticket") { tickets(orders).singleOrNull() }, R.string.change_order)
        val edit = waitScreen<HitchhikingEditTicketFragment>().presenter
        edit.showPrice(); shadowOf(Looper.getMainLooper()).idle(); edit.setPrice(BigDecimal(600)) // the row opens its picker, the picker sets it
        edit.showNote(); shadowOf(Looper.getMainLooper()).idle(); edit.setComment("Three bags")
        edit.submit()
        val again = waitFor("my orders again") { (screen() as? MyOrdersFragment)?.takeIf { it != orders } }
        val edited = waitFor("the edited ticket") { tickets(again).singleOrNull() }
        assertEquals(listOf(600, "Three bags", "Istra", "Moscow", "2030-05-17T09:30:00"),
            listOf(edited.cost.toInt(), edited.comment, edited.origin, edited.destination, edited.desiredDateTime))
        val held = serverCall("GET", "hitchhike/orders")
        listOf("\"cost\":600", "\"note\":\"Three bags\"", "\"promoCode\":\"Passenger\"").forEach { assertTrue(held, it in held) }
        sheetButton(again, edited, R.string.delete_trip)
        waitFor("the ticket removed") { tickets(again).isEmpty().takeIf { it } }
        assertEquals("[]", serverCall("GET", "hitchhike/orders"))
        again.presenter.refresh() // a pull to refresh: the closed ticket is listed as history
        val closed = waitFor("the closed ticket") { tickets(again).singleOrNull() }
        assertEquals(edited.rideId, closed.rideId)
        sheetButton(again, closed, R.string.repeat_route) // a new trip from the closed one
        assertEquals(closed.rideId, (waitScreen<HitchhikingEditTicketFragment>().arguments?.get("ticket") as RideRequest?)?.rideId)
    }
}
