/*
 * Logs in, creates a server order with an assigned car and opens it on the tracking screen, then
 * opens the address-details editor from there. It fills entrance, flat and comment and confirms.
 * It then reads the order back from the server and checks that the first route point holds the
 * three values. The pickup address text is awaited before typing, so the fields are filled on a
 * loaded screen.
 */
package com.gartebex.ui.main.addressDetails

import android.widget.EditText
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

/** J11: on a car-assigned order the client enters entrance, flat and a comment for the pickup; the server's order keeps them. */
class AddressDetailsJobTest : AppJob() {
    @Test
    fun entranceFlatAndCommentReachTheOrdersPickup() {
        logIn()
        val id = serverOrder(1)

        activity.presenter.openOrder(id) // as the tapped order-assigned push does
        val tracking = waitScreen<OrderProcessingFragment>()
        // Waits for this status text, so the editor is opened from an order whose car is assigned.
        waitFor("the assigned car") { tracking.view?.findViewById<TextView>(R.id.orderStatusStateTextView)?.text?.takeIf { it == "Car assigned" } }
        tracking.presenter.openAddressDetailsEdit()
        val details = waitScreen<AddressDetailsEditFragment>()
        val v = details.requireView()
        waitFor("the pickup address") { v.findViewById<TextView>(R.id.addressDetailsEditAddressTextView).text.takeIf { it.isNotEmpty() } }
        v.findViewById<EditText>(R.id.addressDetailsFrontDoorNumberEditText).setText("2")
        v.findViewById<EditText>(R.id.addressDetailsFlatNumberEditText).setText("45")
        v.findViewById<EditText>(R.id.addressDetailsCommentEditText).setText("Blue door")
        v.findViewById<TextView>(R.id.addressDetailsEditDoneTextView).let(::tap)

        waitScreen<OrderProcessingFragment>()
        // routes[0] is the pickup point; its JSON keys entrance, flat and comments hold the three
        // fields, in that order.
        val pickup = JsonParser().parse(serverCall("GET", "orders/$id")).asJsonObject.getAsJsonArray("routes")[0].asJsonObject
        assertEquals(listOf("2", "45", "Blue door"), listOf("entrance", "flat", "comments").map { pickup.get(it).asString })
    }
}
