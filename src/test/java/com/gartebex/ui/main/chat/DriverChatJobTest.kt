package com.gartebex.ui.main.chat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.App
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.ChatServer
import java.net.HttpURLConnection
import java.net.URL

/** J14: logged in with an assigned order, the tracking screen opens the chat; a sent message reaches the chat server, the driver's answer shows. */
class DriverChatJobTest : AppJob() {
    @Test
    fun passengerWritesToTheDriverAndSeesTheAnswer() {
        val chat = ChatServer(0).apply { start() }
        try {
            System.setProperty("gartebex.chat.url", chat.url())
            logIn()
            val order = createOrder()
            call("POST", "sim/orders/$order/advance", null)                     // a driver is assigned; its push is tapped
            Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }
                .invoke(activity, Intent(activity, activity.javaClass).putExtra("kind", "order-assigned").putExtra("orderId", "$order"))
            val tracking = waitScreen<OrderProcessingFragment>()
            val view = waitFor("chat screen") { (screen() as? ChatFragment)?.view ?: run { tracking.presenter.openChat(); null } }
            val edit = waitFor("message field") { view.findViewById<TextView>(R.id.fragmentMessagingTextToSendEditText) }
            edit.text = "I am at the gate"
            view.findViewById<View>(R.id.fragmentMessagingSendButton).performClick()
            assertEquals("Passenger", waitFor("message kept") { chat.messages(order).firstOrNull { it["text"] == "I am at the gate" } }["source"])
            chat.driverSays(order, "Coming in two minutes")
            val recycler = view.findViewById<RecyclerView>(R.id.fragmentMessagingChatRecycler)
            waitFor("driver's message shown") {
                recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                recycler.layout(0, 0, 1080, 1920)
                (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<TextView>(R.id.message_out_text)?.text?.toString() }
                    .firstOrNull { it == "Coming in two minutes" }
            }
        } finally { chat.stop(1000) }
    }

    /** The order the previous job (J4, tested elsewhere) leaves: a cash order between two places, made as the logged-in client. */
    private fun createOrder(): Long {
        val stops = JsonParser().parse(call("GET", "addresses?search=Sovetskaya", null)).asJsonArray
        val route = stops.take(2).joinToString(",") {
            val p = it.asJsonObject.getAsJsonObject("address").getAsJsonObject("position")
            """{"latitude":${p.get("latitude")},"longitude":${p.get("longitude")}}"""
        }
        val token = JsonParser().parse(call("POST", "estimations", """{"route":[$route],"tariffs":[{"tariffId":1,"options":[]}]}"""))
            .asJsonObject.getAsJsonArray("estimations")[0].asJsonObject.get("estimationToken").asString
        return JsonParser().parse(call("POST", "orders", """{"estimationToken":"$token","route":[${stops[0]},${stops[1]}],"paymentMethod":{"type":"cash","name":"cash"}}"""))
            .asJsonObject.get("id").asLong
    }

    private fun call(method: String, path: String, body: String?): String {
        val prefs = (activity.application as App).preferences
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("X-Client-Id", prefs.getRegistrationId().toString())
        c.setRequestProperty("X-Secret-Key", prefs.getSecretKey())
        if (body != null) { c.doOutput = true; c.setRequestProperty("Content-Type", "application/json"); c.outputStream.use { it.write(body.toByteArray()) } }
        check(c.responseCode < 400) { "$method $path: ${c.responseCode}" }
        return c.inputStream.bufferedReader().readText()
    }
}
