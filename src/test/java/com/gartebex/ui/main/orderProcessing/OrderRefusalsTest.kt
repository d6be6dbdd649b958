/*
 * Checks that when the server refuses a cancel or an option change, because the trip has already
 * moved on, the app stays with the order as the server has it. Each test opens tracking, advances
 * the order on the server behind the app's back, then acts in the app and compares the screen and
 * the server's order afterwards.
 */
package com.gartebex.ui.main.orderProcessing

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J11-J12 error paths: a change or a cancel the server refuses (the trip moved on) leaves the order as the server has it. */
class OrderRefusalsTest : AppJob() {
    private fun order(id: Long): JsonObject = JsonParser().parse(serverCall("GET", "orders/$id")).asJsonObject
    private fun tracking(id: Long): OrderProcessingFragment {
        // Waits until the presenter holds the order's info, so the first server answer has arrived
        // before the test acts.
        activity.presenter.openOrder(id)
        return waitFor("tracking") { (screen() as? OrderProcessingFragment)?.takeIf { it.presenter.orderInfo != null } }
    }
    /**
     * Ten rounds of real sleep plus looper time, about one second of each, so answers from
     * background threads are delivered.
     */
    private fun settle() = repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun aRefusedCancelLeavesTheTrackingOnTheOrder() {
        logIn()
        val id = serverOrder(1)
        val screen = tracking(id)
        // Three advances take the order to statusId 5, which the end of the test checks.
        repeat(3) { serverCall("POST", "sim/orders/$id/advance") }            // meanwhile the trip was made
        tap(screen.requireView().findViewById(R.id.orderStatusButtonDeleteOrderTextView))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogDefaultBuilderYes))
        settle()                                                               // the refusal (409) has come back
        // assertSame: the same fragment instance must still be the current screen.
        assertSame("not left as if cancelled", screen, screen())
        assertEquals("completed, not cancelled", 5, order(id)["statusId"].asInt)
    }

    @Test
    fun aRefusedOptionChangeReturnsToTheTracking() {
        logIn()
        val id = serverOrder(0)
        // As in the change test, prolonging first keeps a prolongation offer from opening instead
        // of tracking.
        serverCall("POST", "orders/$id/prolongation", """{"prolongation":10}""")
        tap(tracking(id).requireView().findViewById(R.id.orderStatusButtonChangeOrderTextView))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogChangeOrderParamsChangeOptionsTextView))
        val options = waitScreen<EditOrderOptionsFragment>()
        repeat(3) { serverCall("POST", "sim/orders/$id/advance") }            // the trip starts meanwhile
        // The list is laid out at a fixed size so its first row exists to be tapped.
        val row = waitFor("an option") { options.view?.findViewById<RecyclerView>(R.id.fragmentEditOrderOptionsOptionRecyclerView)?.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }?.getChildAt(0) }
        tap(row); settle()                                                     // refused: options can't change in the trip
        // The refusal must bring the app back to a tracking screen whose view is in place.
        waitFor("back on the tracking") { (screen() as? OrderProcessingFragment)?.view?.findViewById<TextView>(R.id.orderStatusStateTextView) }
        // No product is selected on the server, so the refused change was not applied.
        assertEquals(false, order(id)["products"].asJsonArray.any { it.asJsonObject["selected"].asBoolean })
    }
}
