package com.gartebex.ui.main.orderCreation

import android.app.Application
import com.gartebex.mapping.OtherPaymentMethod
import com.gartebex.mapping.dto.ParamsForCreateOrderNetworkModel
import com.gartebex.mapping.toCacheEntry
import com.gartebex.model.EstimationOrder
import com.gartebex.model.Point2
import com.gartebex.repository.impl.OrderRepositoryImpl
import com.gartebex.ui.customView.tariffsRecycler.TariffsPresenter
import com.gartebex.ui.customView.tariffsRecycler.TariffsView
import com.gartebex.ui.main.orderOptions.RangeOptionsPresenter
import com.gartebex.ui.main.orderOptions.RangeOptionsView
import com.gartebex.ui.main.timePicker.TimePickerPresenter
import com.gartebex.ui.main.timePicker.TimePickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.Calendar

/**
 * The order-creation job on the server replacement, step by step as the order screens drive it: a destination, the
 * estimates per tariff, a tariff, an option and a comment, a later time, the personal account, then the order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderCreationJobTest {
    private val g = OrderGraph()

    @After
    fun tearDown() = g.server.stop()

    @Test
    fun orderIsCreatedWithTheChosenTariffOptionCommentTimeAndPayment() {
        g.logInAt("+7 900 123-45-67", 55.9156, 36.8601)
        g.trip.setDriverAddress(g.place("Lenina Street 21", 55.9203, 36.8539))

        // the tariff strip asks for every visible tariff's estimate
        val shown = mutableMapOf<Long, EstimationOrder>()
        val tariffs = TariffsPresenter(g.estimates)
        tariffs.attachView(object : TariffsView {
            override fun setEstimates(tariffToEstimateMap: Map<Long, EstimationOrder>) { shown.putAll(tariffToEstimateMap) }
            override fun showLoading(id: Long) = Unit
            override fun setEstimateTime(id: Long, time: Int) = Unit
            override fun showEstimate(id: Long, estimateOrder: EstimationOrder, route: List<Point2>, price: Double?) = Unit
        })
        tariffs.loadEstimatesFor(listOf(1L, 2L, 3L), 1L)
        assertTrue(g.await { shown.size == 3 })
        assertTrue(shown.getValue(2L).cost.amount > shown.getValue(1L).cost.amount)

        g.trip.setTripDuration(2L)
        val options = RangeOptionsPresenter(g.router, g.trip, g.service)
        options.attachView(g.view<RangeOptionsView>())
        options.setOptionChecked(11L, true)
        options.onCommentChanged("Gate 3")
        options.onBackPressed()
        assertEquals(listOf(11L), g.trip.getTripIds())

        val time = TimePickerPresenter(g.router, g.trip)
        time.attachView(g.view<TimePickerView>())
        val now = Calendar.getInstance()
        time.confirmOrderTime(24L * 60 + now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE))
        assertEquals("absolute", g.trip.getVehicleInfo().type)

        g.trip.setCard(OtherPaymentMethod(id = 1L).toCacheEntry())
        // the chosen tariff's estimate, with its option, gives the token the order is made with
        g.trip.setNote(g.estimates.getOrdersById(listOf(2L)).blockingGet().estimationOrder.first().estimationToken)
        g.trip.setPrice(BigDecimal.ZERO)
        val id = g.trip.observeTripId().blockingGet()

        val sent = g.last<ParamsForCreateOrderNetworkModel>("createOrder")
        assertEquals(2L, sent.tariff)
        assertEquals(listOf(11L), sent.options)
        assertEquals("Gate 3", sent.comment)
        assertTrue(sent.time!!.value.startsWith(java.time.LocalDate.now().plusDays(1).toString()))
        assertEquals("personalAccount", sent.paymentMethod.type)
        assertEquals(2, sent.route.size)
        assertTrue(OrderRepositoryImpl(g.app).getOrders().blockingGet().any { it.id == id })
    }
}
