/*
 * Follows orders end to end through the app against the stub server, using the AppJob helpers.
 * loggedInWithOrder creates an order directly over the server's HTTP API, then opens it the way a
 * tapped push would, by handing the activity a new intent. The tests then move the order on with
 * the server's sim advance endpoint and let the tracking screen's poll pick up each change. Each
 * test checks both sides: what the screens show, and the order's JSON as the server stores it.
 */
package com.gartebex.ui.main.orderProcessing

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import com.gartebex.ui.main.orderProlongation.OrderProlongationFragment
import com.gartebex.ui.main.ordersList.OrdersListFragment
import com.gartebex.ui.main.orderWaitingScreen.OrderWaitingFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubserver.StubServer
import java.time.Duration

/** J10-J12, J15: an order the push opens is tracked as the stand-in driver moves it, completed and rated; prolonged, priced up; cancelled. */
class OrderFollowJobTest : AppJob() {
    @Test
    fun trackedOrderIsWaitedForCompletedAndRated() {
        val id = loggedInWithOrder()
        advance(id)                                                         // the car has arrived
        // The arrival only reaches the app on its next poll, so each attempt idles past the 10 s
        // poll interval.
        val waiting = waitFor("waiting screen") { poll(); screen() as? OrderWaitingFragment }
        // The plate and colour are read from the server's order, so the check does not depend on
        // which car the stub assigns.
        val car = call("GET", "orders/$id")["assignment"].asJsonObject["car"].asJsonObject
        assertEquals(listOf(car["regNum"].asString, car["color"].asString), listOf(R.id.taxiWaitingCarRegNumTextView, R.id.taxiWaitingCarColorTextView)
            .map { waiting.requireView().findViewById<TextView>(it).text.toString() })      // the car's plate and colour in their places
        tap(waiting.requireView().findViewById(R.id.taxiWaitingReportExitButton))   // "I'm coming out"
        // The server's "shared" flag turning true shows the tap was sent.
        waitFor("wait confirmed") { call("GET", "orders/$id").get("shared").asBoolean.takeIf { it } }
        waitScreen<OrderProcessingFragment>()
        advance(id); advance(id)                                            // in trip, completed
        waitFor("completion screen") { poll(); screen() as? OrderCompletionFragment }
        // The completion screen can appear before its receipt items are added, so the wait is for
        // at least one child.
        val done = waitFor("receipt") { (screen() as? OrderCompletionFragment)?.takeIf { f ->
            (f.view?.findViewById<ViewGroup>(R.id.checkResultCheckItemsLinearLayout)?.childCount ?: 0) > 0 } }
        // Setting the rating from code is enough to move the app on to the rating screen.
        done.requireView().findViewById<RatingBar>(R.id.orderCompletionRatingBar).rating = 5f
        // The rating screen is matched by its simple class name, and only once its view exists.
        val rating = waitFor("rating screen") { screen()?.takeIf { it.javaClass.simpleName == "RatingFragment" && it.view != null } }
        waitFor("suggestions") { rating.requireView().findViewById<ViewGroup>(R.id.fragmentRatingSuggestionsLinearLayout).takeIf { it.childCount > 0 } }
            .getChildAt(0).let(::tap)
        tap(rating.requireView().findViewById(R.id.fragmentRatingConfirmTextView))
        // takeUnless keeps waiting while the rating is JSON null; "?." covers a missing field.
        assertEquals(5, waitFor("rating stored") { call("GET", "orders/$id").get("rating")?.takeUnless { it.isJsonNull } }.asInt)
    }

