package com.gartebex.ui.main.orderCompletion

import android.os.Looper
import android.widget.RatingBar
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J15: on the completion screen a rating without stars opens no rating screen, and sending leaves with no feedback stored. */
class NoStarsRatingTest : AppJob() {
    @Test
    fun aRatingWithoutStarsIsNotTaken() {
        logIn()
        val id = serverOrder(4)
        activity.presenter.openOrderCompleted(id)                      // as the tapped order-completed push does
        val done = waitFor("the price to pay") { (screen() as? OrderCompletionFragment)?.takeIf { f ->
            f.view?.findViewById<TextView>(R.id.orderCompletionIntPartOfPriceTextView)?.text?.isNotEmpty() == true } }
        val stars = done.requireView().findViewById<RatingBar>(R.id.orderCompletionRatingBar)
        stars.rating = 2f; stars.rating = 0f                            // two stars given and taken back
        repeat(8) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }   // past the check's 300 ms debounce
        assertTrue("no rating screen for no stars", screen() === done)
        tap(done.requireView().findViewById(R.id.orderCompletionSendTextView))
        waitScreen<DepartureMapFragment>()
        assertTrue(JsonParser().parse(serverCall("GET", "orders/$id")).asJsonObject["rating"].isJsonNull)
    }
}
