package com.gartebex.ui.main.orderProcessing

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J13: from the tracking screen's call button the driver is asked to call (via the server) or dialed, and the dispatcher asked for a callback. */
class CallJobTest : AppJob() {
    /** Taps [view] until the app takes it (it ignores taps while a request runs) and a new dialog shows. */
    private fun tapForDialog(view: View) = ShadowDialog.getLatestDialog().let { old ->
        waitFor("a dialog") { tap(view); ShadowDialog.getLatestDialog().takeIf { it !== old && it.isShowing } } }
    private fun answer(yes: Boolean) = tap(ShadowDialog.getLatestDialog().findViewById(if (yes) R.id.dialogDefaultBuilderYes else R.id.dialogDefaultBuilderNo))

    @Test
    fun theDriverIsCalledAndTheDispatcherAskedToCallBack() {
        logIn()
        val id = serverOrder(1)
        activity.presenter.openOrder(id)
        val tracking = waitScreen<OrderProcessingFragment>()
        waitFor("the assigned car") { tracking.view?.findViewById<TextView>(R.id.orderStatusStateTextView)?.text?.takeIf { it == "Car assigned" } }
        val call = tracking.requireView().findViewById<View>(R.id.orderStatusCallImageView)
        assertEquals("the call button is offered", View.VISIBLE, call.visibility)

        tapForDialog(call); answer(yes = false)                 // "driver": the server has the driver call back
        answer(yes = true)                                      // "ask the driver to call?"
        waitFor("driver asked to call") { server.driverCallRequested(id).takeIf { it } }

        tapForDialog(call); answer(yes = true)                  // "dispatcher"
        answer(yes = true)                                      // "ask the dispatcher to call back?"
        assertEquals(listOf("+79001234567"), waitFor("callback asked") { server.callbacks().takeIf { it.isNotEmpty() } })

        server.driverCall = "direct"                            // a service where the client dials the driver
        waitFor("the direct call known") { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11))   // the next poll
            tracking.presenter.orderInfo?.driver?.assigneeCall?.allow?.takeIf { it == "direct" } }
        tapForDialog(call); answer(yes = false)
        val chooser = shadowOf(activity).nextStartedActivity
        val dial = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+79000000001", dial.data.toString())     // the assigned driver's number
    }
}
