/*
 * Checks, without driving the app, the OrderState rules the tracking screen relies on and how
 * OrderProcessingViewState replays view commands. The first test maps each server id to a state
 * and requires the id to equal the enum's ordinal. The second checks each state's flags and
 * default map settings. The third queues calls with no view attached, then attaches a reflective
 * proxy view that records every call by name and arguments, and counts what reaches it.
 */
package com.gartebex.ui.main.orderProcessing

import com.gartebex.OrderState
import com.gartebex.model.Ride
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale

/** The rules the tracking screen rests on: how server states map, what each state offers, how view calls are kept. */
class OrderTrackingRulesTest {

    @Test
    fun serverStatesMapByIdAndTheScreenBranchesOnTheirOrdinals() {
        val expected = mapOf(1 to OrderState.CREATE, 2 to OrderState.SET, 3 to OrderState.WAIT, 4 to OrderState.WORK,
            5 to OrderState.DONE, 6 to OrderState.REJECTED, 9 to OrderState.CANCELED)
        expected.forEach { (id, state) ->
            assertEquals(state, OrderState.fromId(id))
            // The id must equal the ordinal: 9 for CANCELED makes it the tenth constant, so
            // inserting a constant before it breaks this.
            assertEquals("the presenter's ordinal branches", id, state.ordinal)
        }
        // Both a missing id and an id outside the table, such as 42, fall back to START.
        assertEquals(OrderState.START, OrderState.fromId(null))
        assertEquals(OrderState.START, OrderState.fromId(42))
    }

    @Test
    fun whatEachStateOffers() {
        assertTrue(OrderState.CREATE.isShowAnimation)
        assertFalse(OrderState.SET.isShowAnimation)
        listOf(OrderState.CREATE, OrderState.SET, OrderState.WAIT).forEach { assertTrue(it.isShowButtonDeleteOrder) }
        listOf(OrderState.WORK, OrderState.DONE).forEach { assertFalse(it.isShowButtonDeleteOrder) }
        listOf(OrderState.SET, OrderState.WAIT, OrderState.WORK).forEach { assertTrue(it.isShowButtonZoomMaps) }
        assertFalse(OrderState.CREATE.isShowButtonZoomMaps)
        // the map: nearby cars while searching, the car followed once assigned, the route during the trip
        assertEquals(true, OrderState.CREATE.defaultMapCustomizingOrderState?.cashOnly)
        // The safe call means a null map setting also fails here, since null is not equal to true.
        assertEquals(true, OrderState.SET.defaultMapCustomizingOrderState?.shared)
        // The !! turns a missing WORK setting into an exception rather than an assertion message.
        assertTrue(OrderState.WORK.defaultMapCustomizingOrderState!!.reserved)
    }

    @Test
    fun viewStateKeepsCommandsByStrategy() {
        val state = OrderProcessingViewState()
        state.showCarInfo("250")                 // AddToEndSingle: the last call is kept
        state.showCarInfo("260")
        state.showToast("50")                    // Skip: dropped without a view
        state.setLocale(Locale.ROOT)             // Skip as well
        val calls = mutableListOf<String>()
        // The proxy answers hashCode and equals itself, so it can be stored and compared like a
        // normal object. Every other call is recorded as its name followed by its argument list,
        // e.g. showCarInfo[260].
        val view = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OrderProcessingView::class.java)) { proxy, m, a ->
            when (m.name) {
                "hashCode" -> 1
                "equals" -> proxy === a[0]
                else -> { calls += m.name + (a?.toList() ?: emptyList<Any>()); null }
            }
        } as OrderProcessingView
        state.attachView(view)
        // Only the last showCarInfo is replayed; the toast and the locale queued before attaching
        // never reach the view.
        assertEquals(listOf("showCarInfo[260]"), calls)
        state.showOrderState(Ride(statusId = 2))
        // With a view attached, showOrderState is passed straight through, bringing the count to
        // two.
        assertEquals(2, calls.size)
    }
}
