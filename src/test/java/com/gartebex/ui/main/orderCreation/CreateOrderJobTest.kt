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
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.orderProlongation.OrderProlongationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J7 (two-step) and J8: the pickup under the map's pin, a destination found by search, the tariffs' estimates, a tariff, the order. */
class CreateOrderJobTest : AppJob() {
    private fun held(what: String): Map<*, *> = server.javaClass.getDeclaredField(what).apply { isAccessible = true }.get(server) as Map<*, *>
    private fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /** From the start to the order button, with the second tariff chosen; [beforeOrder] runs just before the button. */
    private fun orderSecondTariff(beforeOrder: () -> Unit = {}): Any {
        logIn()
        val map = waitScreen<DepartureMapFragment>()
        activity.findViewById<MapView>(R.id.osmMapView).controller.setCenter(GeoPoint(55.9156, 36.8601))  // the user drags the map
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val pickup = map.requireView().findViewById<TextView>(R.id.departureMapFragmentAddressTextView)
        waitFor("the pickup's address") { pickup.text.takeIf { it.any(Char::isDigit) } }
        map.presenter.openDestination()
        waitScreen<OrderCreationMapFragment>().requireView().findViewById<View>(R.id.fragmentOrderCreationAddressDestinationLinerLayout).performClick()
        val search = waitScreen<GeocodingFragment>().requireView()
        search.findViewById<EditText>(R.id.geocodingAddressEditText).setText("Lenina")
        val found = search.findViewById<RecyclerView>(R.id.geocodingRecyclerView)
        waitFor("addresses found") { found.adapter!!.itemCount.takeIf { it > 1 } }
        val row = found.adapter!!.run { createViewHolder(found, getItemViewType(1)).also { bindViewHolder(it, 1) } }
        row.itemView.findViewById<View>(R.id.rowGeocodingAddressContainerLinearLayout).performClick()

        val creation = waitScreen<OrderCreationMapFragment>()
        val tariffs = creation.requireView().findViewById<RecyclerView>(R.id.fragmentOrderCreationTariffsRecyclerView)
        val second = waitFor("the second tariff's price") {
            tariffs.getChildAt(1)?.takeIf { it.findViewById<TextView>(R.id.tariffCostTextView).text.any(Char::isDigit) }
        }
        val estimates = held("estimates").size
        second.performClick()
        waitFor("the chosen tariff's estimate") { held("estimates").size.takeIf { it > estimates } }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        beforeOrder()
        creation.requireView().findViewById<View>(R.id.fragmentOrderCreationButtonLinearLayout).performClick()
        // the bonus sheet comes up before the order (J8); the user pays with no bonuses
        val sheet = waitFor("the bonus sheet") { creation.childFragmentManager.fragments.firstOrNull { it is BonusPaymentFragment }?.view }
        waitFor("the bonus balance") { sheet.findViewById<TextView>(R.id.bonusPaymentIntPartOfBalanceTextView).text.takeIf { it.isNotEmpty() } }
        Thread.sleep(250)  // the app ignores a tap within 200 ms of the last one
        sheet.findViewById<View>(R.id.bonusPaymentUseBonusesTextView).performClick()
        return second.tag
    }

    @Test
    fun loggedInUserPicksADestinationAndATariffAndTheOrderIsCreated() {
        val tariff = orderSecondTariff()
        // tracking; while no car is found yet it offers to extend the search
        waitFor("the order's tracking") { screen()?.takeIf { it is OrderProcessingFragment || it is OrderProlongationFragment } }
        val order = held("orders").values.single()!!
        assertEquals(tariff, order.field("tariff"))
        assertEquals(2, (order.field("route") as List<*>).size)
    }

    @Test
    fun anEstimateThatExpiredBeforeTheOrderEndsInThePriceChangeMessage() {
        orderSecondTariff { held("estimates").values.forEach { e -> e!!.javaClass.getDeclaredField("expires").apply { isAccessible = true }.setLong(e, 0L) } }
        waitFor("the price-change message") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialogDefaultBuilderMessage)?.text?.takeIf { it == activity.getString(R.string.price_change) }
        }
        assertTrue(screen() is OrderCreationMapFragment)
        assertTrue(held("orders").isEmpty())
    }

    @Test
    fun aTariffTheServerRefusesEndsInTheFailScreen() {
        // the service withdrew the chosen tariff after pricing it: the estimate now stands for another one
        orderSecondTariff { held("estimates").values.forEach { e -> e!!.javaClass.getDeclaredField("tariff").apply { isAccessible = true }.setLong(e, 3L) } }
        waitScreen<FailScreenFragment>()
        assertTrue(held("orders").isEmpty())
    }
}
