package com.gartebex.ui.main.orderProcessing

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.orderOptions.editOrderComment.EditOrderCommentFragment
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment
import com.gartebex.ui.main.orderProcessing.destinationAddresses.ProcessingDestinationAddressFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J11: the active order's comment, options, payment method and destinations changed from its tracking screen, sent and shown back. */
class OrderChangeJobTest : AppJob() {
    private fun order(id: Long): JsonObject = JsonParser().parse(serverCall("GET", "orders/$id")).asJsonObject
    /** The tracking screen, once it shows [text] (in its own views or its check and route widgets). */
    private fun tracking(text: String = "") = waitFor("tracking showing $text") { (screen() as? OrderProcessingFragment)?.takeIf { f -> f.view?.let(::texts)?.any { it.contains(text) } == true } }
    /** The change dialog of the tracking screen, and in it the item [item] tapped. */
    private fun change(item: Int) {
        tap(waitScreen<OrderProcessingFragment>().requireView().findViewById(R.id.orderStatusButtonChangeOrderTextView))
        tap(ShadowDialog.getLatestDialog().findViewById(item))
    }
    private fun row(screen: Fragment, list: Int, i: Int): View = waitFor("row $i") { screen.view?.findViewById<RecyclerView>(list)?.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }?.getChildAt(i) }

    @Test
    fun commentOptionsPaymentAndDestinationsAreChanged() {
        logIn()
        val stops = JsonParser().parse(serverCall("GET", "addresses?search=Sovetskaya")).asJsonArray.take(3)
        val token = Regex("\"estimationToken\":\"([^\"]+)\"").find(serverCall("POST", "estimations", """{"route":[${stops.joinToString(",") {
            it.asJsonObject["address"].asJsonObject["position"].toString() }}],"tariffs":[{"tariffId":1}]}"""))!!.groupValues[1]
        val id = JsonParser().parse(serverCall("POST", "orders", """{"estimationToken":"$token","route":$stops}""")).asJsonObject["id"].asLong
        val bind = JsonParser().parse(serverCall("POST", "cards")).asJsonObject["redirectUrl"].asString   // a card bound (J19 does it in the app)
        serverCall("GET", bind.removePrefix(server.url()))
        serverCall("POST", "orders/$id/prolongation", """{"prolongation":10}""")     // the search runs on: no prolongation offer
        activity.presenter.openOrder(id)
        tracking()

        change(R.id.dialogChangeOrderParamsChangeCommentTextView)
        val comment = waitScreen<EditOrderCommentFragment>().requireView()
        comment.findViewById<EditText>(R.id.fragmentEditOrderCommentEditText).setText("Gate 3, ring twice")
        tap(comment.findViewById(R.id.fragmentEditOrderCommentSubmitCommentTextView))
        tracking("Gate 3, ring twice")
        assertEquals("Gate 3, ring twice", order(id)["comment"].asString)

        change(R.id.dialogChangeOrderParamsChangeOptionsTextView)
        val options = waitScreen<EditOrderOptionsFragment>()
        tap(row(options, R.id.fragmentEditOrderOptionsOptionRecyclerView, 0))          // "Child seat" on (the switch's animation ends it)
        waitFor("option sent") { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); order(id)["products"].asJsonArray[0].asJsonObject["selected"].asBoolean.takeIf { it } }
        options.presenter.openOrderProcessing()
        tracking("Child seat")                                                     // a line of the price

        change(R.id.dialogChangeOrderParamsChangePaymentMethodTextView)
        tap(row(waitScreen<PaymentSelectionFragment>(), R.id.paymentSelectionRecyclerView, 1))   // the card: its sheet, "pay with it"
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.paymentOptionTypeUseForPayView))
        tracking("1001")                                                           // the card's last digits
        assertEquals("credit_card", order(id)["payment"].asJsonObject["type"].asString)

        repeat(3) { serverCall("POST", "sim/orders/$id/advance") }                   // assigned, arrived, in trip
        waitFor("in trip") { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); tracking()
            .takeIf { it.presenter.orderInfo?.statusId == 4 } }
        change(R.id.dialogChangeOrderParamsDestinationAddressesTextView)
        waitScreen<ProcessingDestinationAddressFragment>().onItemMoved(0, 1)         // the last stop dragged before the other
        activity.onBackPressed()
        val name = { stop: com.google.gson.JsonElement -> stop.asJsonObject["address"].asJsonObject["name"].asString }
        val route = { order(id)["routes"].asJsonArray.map(name) }
        assertEquals(listOf(0, 2, 1).map { name(stops[it]) }, waitFor("route reordered") { route().takeIf { it[1] == name(stops[2]) } })
    }
}
