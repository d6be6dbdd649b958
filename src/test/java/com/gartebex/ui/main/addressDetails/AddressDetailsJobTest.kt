package com.gartebex.ui.main.addressDetails

import android.widget.EditText
import android.widget.TextView
import com.gartebex.App
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/** J11: on a car-assigned order the client enters entrance, flat and a comment for the pickup; the server's order keeps them. */
class AddressDetailsJobTest : AppJob() {
    private fun call(method: String, path: String, body: String? = null): JsonObject {
        val prefs = (activity.application as App).preferences
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("X-Client-Id", prefs.getRegistrationId().toString())
        c.setRequestProperty("X-Secret-Key", prefs.getSecretKey())
        if (body != null) { c.doOutput = true; c.setRequestProperty("Content-Type", "application/json"); c.outputStream.write(body.toByteArray()) }
        return c.inputStream.bufferedReader().readText().let { if (it.isBlank()) JsonObject() else JsonParser().parse(it).asJsonObject }
    }

    @Test
    fun entranceFlatAndCommentReachTheOrdersPickup() {
        logIn()
        val token = call("POST", "estimations", """{"route":[{"latitude":55.9156,"longitude":36.8601},{"latitude":55.9141,"longitude":36.8622}],"tariffs":[{"tariffId":1}]}""")
            .getAsJsonArray("estimations")[0].asJsonObject.get("estimationToken").asString
        fun stop(name: String, lat: Double, lon: Double) = """{"address":{"name":"$name","position":{"latitude":$lat,"longitude":$lon}}}"""
        val id = call("POST", "orders", """{"estimationToken":"$token","tariff":1,"route":[${stop("Sovetskaya Street 1", 55.9156, 36.8601)},${
            stop("Sovetskaya Street 14", 55.9141, 36.8622)}]}""").get("id").asLong
        call("POST", "sim/orders/$id/advance")

        activity.presenter.openOrder(id) // as the tapped order-assigned push does
        val tracking = waitScreen<OrderProcessingFragment>()
        waitFor("the assigned car") { tracking.view?.findViewById<TextView>(R.id.orderStatusStateTextView)?.text?.takeIf { it == "Car assigned" } }
        tracking.presenter.openAddressDetailsEdit()
        val details = waitScreen<AddressDetailsEditFragment>()
        val v = details.requireView()
        waitFor("the pickup address") { v.findViewById<TextView>(R.id.addressDetailsEditAddressTextView).text.takeIf { it.isNotEmpty() } }
        v.findViewById<EditText>(R.id.addressDetailsFrontDoorNumberEditText).setText("2")
        v.findViewById<EditText>(R.id.addressDetailsFlatNumberEditText).setText("45")
        v.findViewById<EditText>(R.id.addressDetailsCommentEditText).setText("Blue door")
        v.findViewById<TextView>(R.id.addressDetailsEditDoneTextView).performClick()

        waitScreen<OrderProcessingFragment>()
        val pickup = call("GET", "orders/$id").getAsJsonArray("routes")[0].asJsonObject
        assertEquals(listOf("2", "45", "Blue door"), listOf("entrance", "flat", "comments").map { pickup.get(it).asString })
    }
}
