package com.gartebex.ui.main.failScreen

import android.location.Location
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import org.junit.Assert.assertNotSame
import org.junit.Test
import stubserver.StubServer

/** J29: the server can't be reached when the map looks up the address it rests on: the failure screen; once the server is back, retry returns to the map. */
class FailRetryJobTest : AppJob() {
    @Test
    fun unreachableServerShowsTheFailureScreenAndRetryReturnsToTheMap() {
        val map = waitScreen<DepartureMapFragment>()
        val port = server.port()
        server.stop()
        // the map came to rest at a place (what the map view reports on camera idle): its address is asked of the server
        map.presenter.onLocationUpdatedWithData(Location("gps").apply { latitude = 55.9156; longitude = 36.8601 }, null)
        val fail = waitScreen<FailScreenFragment>()
        server = StubServer(port).apply { start() }
        fail.requireView().findViewById<android.view.View>(R.id.failScreenButtonTextView).let(::tap)
        assertNotSame(map, waitScreen<DepartureMapFragment>())
    }
}
