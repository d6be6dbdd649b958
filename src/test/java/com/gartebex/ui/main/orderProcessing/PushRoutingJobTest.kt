package com.gartebex.ui.main.orderProcessing

import android.content.Intent
import android.widget.TextView
import com.gartebex.App
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL

/** J25: a tapped push starts MainActivity with its kind and orderId; the start opens the screen of that kind for that order. */
class PushRoutingJobTest : AppJob() {
    private fun call(method: String, path: String, body: String? = null): String {
        val prefs = (activity.application as App).preferences
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("X-Client-Id", prefs.getRegistrationId().toString())
        c.setRequestProperty("X-Secret-Key", prefs.getSecretKey())
        if (body != null) { c.doOutput = true; c.setRequestProperty("Content-Type", "application/json"); c.outputStream.write(body.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    /** The client's order on the server, moved on by the stand-in driver [advances] times (1: assigned, 4: completed). */
    private fun order(advances: Int): Long {
        val token = Regex("\"estimationToken\":\"([^\"]+)\"").find(call("POST", "estimations",
            """{"route":[{"latitude":55.9156,"longitude":36.8601},{"latitude":55.9141,"longitude":36.8622}],"tariffs":[{"tariffId":1}]}"""))!!.groupValues[1]
        fun stop(name: String, lat: Double, lon: Double) = """{"address":{"name":"$name","position":{"latitude":$lat,"longitude":$lon}}}"""
        val id = Regex("\"id\":(\\d+)").find(call("POST", "orders", """{"estimationToken":"$token","tariff":1,"route":[${
            stop("Sovetskaya Street 1", 55.9156, 36.8601)},${stop("Sovetskaya Street 14", 55.9141, 36.8622)}]}"""))!!.groupValues[1].toLong()
        repeat(advances) { call("POST", "sim/orders/$id/advance") }
        return id
    }

    /** The tap: FCM starts the launcher activity with the message's data as extras. */
    private fun tap(kind: String, id: Long) {
        val intent = Intent(activity, MainActivity::class.java).putExtra("kind", kind).putExtra("orderId", id.toString())
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun aTappedOrderAssignedPushOpensTheTrackingOfItsOrder() {
        logIn()
        val id = order(1)
        tap("order-assigned", id)
        val tracking = waitScreen<OrderProcessingFragment>()
        assertEquals(id, tracking.requireArguments().getLong("idOrderInfo"))
        waitFor("the assigned state shown") { tracking.view?.findViewById<TextView>(R.id.orderStatusStateTextView)?.text?.takeIf { it == "Car assigned" } }
    }

    @Test
    fun aTappedOrderCompletedPushOpensTheCompletionOfItsOrder() {
        logIn()
        val id = order(4)
        tap("order-completed", id)
        assertEquals(id, waitScreen<OrderCompletionFragment>().requireArguments().getLong("idRoute"))
    }
}
