/*
 * Covers the order history against the StubServer: after logIn, orders are placed with
 * serverOrder, the list and details are driven through their presenters, and results are read back
 * both from the screens and from the server with serverCall. The tests check a listed order's
 * time, details and deletion, paging by 15, and a return trip that opens order creation.
 */
package com.gartebex.ui.main.history

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsFragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** J16: a finished order is in the history from the side menu; its details open; delete hides it on the server; the list pages by 15; return trip. */
class HistoryJobTest : AppJob() {
    /**
     * Opens the screen through the sliding menu's presenter, as its menu item would.
     */
    private fun openHistory(): HistoryFragment {
        (activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as SlidingMenuFragment).presenter.openHistory()
        // waitScreen's type is inferred from the return type.
        return waitScreen()
    }

    @Test
    fun finishedOrderIsListedItsDetailsOpenAndDeleteHidesItOnTheServer() {
        logIn()
        // Tomorrow at 14:30 with seconds and nanoseconds cleared, so the row's time reads exactly
        // "14:30"; it is sent with its zone offset.
        val booked = ZonedDateTime.now().plusDays(1).withHour(14).withMinute(30).withSecond(0).withNano(0)
        val id = serverOrder(4, booked.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
        val history = openHistory()
        val order = waitFor("the finished order in the list") { history.presenter.getItems().firstOrNull { it.id == id } }
        val list = history.requireView().findViewById<RecyclerView>(R.id.fragmentHistoryRecyclerView)
        // The main looper is advanced 20 ms on each poll so the list can bind its rows; the time
        // is the last line of the row's text.
        assertEquals("14:30", waitFor("the row's time") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.itemTimeTextView)?.text?.lines()?.last() })
        history.presenter.onOrderClicked(order)
        val details = waitScreen<HistoryDetailsFragment>()
        val toPay = waitFor("the price in the details") {
            details.view?.findViewById<TextView>(R.id.historyDetailsUsedToPayTextView)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        // The text before the first space is the amount.
        assertEquals("149", toPay.substringBefore(' ')) // the tariff's minimum, a whole amount
        details.presenter.deleteOrder()
        val back = waitScreen<HistoryFragment>()
        waitFor("the order gone from the list") { back.presenter.getItems().takeIf { l -> l.none { it.id == id } } }
        // The server's first page of history, at the same size of 15, is empty after the delete.
        assertEquals("[]", serverCall("GET", "orders/history?limit=15"))
    }

    @Test
    fun theNextPageLoadsWhenTheListIsScrolledToItsEnd() {
        logIn()
        // Sixteen orders, one more than a page.
        val ids = List(16) { serverOrder(4) }
        val history = openHistory()
        waitFor("the first page of 15") { history.presenter.getItems().takeIf { it.size == 15 } }
        // Position 14 is the first page's last row; reaching it loads the next page.
        history.requireView().findViewById<RecyclerView>(R.id.fragmentHistoryRecyclerView).scrollToPosition(14)
        val all = waitFor("the second page") { history.presenter.getItems().takeIf { it.size == 16 } }
        // The list holds them newest first, the reverse of the order they were created in.
        assertEquals(ids.reversed(), all.map { it.id })
    }

    @Test
    fun returnTripOpensOrderCreationWithTheRouteReversed() {
        logIn()
        val id = serverOrder(4)
        val history = openHistory()
        history.presenter.onOrderClicked(waitFor("the order") { history.presenter.getItems().firstOrNull { it.id == id } })
        val details = waitScreen<HistoryDetailsFragment>()
        // Waits for the details to be filled before repeating the order.
        waitFor("the details") { details.view?.findViewById<TextView>(R.id.historyDetailsUsedToPayTextView)?.text?.takeIf { it.isNotEmpty() } }
        details.presenter.repeatLastOrder()
        val route = waitScreen<OrderCreationMapFragment>().requireView().let { v ->
            waitFor("the route on order creation") { listOf(R.id.fragmentOrderCreationAddressNameTextView, R.id.fragmentOrderCreationAddressDestinationNameTextView)
                .map { v.findViewById<TextView>(it).text.toString() }.takeIf { it.none(String::isEmpty) } }
        }
        // Departure first, then destination.
        assertEquals(listOf("Sovetskaya Street 14", "Sovetskaya Street 1"), route)
    }
}
