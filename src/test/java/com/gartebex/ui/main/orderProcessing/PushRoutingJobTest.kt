package com.gartebex.ui.main.orderProcessing

import android.content.Intent
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** J25: a tapped push starts MainActivity with its kind and orderId; the start opens the screen of that kind for that order. */
class PushRoutingJobTest : AppJob() {
    /** The tap: FCM starts the launcher activity with the message's data as extras. */
    private fun tap(kind: String, id: Long) {
        val intent = Intent(activity, MainActivity::class.java).putExtra("kind", kind).putExtra("orderId", id.toString())
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun aTappedOrderAssignedPushOpensTheTrackingOfItsOrder() {
        logIn()
        val id = serverOrder(1)
        tap("order-assigned", id)
        val tracking = waitScreen<OrderProcessingFragment>()
        assertEquals(id, tracking.requireArguments().getLong("idOrderInfo"))
        waitFor("the assigned state shown") { tracking.view?.findViewById<TextView>(R.id.orderStatusStateTextView)?.text?.takeIf { it == "Car assigned" } }
    }

    @Test
    fun aTappedOrderCompletedPushOpensTheCompletionOfItsOrder() {
        logIn()
        val id = serverOrder(4)
        tap("order-completed", id)
        assertEquals(id, waitScreen<OrderCompletionFragment>().requireArguments().getLong("idRoute"))
    }
}
