/*
 * Tests the pickup map with device location fed from Robolectric's GPS provider through a
 * fused-location shadow. The class's init puts a fix on the shadow provider before the app starts.
 * A rule sets the map-service system property for tests whose names contain Google.
 * mapAllowedToLocate waits for the map view and grants the permissions the activity last
 * requested. The tests check that the osmdroid map centres on the fix, names it, draws car and
 * pickup-point markers, and renames the place after a drag. They also check that the Google map
 * fragment is used when the service says so. Finally, a fix with no known address gets the
 * fallback name and still becomes the draft's pickup position.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.ShadowPlayServices
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.domain.TripStateApi
import com.gartebex.ui.common.map.GoogleMapFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy
import java.time.Duration

/** Play Services' fused provider on the device: it hands on the fixes of the platform's GPS provider (Robolectric's shadow). */
@Implements(LocationServices::class)
class ShadowFusedLocation {
    companion object {
        /**
         * Stands in for LocationServices' static factory: each call builds a new proxy client with
         * its own listener map, backed by the platform LocationManager. Only getLastLocation,
         * requestLocationUpdates and removeLocationUpdates are handled; any other method throws
         * UnsupportedOperationException.
         */
        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val manager = context.getSystemService(LocationManager::class.java)
            // Maps each LocationCallback to the platform listener made for it, so
            // removeLocationUpdates can find and unregister that same listener.
            val listeners = HashMap<Any, android.location.LocationListener>()
            return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
                when (method.name) {
                    "getLastLocation" -> Tasks.forResult(manager.getLastKnownLocation(GPS_PROVIDER))
                    "requestLocationUpdates" -> Tasks.forResult(null).also {
                        // The casts take args[1] as the callback and args[2] as the Looper, the
                        // order of the overload that takes a request, a callback and a Looper.
                        val callback = args[1] as LocationCallback
                        // Each platform fix is wrapped in a one-element LocationResult for the
                        // callback.
                        listeners[callback] = android.location.LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
                        // A zero interval and a zero distance pass every fix on at once, on the
                        // caller's Looper.
                        manager.requestLocationUpdates(GPS_PROVIDER, 0L, 0f, listeners[callback]!!, args[2] as Looper)
                    }
                    "removeLocationUpdates" -> Tasks.forResult(null).also { listeners.remove(args[0])?.let(manager::removeUpdates) }
                    else -> throw UnsupportedOperationException(method.name)
                }
            } as FusedLocationProviderClient
        }
    }
}

/** J5: the guest lets the app locate the device; the pickup map centres there, names the address, draws cars and pickup points. */
@Config(shadows = [ShadowPlayServices::class, ShadowFusedLocation::class], qualifiers = "w411dp-h891dp") // a phone's screen
class DepartureMapJobTest : AppJob() {
    /**
     * Shadow of the application's LocationManager, the same service the fused shadow reads, so
     * fixes simulated here reach the app.
     */
    private val gps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
    init { // the device before the launch: GPS on, a fix at Sovetskaya Street 1; the app may not read it yet
        gps.setProviderEnabled(GPS_PROVIDER, true)
        gps.simulateLocation(Location(GPS_PROVIDER).apply { latitude = 55.9156; longitude = 36.8601 })
    }

    @get:Rule val mapsSetting = TestRule { test, about -> object : Statement() { override fun evaluate() { // a Google test's service says google from the start
        // Set before the test body runs and cleared after it whatever the outcome, so the property
        // never leaks into the next test.
        if (about.methodName.contains("Google")) System.setProperty("stubserver.maps", "google")
        try { test.evaluate() } finally { System.clearProperty("stubserver.maps") } } } }

    /** The map screen once its [map] is laid out and the guest has allowed what the app asked for at the start. */
    private fun mapAllowedToLocate(map: Int = R.id.osmMapView): DepartureMapFragment = waitScreen<DepartureMapFragment>().also { screen ->
        waitFor("the map") { screen.view?.findViewById<View>(map)?.takeIf { it.height > 0 } }
        // The activity's last permission request; its permissions are granted on the application
        // and then reported back under its request code.
        val asked = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
        // Granting on the shadow application delivers no result, so the activity's handler is
        // called directly.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size)) // 0: granted
    }

    @Test
    fun mapCentresOnTheDeviceNamesThePlaceAndFollowsTheMap() {
        val screen = mapAllowedToLocate()
        val map = screen.requireView().findViewById<MapView>(R.id.osmMapView)

        // Compares within 0.001 degrees on each axis.
        waitFor("the map on the device's fix") { map.mapCenter.takeIf { Math.abs(it.latitude - 55.9156) < 1e-3 && Math.abs(it.longitude - 36.8601) < 1e-3 } }
        val address = screen.requireView().findViewById<TextView>(R.id.departureMapFragmentAddressTextView)
        waitFor("the address under the pin") { address.text.toString().takeIf { it == "Sovetskaya Street, 1" } }
        // Titled markers count as pickup points and untitled ones as cars; the result is the set
        // of their ids.
        fun drawn(pickup: Boolean) = map.overlays.filterIsInstance<Marker>().filter { (it.title != null) == pickup }.map { it.id }.toSet()
        waitFor("the cars near the pin") { drawn(false).takeIf { it == setOf("1", "2", "4", "5") } }
        waitFor("the pickup points of the visible rectangle") { drawn(true).takeIf { it == setOf("9") } }

        map.controller.setCenter(GeoPoint(55.9177, 36.8573)) // the guest drags the map; it settles 300 ms later
        // Idling 400 ms runs the main looper past the 300 ms settle delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor("the new address under the pin") { address.text.toString().takeIf { it == "Lenina Street, 3" } }
    }

    @Test
    fun whereTheServiceSaysGoogleThePickupMapIsGoogles() {
        val screen = mapAllowedToLocate(R.id.googleMapFragment)
        // The map container's child fragment must be the Google one.
        assertTrue(screen.childFragmentManager.findFragmentById(R.id.fragmentBaseMapLayoutMapContainer) is GoogleMapFragment)
        val address = screen.requireView().findViewById<TextView>(R.id.departureMapFragmentAddressTextView)
        waitFor("the address under the pin") { address.text.toString().takeIf { it == "Sovetskaya Street, 1" } }
    }

    @Test
    fun whereTheServerKnowsNoAddressThePinIsAPointOnTheMap() { // the reverse-geocoding fallback
        // Replaces the fix set in init, still before the app reads it.
        gps.simulateLocation(Location(GPS_PROVIDER).apply { latitude = 56.3; longitude = 36.2 }) // fields, 50 km from any address
        val screen = mapAllowedToLocate()
        val address = screen.requireView().findViewById<TextView>(R.id.departureMapFragmentAddressTextView)
        waitFor("the fallback name") { address.text.toString().takeIf { it == activity.getString(R.string.point_to_maps) } }
        // Reads the presenter's private orderUseCase by reflection to reach the draft order's
        // state.
        val draft = screen.presenter.javaClass.getDeclaredField("orderUseCase").apply { isAccessible = true }.get(screen.presenter) as TripStateApi
        // Waits until the draft has a client address with a position.
        val pickup = waitFor("the departure") { draft.getClientAddress()?.clientAddress?.position }
        // Even with no address known, the pickup is the fix itself, within 0.002 degrees.
        assertEquals(56.3, pickup.latitude, 2e-3)
        assertEquals(36.2, pickup.longitude, 2e-3)
    }
}
