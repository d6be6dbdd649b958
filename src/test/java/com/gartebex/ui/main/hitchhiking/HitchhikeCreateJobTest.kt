/*
 * Drives the hitchhiking ticket form through its presenter after logIn: the side menu opens the
 * filter screen, the filter opens the form, and each field is set as its picker's callback would
 * set it. The first test submits a full ticket and checks it three ways: in the "my orders"
 * adapter's data, in a row bound by hand, and in the server's raw reply. The second leaves out the
 * destination and checks that the form stays open and the server holds nothing.
 */
package com.gartebex.ui.main.hitchhiking

import android.os.Looper
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.NamedValue
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketFragment
import com.gartebex.ui.main.hitchhiking.filterScreen.HitchhikingFilterFragment
import com.gartebex.ui.main.hitchhiking.myOrders.MyOrdersFragment
import com.gartebex.ui.main.hitchhiking.myOrders.MyOrdersTicketAdapter
import com.gartebex.ui.main.slidingMenu.HitchhikingMenuAction
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** J23: logged in, the side menu opens hitchhiking; the client creates a ticket; the server keeps it and "my orders" lists it. */
class HitchhikeCreateJobTest : AppJob() {
    @Test
    fun aTicketCreatedFromTheMenuIsKeptOnTheServerAndListedInMyOrders() {
        logIn()
        val menu = activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as SlidingMenuFragment
        // The menu action is invoked as a function with the menu, as the menu item does.
        HitchhikingMenuAction(menu)()
        waitScreen<HitchhikingFilterFragment>().presenter.openCreateTicket()
        val create = waitScreen<HitchhikingCreateTicketFragment>().presenter
        // Takes the ids and names of the server's first two hitchhike addresses from the raw JSON;
        // the destructuring needs at least two matches and throws with fewer.
        val (from, to) = Regex("\"id\":(\\d+),\"name\":\"([^\"]+)\"").findAll(serverCall("GET", "hitchhike/addresses?limit=2"))
            .map { NamedValue(it.groupValues[1].toLong(), it.groupValues[2], null) }.toList()
        create.setDestination(from) // what the origin picker's callback (DestinationSelectedCallback) calls
        create.setOrigin(to) // and the destination picker's (OriginSelectedCallback)
        // each row opens its picker (as its click does) and the picker's callback sets the value
        fun pick(open: () -> Unit, set: () -> Unit) { open(); shadowOf(Looper.getMainLooper()).idle(); set() }
        // The month passed as 4 comes back as 05 in desiredDateTime below, so setTicketDate takes
        // a zero-based month.
        pick({ create.showDatePicker() }) { create.setTicketDate(2030, 4, 17) }
        pick({ create.showTime() }) { create.setArrivalTime(9, 30) }
        pick({ create.showPrice() }) { create.setPrice(BigDecimal(450)) }
        pick({ create.showOrigin() }) { create.setComment("Two bags") }
        pick({ create.showDestination() }) { create.setNote("Passenger,Package") }
        create.submitOrder()
        // Submitting ends on "my orders".
        val list = waitScreen<MyOrdersFragment>().requireView().findViewById<PagingRecyclerView>(R.id.fragmentMyOrdersPagingRecyclerView)
        val shown = waitFor("the ticket in my orders") { (list.adapter as MyOrdersTicketAdapter).driverTickets.singleOrNull() }
        // A holder is created and bound by hand, so the price is read without waiting for the
        // list's layout.
        val price = (list.adapter as MyOrdersTicketAdapter).run { createViewHolder(list, getItemViewType(0)).also { bindViewHolder(it, 0) } }.itemView.findViewById<TextView>(R.id.itemMyOrdersTicketPriceTextView)
        // Keeps only the leading digits and points, dropping whatever follows the amount.
        assertEquals("450", price.text.takeWhile { it.isDigit() || it == '.' }.toString()) // the whole amount
        assertEquals(listOf(from.name, to.name, "2030-05-17T09:30:00", 450), listOf(shown.origin, shown.destination, shown.desiredDateTime, shown.cost.toInt()))
        val held = serverCall("GET", "hitchhike/orders")
        // The server stores the comment under "note" and the note under "promoCode"; held is the
        // assertion message, so a failure shows the whole reply.
        listOf("\"origin\":\"${from.name}\"", "\"destination\":\"${to.name}\"", "\"desiredDateTime\":\"2030-05-17T09:30:00\"", "\"cost\":450",
            "\"note\":\"Two bags\"", "\"promoCode\":\"Passenger,Package\"").forEach { assertTrue(held, it in held) }
    }

    @Test
    fun aTicketWithNoDestinationIsNotSent() {
        logIn()
        (activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as SlidingMenuFragment).presenter.openHitchhikingFilter()
        // Opened through the menu presenter directly here, not the menu action.
        waitScreen<HitchhikingFilterFragment>().presenter.openCreateTicket()
        val screen = waitScreen<HitchhikingCreateTicketFragment>()
        screen.presenter.setDestination(NamedValue(1, "Istra", null)) // the origin only
        screen.presenter.setTicketDate(2030, 4, 17)
        screen.presenter.showPrice(); shadowOf(Looper.getMainLooper()).idle(); screen.presenter.setPrice(BigDecimal(450))
        screen.presenter.submitOrder()
        // Runs anything submit posted before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // The form is still the current screen.
        assertEquals(screen, screen())
        // The server holds no ticket.
        assertEquals("[]", serverCall("GET", "hitchhike/orders"))
    }
}
