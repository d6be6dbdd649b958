/*
 * Tracks location through the fused provider and forwards every result to the shared callback.
 * start requests periodic updates, delivered on the main looper, and also queries the last known
 * location. stop removes the periodic-update listener.
 */
package com.gartebex.location.tracker

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class GmsLocationTracker(
    context: Context,
    callback: LocationTracker.LocationCallback
) : LocationTracker(context, callback) {

    /**
     * Priority 100 is the fused provider's high-accuracy level. The intervals come from the base
     * class (5000 and 1000 ms), and zero displacement means updates are not filtered by distance.
     */
    private val request = LocationRequest.create().apply {
        setInterval(intervalMs)
        setFastestInterval(fastestIntervalMs)
        setSmallestDisplacement(0f)
        setPriority(100)
    }

    /**
     * Created lazily on the first start or stop.
     */
    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    private val listener = object : com.google.android.gms.location.LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)
            callback.onLocationUpdated(result.lastLocation)
        }
    }

    @SuppressLint("MissingPermission")
    override fun start() {
        client.requestLocationUpdates(request, listener, Looper.getMainLooper())
        // Requests the last known fix on each start and hands its result to
        // LocationSuccessListener along with this tracker.
        client.getLastLocation().addOnSuccessListener(LocationSuccessListener(this))
    }

    override fun stop() {
        client.removeLocationUpdates(listener)
    }
}