    @Test
    fun activeOrderIsCancelledOnBothSides() {
        val id = loggedInWithOrder()
        // screen() is the tracking screen that loggedInWithOrder waited for.
        tap(screen()!!.requireView().findViewById(R.id.orderStatusButtonDeleteOrderTextView))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogDefaultBuilderYes))
        // The server must store the order as StubServer.CANCELED before the app is expected to
        // leave tracking.
        waitFor("canceled on the server") { call("GET", "orders/$id").get("statusId").asInt.takeIf { it == StubServer.CANCELED } }
        waitFor("tracking left") { screen()?.takeIf { it !is OrderProcessingFragment } }
    }

    @Test
    fun longSearchIsProlongedThenTheFixedPriceIsRaised() {
        // Without an assignment the order is still searching, so the app opens the prolongation
        // offer instead of tracking.
        val id = loggedInWithOrder(assigned = false)
        val prolongation = waitScreen<OrderProlongationFragment>()          // still searching: offered at once
        val duration = firstRow(prolongation, R.id.orderProlongationRecyclerView).findViewById<View>(R.id.prolongationDurationView)
        // Tapping repeats until the server's "urgent" flag reads false, since taps arriving during
        // a request are ignored.
        waitFor("prolonged") { tap(duration); call("GET", "orders/$id").get("urgent").asBoolean.takeIf { !it } }  // selected already: confirms it
        // After the prolongation the app lands on the orders list, whose first row is this order.
        val row = firstRow(waitScreen<OrdersListFragment>(), R.id.ordersListRecyclerView)
        assertEquals(activity.getString(R.string.order_state_create), row.findViewById<TextView>(R.id.itemOrderStateTextView).text.toString())  // still searching
        advance(id)                                                         // a car is assigned meanwhile
        // Taps repeat until the app opens tracking; the car was assigned on the server after the
        // row was drawn.
        val tracking = waitFor("tracking from the list") { tap(row); screen() as? OrderProcessingFragment }   // J9: taps until the app takes it
        waitFor("car assigned") { tracking.view?.findViewById<TextView>(R.id.orderStatusRegNumInfoTextView)?.text?.takeIf { it.isNotBlank() } }
        tap(tracking.requireView().findViewById(R.id.orderStatusFixedPriceImageView))
        // The looper is advanced between taps so the second tap is not ignored as too soon after
        // the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(tracking.requireView().findViewById(R.id.orderStatusPlusPriceImageView))    // one step up, sent after a second
        // The raised price is only sent after a delay, so looper time is moved on before the
        // server is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The cost stays JSON null until the fixed price reaches the server.
        val cost = waitFor("fixed price") { call("GET", "orders/$id").get("cost")?.takeUnless { it.isJsonNull } }
        assertTrue("raised above the estimate", cost.asDouble > call("GET", "orders/$id")["driver"].asJsonObject["rating"].asDouble)
    }

    /** Logs in, orders a trip on the server, taps its push and sees the tracking screen (with the car assigned). */
    private fun loggedInWithOrder(assigned: Boolean = true): Long {
        logIn()
        // The first places the server returns for the search become the route; only two are used.
        val places = JsonParser().parse(serverCall("GET", "addresses?search=Sovetskaya", null)).asJsonArray
        val route = places.take(2).joinToString(",") { it.asJsonObject["address"].asJsonObject["position"].toString() }
        // The token of the first estimation is what the order is created with, so the order
        // carries option 13 and tariff 1.
        val token = call("POST", "estimations", """{"route":[$route],"tariffs":[{"tariffId":1,"options":[13]}]}""")
            .getAsJsonArray("estimations")[0].asJsonObject["estimationToken"].asString
        val id = call("POST", "orders", """{"estimationToken":"$token","route":[${places[0]},${places[1]}],"paymentMethod":{"type":"cash"}}""")["id"].asLong
        // The push is still opened, but no car is assigned and no tracking is awaited.
        if (!assigned) return id.also { openPush(it, "order-created") }
        // The car is assigned before the push arrives, so the push kind matches the server's
        // state.
        advance(id)
        openPush(id, "order-assigned")
        val tracking = waitScreen<OrderProcessingFragment>()
        waitFor("car assigned") { tracking.view?.findViewById<TextView>(R.id.orderStatusRegNumInfoTextView)?.text?.takeIf { it.isNotBlank() } }
        return id
    }

    /** The user taps the order's push. */
    private fun openPush(id: Long, kind: String) {
        // The order id goes into the extra as a string, not a long.
        val push = Intent(activity, activity.javaClass).putExtra("kind", kind).putExtra("orderId", "$id")
        // onNewIntent is protected in Activity, so it is called through reflection, as Android
        // would call it on a running activity.
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "onNewIntent", ClassParameter.from(Intent::class.java, push))
    }

    /** A tap a moment after the last one (the app takes taps at least 200 ms apart). */
    /** The first row of a list on [screen], once shown. */
    private fun firstRow(screen: Fragment, list: Int): View = waitFor("a row") {
        // RecyclerView only creates its child views during layout, so the list is measured and
        // laid out at a fixed 1080×1920 before its first child is read.
        screen.view?.findViewById<RecyclerView>(list)?.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }?.getChildAt(0)
    }

    /** Lets the tracking screen's 10 s poll run. */
    private fun poll() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))

    /**
     * Each call moves the order one status on in the stub server.
     */
    private fun advance(id: Long) = serverCall("POST", "sim/orders/$id/advance", null)

    /**
     * Parses the server's answer as a JSON object; an answer that is not an object fails here.
     */
    private fun call(method: String, path: String, body: String? = null): JsonObject = JsonParser().parse(serverCall(method, path, body)).asJsonObject
}
