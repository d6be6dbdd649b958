/*
 * Runs the two-step order journey: the pickup under the map's pin, a destination found by search,
 * the second tariff, and the bonus sheet. The shared helper orderSecondTariff takes two hooks, one
 * run after the first destination is set and one run just before the order button. The first test
 * uses the hooks to add a second destination, options and a time, then checks the stored order.
 * The other two tests use the last hook to change the server's held estimates by reflection, so
 * that ordering ends in the price-change dialog or the fail screen with no order stored.
 */
package com.gartebex.ui.main.orderCreation

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.bonuspayment.BonusPaymentFragment
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.failScreen.FailScreenFragment
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesFragment
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.gartebex.ui.main.timePicker.TimePickerFragment
import java.time.LocalDate
import java.time.LocalDateTime
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J7 (two-step) and J8: the pickup under the map's pin, a destination found by search, the tariffs' estimates, a tariff, the order. */
class CreateOrderJobTest : AppJob() {
    /** The search screen: types [text] and picks the second result. */
    private fun pick(text: String) {
        val search = waitScreen<GeocodingFragment>().requireView()
        search.findViewById<EditText>(R.id.geocodingAddressEditText).setText(text)
        val found = search.findViewById<RecyclerView>(R.id.geocodingRecyclerView)
        // Row 1 is always the one picked, so the wait lasts until at least two rows exist.
        waitFor("addresses found") { found.adapter!!.itemCount.takeIf { it > 1 } }
        found.adapter!!.run { createViewHolder(found, getItemViewType(1)).also { bindViewHolder(it, 1) } }
            .itemView.findViewById<View>(R.id.rowGeocodingAddressContainerLinearLayout).let(::tap)
    }

    /** From the start to the order button, with the second tariff chosen; [beforeTariffs] runs once the first destination is set, [beforeOrder] just before the button. */
    private fun orderSecondTariff(beforeTariffs: () -> Unit = {}, beforeOrder: () -> Unit = {}): Any {
        logIn()
        val map = waitScreen<DepartureMapFragment>()
        activity.findViewById<MapView>(R.id.osmMapView).controller.setCenter(GeoPoint(55.9156, 36.8601))  // the user drags the map
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val pickup = map.requireView().findViewById<TextView>(R.id.departureMapFragmentAddressTextView)
        // The order moves on only once the pickup text contains a digit, taken as the sign that an
        // address has been resolved.
        waitFor("the pickup's address") { pickup.text.takeIf { it.any(Char::isDigit) } }
        map.presenter.openDestination()
        waitScreen<OrderCreationMapFragment>().requireView().findViewById<View>(R.id.fragmentOrderCreationAddressDestinationLinerLayout).let(::tap)
        pick("Lenina")
        beforeTariffs()

        val creation = waitScreen<OrderCreationMapFragment>()
        val tariffs = creation.requireView().findViewById<RecyclerView>(R.id.fragmentOrderCreationTariffsRecyclerView)
        val second = waitFor("the second tariff's price") {
            tariffs.getChildAt(1)?.takeIf { it.findViewById<TextView>(R.id.tariffCostTextView).text.any(Char::isDigit) }
        }
        // The estimate count is taken before the tap; waiting for it to grow ties the wait to a
        // new estimate for the chosen tariff.
        val estimates = held("estimates").size
        second.let(::tap)
        waitFor("the chosen tariff's estimate") { held("estimates").size.takeIf { it > estimates } }
        // Idles the looper and sleeps between rounds so background replies are delivered before
        // the order button.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        beforeOrder()
        creation.requireView().findViewById<View>(R.id.fragmentOrderCreationButtonLinearLayout).let(::tap)
        // the bonus sheet comes up before the order (J8); the user pays with no bonuses
        val sheet = waitFor("the bonus sheet") { creation.childFragmentManager.fragments.firstOrNull { it is BonusPaymentFragment }?.view }
        waitFor("the bonus balance") { sheet.findViewById<TextView>(R.id.bonusPaymentIntPartOfBalanceTextView).text.takeIf { it.isNotEmpty() } }
        sheet.findViewById<View>(R.id.bonusPaymentUseBonusesTextView).let(::tap)
        // Returns the tapped row's tag, which the first test compares with the stored order's
        // tariff.
        return second.tag
    }

