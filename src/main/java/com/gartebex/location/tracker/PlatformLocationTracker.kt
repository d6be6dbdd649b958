/*
 * Tracks location through the platform LocationManager, using the GPS provider only. start
 * registers a listener for periodic updates and forwards the last known GPS fix, if there is one,
 * to the callback right away. stop unregisters the same listener.
 */
package com.gartebex.location.tracker

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle

class PlatformLocationTracker(
    context: Context,
    callback: LocationTracker.LocationCallback
) : LocationTracker(context, callback) {

    /**
     * Kept in a field so that stop removes the exact instance that start registered. The provider
     * and status callbacks do nothing.
     */
    private val locationListener = object : android.location.LocationListener {
        override fun onLocationChanged(location: Location) {
            callback.onLocationUpdated(location)
        }

        override fun onProviderDisabled(provider: String) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    }

    @SuppressLint("MissingPermission")
    override fun start() {
        // Without a LocationManager, start returns silently and requests no updates.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager
            ?: return

        // Asks for updates every intervalMs (5000 ms) with a minimum distance of 0, so movement
        // does not filter them.
        locationManager.requestLocationUpdates(
            android.location.LocationManager.GPS_PROVIDER,
            intervalMs,
            0f,
            locationListener
        )

        // Null when GPS has no cached fix; nothing is then forwarded until the first update
        // arrives.
        locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER)?.let { lastKnown ->
            callback.onLocationUpdated(lastKnown)
        }
    }

    override fun stop() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager
        locationManager?.removeUpdates(locationListener)
    }
}
