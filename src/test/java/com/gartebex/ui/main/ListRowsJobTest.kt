/*
 * Runs the app from launch through login, opens list screens, and lays each window out at
 * 1080x1920. It checks each row's height and that the list starts at or below the toolbar. Data
 * comes from two sides: saved places are written straight into the app's database, while orders
 * and hitchhike places go through the server replacement as the logged-in client. The screens fill
 * their lists on their own, so rowsFit keeps laying out again until two rows exist.
 */
package com.gartebex.ui.main

import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.data.database.InfoDatabase
import com.gartebex.di.core.InfoDatabaseFactory
import com.gartebex.di.core.StorageModule
import com.gartebex.mapping.dto.AddressDto
import com.gartebex.mapping.dto.CoordinateDto
import com.gartebex.mapping.room.MyAddressRoomModel
import com.gartebex.model.NamedValue
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.hitchhiking.filterScreen.HitchhikingFilterFragment
import com.gartebex.ui.main.myAddresses.MyAddressFragment
import com.gartebex.ui.main.ordersList.OrdersListFragment
import com.gartebex.ui.main.settings.SettingsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Issue 24: on a phone-sized window each list row is as high as its content, and a list leaves its screen's toolbar uncovered. */
class ListRowsJobTest : AppJob() {

    /** Lays [root]'s window out at a phone's size, 1080x1920: [list] shows 2+ rows, each far lower than the window, and starts below [root]'s toolbar. */
    private fun rowsFit(root: View, list: Int, toolbar: Boolean = true) {
        val rows = root.findViewById<RecyclerView>(list)
        // Each poll measures and lays out the whole window, not just the list, so the recycler
        // gets a real height and binds rows. The list is returned once it has two children.
        waitFor("2 rows") { rows.rootView.apply { measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY)); layout(0, 0, 1080, 1920) }
            rows.takeIf { it.childCount >= 2 } }
        (0 until rows.childCount).map { rows.getChildAt(it) }.forEach { assertTrue("row ${it.height} of ${rows.height}", it.height < 1920 / 4) }
        if (toolbar) {
            val bar = root.findViewById<View>(R.id.toolbar)
            // Both positions are window coordinates, with index 1 as the top. The list's top must
            // be at or below the toolbar's bottom, and a toolbar with zero height fails.
            val (at, barAt) = IntArray(2).also(rows::getLocationInWindow) to IntArray(2).also(bar::getLocationInWindow)
            assertTrue("list at ${at[1]}, toolbar ends at ${barAt[1] + bar.height}", bar.height > 0 && at[1] >= barAt[1] + bar.height)
        }
    }

    @Test
    fun savedPlacesAndTheOrdersListShowEachRowAtItsHeightBelowTheToolbar() {
        logIn()
        // Opens a second database handle, built the way the app builds it from the app's context.
        // Rows inserted here are what the saved-places screen is expected to list, and closing
        // this handle closes only this instance.
        val db = InfoDatabaseFactory(StorageModule()) { activity.application }.get() as InfoDatabase
        listOf("Home", "Work").forEach { db.addressDao().insert(MyAddressRoomModel(0, it, AddressDto("Sovetskaya Street 1", null, null, CoordinateDto(55.9156, 36.8601)), null, null, null, null)) }
        db.close()
        // Creates two orders with no driver advances, so the orders list has two rows.
        repeat(2) { serverOrder(0) }
        menu().presenter.openMyAddress()
        rowsFit(waitScreen<MyAddressFragment>().requireView(), R.id.myAddressRecyclerView)
        activity.onBackPressed()
        // Back is pressed only after the map's presenter reports that the client has orders.
        waitFor("the orders known") { (screen() as? DepartureMapFragment)?.presenter?.takeUnless { it.isOrdersEmpty() } }
        activity.onBackPressed() // the map's back opens the orders
        rowsFit(waitScreen<OrdersListFragment>().requireView(), R.id.ordersListRecyclerView)
    }

    @Test
    fun theLanguagesAndTheDriversTicketsShowEachRowAtItsHeight() {
        logIn()
        menu().presenter.openSettings()
        val language = waitScreen<SettingsFragment>().requireView().findViewById<View>(R.id.settingsLanguageTextView)
        // Each poll taps the language row until the dialog shows its list, because a tap while a
        // request runs is ignored. null.also returns null, so waitFor keeps polling after each
        // tap.
        val languages = waitFor("the languages") {  // taps count once no request runs
            ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialogSetLanguageRecyclerView) ?: null.also { tap(language) } }
        rowsFit(languages.rootView, R.id.dialogSetLanguageRecyclerView, toolbar = false)
        menu().presenter.openHitchhikingFilter()
        val screen = waitScreen<HitchhikingFilterFragment>()
        // Maps each hitchhike place name from the server's list to a NamedValue carrying its id.
        val places = Regex("\"id\":(\\d+),\"name\":\"([^\"]+)\"").findAll(serverCall("GET", "hitchhike/addresses?limit=10"))
            .associate { it.groupValues[2] to NamedValue(it.groupValues[1].toLong(), it.groupValues[2], null) }
        val day = LocalDate.now().plusDays(1)
        // The presenter takes a 0-based month, so for example June, monthValue 6, is passed as 5.
        // Tomorrow is used so the whole day lies ahead.
        screen.presenter.setTicketsDate(day.year, day.monthValue - 1, day.dayOfMonth)
        screen.presenter.setTimeTicket(0, 0) // the day's tickets from midnight on, whatever the clock says
        // getValue throws if the server's list lacks either name.
        screen.presenter.selectDestinationAddress(places.getValue("Moscow"))
        screen.presenter.selectOriginAddress(places.getValue("Istra"))
        rowsFit(screen.requireView(), R.id.fragmentHitchhikingFilterDriversTicketsRecyclerView)
    }
}