    @Test
    fun loggedInUserPicksADestinationAndATariffAndTheOrderIsCreated() {
        val at = LocalDateTime.now().plusHours(1)
        // The first lambda is beforeTariffs; the trailing one is beforeOrder.
        val tariff = orderSecondTariff({
            waitScreen<OrderCreationMapFragment>().presenter.openDestinationSearch()  // the "+" by the destination
            pick("Adasko")
            waitScreen<OrderCreationMapFragment>().presenter.openDestinations()
            waitScreen<DestinationAddressesFragment>().presenter.run { moveAddress(1, 0); goBack() }  // dragged to the top
        }) {  // the chosen tariff's options
            waitScreen<OrderCreationMapFragment>().presenter.openRangeOptions()
            waitScreen<RangeOptionsFragment>().presenter.run { setOptionChecked(11, true); setOptionChecked(13, true); onCommentChanged("Gate 3"); onBackPressed() }
            waitScreen<OrderCreationMapFragment>().presenter.openTimePicker()
            // The same minutes-since-midnight value as on the one screen, plus 1440 when the time
            // falls on the next day.
            waitScreen<TimePickerFragment>().presenter.confirmOrderTime(at.hour * 60L + at.minute + if (at.toLocalDate() > LocalDate.now()) 1440 else 0)
            waitScreen<OrderCreationMapFragment>()
            waitFor("the estimate with the options") { held("estimates").values.firstOrNull { it!!.field("options") == listOf(11L, 13L) } }
            repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        }
        // tracking, with the order's payment shown; a pre-order is offered no search extension
        waitFor("the order's tracking") { (screen() as? OrderProcessingFragment)?.view?.findViewById<TextView>(R.id.orderStatusNamePayTextView)?.text?.takeIf { it.isNotEmpty() } }
        shadowOf(Looper.getMainLooper()).idle()
        // Checked again after one more idle, so a late switch to another screen would fail the
        // test.
        assertTrue(screen() is OrderProcessingFragment)
        val order = held("orders").values.single()!!
        assertEquals(tariff, order.field("tariff"))
        assertEquals(listOf("Adasko Street, 5, Istra", "Lenina Street, 3, Istra"), (order.field("route") as List<*>).drop(1).map { (it as Map<*, *>)["address"].let { a -> (a as Map<*, *>)["name"] } })
        assertEquals(listOf(11L, 13L), order.field("options"))
        assertEquals("Gate 3", order.field("comment"))
        assertEquals(at.toString().take(16), (order.field("time") as com.google.gson.JsonObject)["value"].asString.take(16))
    }

    @Test
    fun anEstimateThatExpiredBeforeTheOrderEndsInThePriceChangeMessage() {
        // Sets each held estimate's private expires field to 0 while holding the server's lock, so
        // the estimates are expired by the time the order arrives.
        orderSecondTariff { synchronized(server) { held("estimates").values.forEach { e -> e!!.javaClass.getDeclaredField("expires").apply { isAccessible = true }.setLong(e, 0L) } } }
        waitFor("the price-change message") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialogDefaultBuilderMessage)?.text?.takeIf { it == activity.getString(R.string.price_change) }
        }
        // The user stays on order creation and no order is stored.
        assertTrue(screen() is OrderCreationMapFragment)
        assertTrue(held("orders").isEmpty())
    }

    @Test
    fun aTariffTheServerRefusesEndsInTheFailScreen() {
        // the service withdrew the chosen tariff after pricing it: the estimate now stands for another one
        orderSecondTariff { synchronized(server) { held("estimates").values.forEach { e -> e!!.javaClass.getDeclaredField("tariff").apply { isAccessible = true }.setLong(e, 3L) } } }
        // The server refusing the tariff must lead to the fail screen rather than tracking.
        waitScreen<FailScreenFragment>()
        assertTrue(held("orders").isEmpty())
    }
}
