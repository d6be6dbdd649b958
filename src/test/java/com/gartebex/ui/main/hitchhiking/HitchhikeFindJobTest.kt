package com.gartebex.ui.main.hitchhiking

import android.os.Looper
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.NamedValue
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.ui.main.hitchhike.HitchhikeInfoDialog
import com.gartebex.ui.main.hitchhiking.filterScreen.HitchhikingFilterFragment
import com.gartebex.ui.main.hitchhiking.filterScreen.TicketsAdapter
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate

/** J23: the side menu's hitchhiking item; a route and a day list the drivers' tickets page by page; one opens with its details. */
class HitchhikeFindJobTest : AppJob() {
    @Test
    fun aRouteAndADayListTheDriversTicketsPageByPageAndOneOpensWithItsDetails() {
        logIn()
        val menu = activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as SlidingMenuFragment
        tap(menu.requireView().findViewById(R.id.slidingMenuHitchhikingTextView))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the menu runs its item after the drawer closes
        val screen = waitScreen<HitchhikingFilterFragment>()
        val places = Regex("\"id\":(\\d+),\"name\":\"([^\"]+)\"").findAll(serverCall("GET", "hitchhike/addresses?limit=10"))
            .map { NamedValue(it.groupValues[1].toLong(), it.groupValues[2], null) }.associateBy { it.name }
        val day = LocalDate.now().plusDays(1)
        screen.presenter.setTicketsDate(day.year, day.monthValue - 1, day.dayOfMonth) // as the date picker's listener gives it
        screen.presenter.selectDestinationAddress(places.getValue("Moscow")) // the pickers' callbacks (rows crossed as the code has them)
        screen.presenter.selectOriginAddress(places.getValue("Istra"))
        val list = screen.requireView().findViewById<PagingRecyclerView>(R.id.fragmentHitchhikingFilterDriversTicketsRecyclerView)
        val tickets = (list.adapter as TicketsAdapter).tickets
        waitFor("the first page") { tickets.size.takeIf { it >= 10 } }
        list.scrollToPosition(10) // to the list's end: the next page
        waitFor("the second page") { tickets.size.takeIf { it == 15 } }
        assertEquals(listOf(15, "Istra - Moscow", day.toString()), listOf(tickets.map { it.id }.distinct().size,
            tickets.map { "${it.origin} - ${it.destination}" }.distinct().single(), tickets.map { it.desiredDateTime.take(10) }.distinct().single()))
        screen.presenter.openDriverTicket(tickets.first { it.createdAt == 3L }) // a row's tap
        val info = waitFor("the ticket's details") { screen.childFragmentManager.fragments.filterIsInstance<HitchhikeInfoDialog>().firstOrNull()?.view }
        assertEquals(listOf("Istra - Moscow", "Anna Smirnova", "+79000000003", "Two seats free"), listOf(R.id.fragmentHitchhikeInfoAddressTextView,
            R.id.fragmentHitchhikeInfoNameTextView, R.id.fragmentHitchhikeInfoPhoneTextView, R.id.fragmentHitchhikeInfoCommentTextView)
            .map { info.findViewById<TextView>(it).text.toString() })
    }
}
