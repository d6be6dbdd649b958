package com.gartebex.ui.main.hitchhiking

import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.ui.main.hitchhike.HitchhikeAddressAdapter
import com.gartebex.ui.main.hitchhike.HitchhikeInfoDialog
import com.gartebex.ui.main.hitchhike.HitchhikeTagsPickerFragment
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketFragment
import com.gartebex.ui.main.hitchhiking.filterScreen.HitchhikingFilterFragment
import com.gartebex.ui.main.hitchhiking.filterScreen.TicketsAdapter
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate

/** J23: the side menu's hitchhiking item; each filter row opens its own picker; a route, a day and a time list the drivers' tickets from that time on, page by page; one opens with its details; a new trip starts from the route. */
class HitchhikeFindJobTest : AppJob() {
    @Test
    fun aRouteAndADayListTheDriversTicketsPageByPageAndOneOpensWithItsDetails() {
        logIn()
        val menu = activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as SlidingMenuFragment
        tap(menu.requireView().findViewById(R.id.slidingMenuHitchhikingTextView))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the menu runs its item after the drawer closes
        val screen = waitScreen<HitchhikingFilterFragment>()
        val list = screen.requireView().findViewById<PagingRecyclerView>(R.id.fragmentHitchhikingFilterDriversTicketsRecyclerView)
        val adapter = list.adapter as TicketsAdapter
        /** Taps the filter's [row] (the list's first item) and gives the sheet it opens. */
        fun open(row: Int): DialogFragment {
            val before = screen.childFragmentManager.fragments.toList()
            tap(adapter.run { createViewHolder(list, 0).also { bindViewHolder(it, 0) } }.itemView.findViewById(row))
            return waitFor("the row's picker") { (screen.childFragmentManager.fragments - before).singleOrNull()?.takeIf { it.view != null } as DialogFragment? }
        }
        fun pick(row: Int, label: Int, name: String) = open(row).requireView().let { sheet ->
            assertEquals(activity.getString(label), sheet.findViewById<TextView>(R.id.fragmentAddressPickerLabelTextView).text.toString())
            val places = sheet.findViewById<RecyclerView>(R.id.fragmentAddressPickerRecyclerView).adapter as HitchhikeAddressAdapter
            places.onAddressClicked(waitFor(name) { places.addresses.firstOrNull { it.name == name } }) // its row's tap
        }
        pick(R.id.fragmentHitchhikingFilterOriginView, R.string.origin_hitchhiking, "Istra")
        pick(R.id.fragmentHitchhikingFilterDestinationView, R.string.destination_hitchhiking, "Volokolamsk")
        val day = LocalDate.now().plusDays(1)
        screen.presenter.setTicketsDate(day.year, day.monthValue - 1, day.dayOfMonth) // as the date picker's listener gives it
        fun time(sheet: View) = listOf(R.id.fragmentHitchhikeTimePickerHoursNumberPicker, R.id.fragmentHitchhikeTimePickerMinutesNumberPicker).map { sheet.findViewById<NumberPicker>(it) }
        open(R.id.fragmentHitchhikingFilterTimeView).requireView().let { sheet ->
            time(sheet).zip(listOf(9, 5)).forEach { (wheel, value) -> wheel.value = value }
            tap(sheet.findViewById(R.id.fragmentHitchhikeTimePickerOkTextView))
        }
        assertEquals(listOf(9, 5), time(open(R.id.fragmentHitchhikingFilterTimeView).apply { dismiss() }.requireView()).map { it.value }) // opens at the time shown
        assertTrue(open(R.id.fragmentHitchhikingFilterTagsView).apply { dismiss() } is HitchhikeTagsPickerFragment)
        val tickets = adapter.tickets
        waitFor("the first page") { tickets.size.takeIf { it >= 10 } }
        list.scrollToPosition(10) // to the list's end: the next page
        waitFor("the second page") { tickets.size.takeIf { it == 14 } } // five drivers, three rides each that day, but the one at 09:00
        assertEquals(listOf(14, "Istra - Volokolamsk", day.toString(), true), listOf(tickets.map { it.id }.distinct().size,
            tickets.map { "${it.origin} - ${it.destination}" }.distinct().single(), tickets.map { it.desiredDateTime.take(10) }.distinct().single(),
            tickets.all { it.desiredDateTime >= "${day}T09:05" }))
        screen.presenter.openDriverTicket(tickets.first { it.createdAt == 3L }) // a row's tap
        val info = waitFor("the ticket's details") { screen.childFragmentManager.fragments.filterIsInstance<HitchhikeInfoDialog>().firstOrNull()?.view }
        assertEquals(listOf("Istra - Volokolamsk", "Anna Smirnova", "+79000000003", "Two seats free"), listOf(R.id.fragmentHitchhikeInfoAddressTextView,
            R.id.fragmentHitchhikeInfoNameTextView, R.id.fragmentHitchhikeInfoPhoneTextView, R.id.fragmentHitchhikeInfoCommentTextView)
            .map { info.findViewById<TextView>(it).text.toString() })
        tap(screen.requireView().findViewById(R.id.fragmentHitchhikingFilterCreateTicketTextView)) // a new trip: the route as chosen
        val create = waitScreen<HitchhikingCreateTicketFragment>().requireView()
        assertEquals(listOf("Istra", "Volokolamsk"), listOf(R.id.fragmentHitchhikingTicketOriginTextView, R.id.fragmentHitchhikingTicketDestinationTextView)
            .map { create.findViewById<TextView>(it).text.toString() })
    }
}
