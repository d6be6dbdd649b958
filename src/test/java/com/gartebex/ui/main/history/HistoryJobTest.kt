package com.gartebex.ui.main.history

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.App
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsFragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/** J16: a finished order is in the history from the side menu; its details open; delete hides it on the server; the list pages by 15; return trip. */
class HistoryJobTest : AppJob() {
    private fun call(method: String, path: String, body: String? = null): String {
        val prefs = (activity.application as App).preferences
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("X-Client-Id", prefs.getRegistrationId().toString())
        c.setRequestProperty("X-Secret-Key", prefs.getSecretKey())
        if (body != null) { c.doOutput = true; c.setRequestProperty("Content-Type", "application/json"); c.outputStream.write(body.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    /** A finished trip on the server: an estimate, the order, and the stand-in driver through to completion. */
    private fun finishedOrder(): Long {
        val token = Regex("\"estimationToken\":\"([^\"]+)\"").find(call("POST", "estimations",
            """{"route":[{"latitude":55.9156,"longitude":36.8601},{"latitude":55.9141,"longitude":36.8622}],"tariffs":[{"tariffId":1}]}"""))!!.groupValues[1]
        fun stop(name: String, lat: Double, lon: Double) = """{"address":{"name":"$name","position":{"latitude":$lat,"longitude":$lon}}}"""
        val id = Regex("\"id\":(\\d+)").find(call("POST", "orders", """{"estimationToken":"$token","tariff":1,"route":[${
            stop("Sovetskaya Street 1", 55.9156, 36.8601)},${stop("Sovetskaya Street 14", 55.9141, 36.8622)}]}"""))!!.groupValues[1].toLong()
        repeat(4) { call("POST", "sim/orders/$id/advance") }
        return id
    }

    private fun openHistory(): HistoryFragment {
        (activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as SlidingMenuFragment).presenter.openHistory()
        return waitScreen()
    }

    @Test
    fun finishedOrderIsListedItsDetailsOpenAndDeleteHidesItOnTheServer() {
        logIn()
        val id = finishedOrder()
        val history = openHistory()
        val order = waitFor("the finished order in the list") { history.presenter.getItems().firstOrNull { it.id == id } }
        history.presenter.onOrderClicked(order)
        val details = waitScreen<HistoryDetailsFragment>()
        val toPay = waitFor("the price in the details") {
            details.view?.findViewById<TextView>(R.id.historyDetailsUsedToPayTextView)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertTrue(toPay, toPay.any { it.isDigit() })
        details.presenter.deleteOrder()
        val back = waitScreen<HistoryFragment>()
        waitFor("the order gone from the list") { back.presenter.getItems().takeIf { l -> l.none { it.id == id } } }
        assertEquals("[]", call("GET", "orders/history?limit=15"))
    }

    @Test
    fun theNextPageLoadsWhenTheListIsScrolledToItsEnd() {
        logIn()
        val ids = List(16) { finishedOrder() }
        val history = openHistory()
        waitFor("the first page of 15") { history.presenter.getItems().takeIf { it.size == 15 } }
        history.requireView().findViewById<RecyclerView>(R.id.fragmentHistoryRecyclerView).scrollToPosition(14)
        val all = waitFor("the second page") { history.presenter.getItems().takeIf { it.size == 16 } }
        assertEquals(ids.reversed(), all.map { it.id })
    }

    @Test
    fun returnTripOpensOrderCreationWithTheRouteReversed() {
        logIn()
        val id = finishedOrder()
        val history = openHistory()
        history.presenter.onOrderClicked(waitFor("the order") { history.presenter.getItems().firstOrNull { it.id == id } })
        val details = waitScreen<HistoryDetailsFragment>()
        waitFor("the details") { details.view?.findViewById<TextView>(R.id.historyDetailsUsedToPayTextView)?.text?.takeIf { it.isNotEmpty() } }
        details.presenter.repeatLastOrder()
        val route = waitScreen<OrderCreationMapFragment>().requireView().let { v ->
            waitFor("the route on order creation") { listOf(R.id.fragmentOrderCreationAddressNameTextView, R.id.fragmentOrderCreationAddressDestinationNameTextView)
                .map { v.findViewById<TextView>(it).text.toString() }.takeIf { it.none(String::isEmpty) } }
        }
        assertEquals(listOf("Sovetskaya Street 14", "Sovetskaya Street 1"), route)
    }
}
