/*
 * Switches on the settings for no SMS and no voice calls and saves them through the settings
 * presenter. It then checks that the next order the server holds carries both flags as true. To
 * make that order it centres the departure map, waits for a pickup address, searches destinations
 * for Lenina and picks the second result. It waits for a priced tariff, opens the bonus sheet and
 * taps its use-bonuses option until exactly one order is held.
 */
package com.gartebex.ui.main.settings

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.bonuspayment.BonusPaymentFragment
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.suke.widget.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J21 and J8: "no SMS" and "no voice calls", switched on in settings, go with the next order the user makes. */
class SettingsFlagsJobTest : AppJob() {
    @Test
    fun noSmsAndNoVoiceReachTheNextOrder() {
        logIn()
        waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }.presenter.openSettings()
        val settings = waitScreen<SettingsFragment>()
        // For each pair, the label is tapped, not the switch, and only while the switch reads
        // unchecked. The takeIf check stops a later call from tapping an already checked switch
        // back off.
        mapOf(R.id.settingsDisableSmsTextView to R.id.settingsDisableSmsSwitchButton, R.id.settingsDisableVoiceTextView to R.id.settingsDisableVoiceSwitchButton)
            .forEach { (label, switch) -> waitFor<SwitchButton>("switched on") {  // taps count once no request runs
                settings.requireView().findViewById<SwitchButton>(switch).takeIf { it.isChecked } ?: null.also { tap(settings.requireView().findViewById(label)) } } }
        settings.presenter.saveSettings()  // the toolbar's back
        val map = waitScreen<DepartureMapFragment>()
        activity.findViewById<MapView>(R.id.osmMapView).controller.setCenter(GeoPoint(55.9156, 36.8601))  // the user drags the map
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor("the pickup's address") { map.requireView().findViewById<TextView>(R.id.departureMapFragmentAddressTextView).text.takeIf { it.any(Char::isDigit) } }
        map.presenter.openDestination()
        tap(waitScreen<OrderCreationMapFragment>().requireView().findViewById(R.id.fragmentOrderCreationAddressDestinationLinerLayout))
        val search = waitScreen<GeocodingFragment>().requireView()
        search.findViewById<EditText>(R.id.geocodingAddressEditText).setText("Lenina")
        val found = search.findViewById<RecyclerView>(R.id.geocodingRecyclerView)
        // Waiting for more than one item makes position 1, bound below, a valid position.
        waitFor("addresses found") { found.adapter!!.itemCount.takeIf { it > 1 } }
        // The holder for position 1 is created and bound by hand, so the tap lands on a row view
        // whether or not the list has laid that row out.
        found.adapter!!.run { createViewHolder(found, getItemViewType(1)).also { bindViewHolder(it, 1) } }.itemView.findViewById<View>(R.id.rowGeocodingAddressContainerLinearLayout).let(::tap)
        val creation = waitScreen<OrderCreationMapFragment>()
        val tariffs = creation.requireView().findViewById<RecyclerView>(R.id.fragmentOrderCreationTariffsRecyclerView)
        // getChildAt(0) is the first tariff row laid out. Its cost text must hold a digit before
        // the wait ends.
        waitFor("the tariff's price") { tariffs.getChildAt(0)?.takeIf { it.findViewById<TextView>(R.id.tariffCostTextView).text.any(Char::isDigit) } }
        // Ten rounds of 25 ms real sleeps give other threads about 250 ms of wall time to post
        // back. Each round first runs whatever has reached the main looper.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        // taps count once no request runs
        val sheet = waitFor("the bonus sheet") { creation.childFragmentManager.fragments.firstOrNull { it is BonusPaymentFragment }?.view
            ?: null.also { tap(creation.requireView().findViewById(R.id.fragmentOrderCreationButtonLinearLayout)) } }
        waitFor("the bonus balance") { sheet.findViewById<TextView>(R.id.bonusPaymentIntPartOfBalanceTextView).text.takeIf { it.isNotEmpty() } }
        // singleOrNull gives null both while no order is held and when several are held. So the
        // use-bonuses option is tapped again on each call until exactly one order exists.
        val order = waitFor("the order on the server") { held("orders").values.singleOrNull() ?: null.also { tap(sheet.findViewById(R.id.bonusPaymentUseBonusesTextView)) } }
        // order.field must give Boolean true for both flags. A missing field gives a failed
        // comparison, not a skip.
        assertEquals(true, order.field("noSms"))
        assertEquals(true, order.field("noVoice"))
    }
}
