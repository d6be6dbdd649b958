package com.gartebex.ui.main.departureAddressMapScreen

import android.location.Location
import android.view.View
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import org.junit.Test

/** J26: the pickup map comes to rest at a place the service does not cover; the server says so and the map shows its notice. */
class NoServicePlaceJobTest : AppJob() {
    @Test
    fun aPlaceOutsideTheServiceShowsTheServersNotice() {
        val map = waitScreen<DepartureMapFragment>()
        val far = Location("gps").apply { latitude = 59.9386; longitude = 30.3141 } // 600 km from the service's centre
        map.presenter.onLocationDataChanged(far, null)     // what the map view reports while it moves there
        map.presenter.onLocationUpdatedWithData(far, null) // and when it comes to rest: the app asks the server for the service there
        val notice = map.requireView().findViewById<TextView>(R.id.departureMapFragmentOverMessageInfoTextView)
        waitFor("the notice") { notice.takeIf { it.visibility == View.VISIBLE && it.text.toString() == "No taxi service at this place" } }
    }
}
