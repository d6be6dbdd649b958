/*
 * Drives the hitchhiking filter through its presenter rather than its pickers and checks three
 * rules in order. With only a destination chosen, the screen asks for the route. Choosing the
 * origin loads that day's tickets, narrowed to those tagged Package. Switching to a tag no ticket
 * carries empties the list and shows the no-trips message. The adapter's ticket list is fetched
 * once and then read again, so the last checks rely on that same list being updated.
 */
package com.gartebex.ui.main.hitchhiking

import android.view.View
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.NamedValue
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.ui.main.hitchhiking.filterScreen.HitchhikingFilterFragment
import com.gartebex.ui.main.hitchhiking.filterScreen.TicketsAdapter
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

/** J23, the filter's rules: nothing is asked before the origin is chosen; tags narrow the tickets; an empty result says so. */
class HitchhikeFilterRulesTest : AppJob() {
    @Test
    fun theFilterWaitsForAnOriginNarrowsByTagsAndSaysWhenNothingMatches() {
        logIn()
        (activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as SlidingMenuFragment).presenter.openHitchhikingFilter()
        // The filter fragment must be showing before its views or presenter are touched.
        val screen = waitScreen<HitchhikingFilterFragment>()
        val message = screen.requireView().findViewById<TextView>(R.id.fragmentHitchhikingFilterMessageTextView)
        val day = LocalDate.now().plusDays(2)
        // The month is passed zero-based, as a date picker reports it, so April (monthValue 4) is
        // sent as 3.
        screen.presenter.setTicketsDate(day.year, day.monthValue - 1, day.dayOfMonth)
        screen.presenter.setTimeTicket(0, 0) // the day's tickets from midnight on, whatever the clock says
        screen.presenter.setDayTextFilter("Package") // the tags picker's answer
        screen.presenter.selectDestinationAddress(NamedValue(3, "Volokolamsk", null))
        // Visibility and text are compared as one list, so a failure shows both at once.
        assertEquals(listOf(View.VISIBLE, "Choose the route"), listOf(message.visibility, message.text.toString()))
        screen.presenter.selectOriginAddress(NamedValue(1, "Istra", null))
        val tickets = (screen.requireView().findViewById<PagingRecyclerView>(R.id.fragmentHitchhikingFilterDriversTicketsRecyclerView).adapter as TicketsAdapter).tickets
        // takeIf yields null until exactly six tickets are present, and waitFor keeps polling
        // until it gets a non-null value.
        waitFor("the tickets with a package place") { tickets.takeIf { it.size == 6 } } // drivers 2 and 4, three rides that day
        // ISO date strings start with LocalDate's yyyy-MM-dd form, so a prefix match ties each
        // ticket to the chosen day.
        assertTrue(tickets.all { it.comment!!.contains("Package") && it.desiredDateTime.startsWith(day.toString()) && it.destination == "Volokolamsk" })
        screen.presenter.setDayTextFilter("Cargo") // no driver takes cargo
        // Both the text and the visibility must match before the wait ends.
        waitFor("the empty result's message") { message.text.toString().takeIf { it == "No trips found" && message.visibility == View.VISIBLE } }
        // This is the same list fetched earlier, now emptied by the new tag.
        assertEquals(0, tickets.size)
    }
}
