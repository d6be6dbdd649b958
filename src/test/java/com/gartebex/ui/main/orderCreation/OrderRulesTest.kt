/*
 * Checks order-creation rules through presenters and repositories rather than screens. Price
 * formatting and wait times come from fixed estimates fed to a presenter. Options, comment and
 * order time go through the real OrderGraph against the stub server, and their effects are read
 * back from the order draft, the recorded routes and fresh estimates.
 */
package com.gartebex.ui.main.orderCreation

import android.app.Application
import com.gartebex.domain.OrderRepository
import com.gartebex.model.Cost
import com.gartebex.model.EstimationOrder
import com.gartebex.model.EstimationsOrder
import com.gartebex.model.Point2
import com.gartebex.ui.customView.tariffsRecycler.TariffsPresenter
import com.gartebex.ui.customView.tariffsRecycler.TariffsView
import com.gartebex.ui.main.orderOptions.RangeOptionsPresenter
import com.gartebex.ui.main.orderOptions.RangeOptionsView
import com.gartebex.ui.main.timePicker.TimePickerPresenter
import com.gartebex.ui.main.timePicker.TimePickerView
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

/** The rules order creation rests on: estimates and prices, options and comment, the order time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderRulesTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own graph and its own
     * started stub server, which tearDown stops.
     */
    private val g = OrderGraph()

    @After
    fun tearDown() = g.server.stop()

    /**
     * Every estimate costs 250 in the given kind; only its id, kind and wait seconds vary.
     */
    private fun estimate(id: Long, type: String, seconds: Long?) = EstimationOrder(id, Cost(type, BigDecimal("250")), seconds, "t$id", 60)

    @Test
    fun estimatesShowPricesByKindAndWaitInWholeMinutes() {
        // "total" shows the bare amount, "approximate" adds "~ ", and "minimum" fills the template
        // with no space before the currency.
        assertEquals("250 ₽", estimate(1, "total", null).formatPrice("₽", "from %s"))
        assertEquals("~ 250 ₽", estimate(1, "approximate", null).formatPrice("₽", "from %s"))
        assertEquals("from 250₽", estimate(1, "minimum", null).formatPrice("₽", "from %s"))

        val times = mutableMapOf<Long, Int>()
        // The repository answers every request with the same three estimates, so the presenter
        // works independently of the server.
        val presenter = TariffsPresenter(object : OrderRepository {
            override fun getOrder(orderId: Long) = getOrdersById(listOf(orderId))
            override fun getOrdersById(ids: List<Long>) = Single.just(EstimationsOrder(
                listOf(estimate(1, "total", 150), estimate(2, "total", 45), estimate(3, "total", null)), listOf(Point2(1.0, 2.0)), 1000.0))
            override fun countOrders(orderId: Long) = Single.just(0)
        })
        presenter.attachView(object : TariffsView {
            override fun setEstimates(tariffToEstimateMap: Map<Long, EstimationOrder>) =
                tariffToEstimateMap.forEach { (id, e) -> times[id] = e.submissionTime!!.toInt() }
            override fun showLoading(id: Long) = Unit
            override fun setEstimateTime(id: Long, time: Int) = Unit
            override fun showEstimate(id: Long, estimateOrder: EstimationOrder, route: List<Point2>, price: Double?) = Unit
        })
        presenter.loadEstimatesFor(listOf(1L, 2L, 3L), 1L)
        // setEstimates is delivered on the main thread, so await has to pump the looper until all
        // three tariffs have arrived.
        assertTrue(g.await { times.size == 3 })
        // 150 s shows as 2, 45 s as 1 and a missing time as -1.
        assertEquals(mapOf(1L to 2, 2L to 1, 3L to -1), times)
    }

    @Test
    fun chosenOptionsAreEstimatedAndTheCommentIsKept() {
        g.logInAt("+7 900 222-33-44", 55.9156, 36.8601)
        g.trip.setDriverAddress(g.place("Dedovsk", 55.87, 37.12))
        g.trip.setTripDuration(1L)
        // The amount for tariff 1 before any option is chosen, used as the baseline.
        val plain = g.estimates.getOrdersById(listOf(1L)).blockingGet().estimationOrder.single().cost.amount

        val commands = mutableListOf<String>()
        val options = RangeOptionsPresenter(g.router, g.trip, g.service)
        options.attachView(g.view<RangeOptionsView>(commands))
        options.onCommentChanged("Call me")
        // The comment is stored at once, before back is pressed, and read back through
        // getDriverPhone.
        assertEquals("Call me", g.trip.getDriverPhone())
        options.setOptionChecked(13L, true)
        // A checked option is not yet in getTripIds; only onBackPressed commits it.
        assertNull(g.trip.getTripIds()?.singleOrNull())
        options.onBackPressed()
        assertEquals(listOf(13L), g.trip.getTripIds())
        assertTrue("showCloseButton" in commands && g.routes.last() == "exit")

        val withLuggage = g.estimates.getOrdersById(listOf(1L)).blockingGet().estimationOrder.single().cost.amount
        // compareTo ignores scale, so a difference of 50 counts as equal to 50.00.
        assertEquals(0, BigDecimal("50").compareTo(withLuggage - plain))
    }

    @Test
    fun aLaterTimeIsKeptAndAPastOneRefused() {
        val commands = mutableListOf<String>()
        val time = TimePickerPresenter(g.router, g.trip)
        time.attachView(g.view<TimePickerView>(commands))
        // 0 is refused: the view gets showIncorrectOrderDelayError and the stored value stays "0".
        time.confirmOrderTime(0)
        assertEquals("showIncorrectOrderDelayError", commands.last())
        assertEquals("0", g.trip.getVehicleInfo().value)

        // 2 * 24 * 60 = 2880 is accepted: the value becomes an absolute timestamp later than now,
        // and the picker exits.
        time.confirmOrderTime(2 * 24 * 60)
        assertEquals("absolute", g.trip.getVehicleInfo().type)
        assertTrue(g.trip.getVehicleInfo().value.toLong() > System.currentTimeMillis())
        assertEquals("exit", g.routes.last())

        // pauseTrip resets the stored value to "0".
        g.trip.pauseTrip()
        assertEquals("0", g.trip.getVehicleInfo().value)
    }
}
