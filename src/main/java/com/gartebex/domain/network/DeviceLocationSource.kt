/*
 * Adapts a LocationTracker to LocationSource. The tracker reports fixes to onLocationUpdated,
 * which stores the latest fix in an atomic reference and pushes a LocationChangedEvent into a
 * PublishSubject exposed as a buffered Flowable. startTracking keeps at most one tracker and
 * stopTracking drops it. A receiver registered at construction stops tracking on each provider
 * change, restarts it while GPS is enabled, and emits a ProviderChangedEvent. Subscribers see only
 * events emitted after they subscribe.
 */
package com.gartebex.domain.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import com.gartebex.BuildConfig
import com.gartebex.location.source.LocationSource
import com.gartebex.location.tracker.GmsLocationTracker
import com.gartebex.location.tracker.LocationTracker
import com.gartebex.location.tracker.PlatformLocationTracker
import com.gartebex.location.tracker.TrackerType
import com.gartebex.model.coordinates.Coordinates
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.atomic.AtomicReference

class DeviceLocationSource(private val context: Context) : LocationSource, LocationTracker.LocationCallback {
    /**
     * Non-null while tracking; startTracking uses it as a guard against starting twice.
     */
    private var tracker: LocationTracker? = null

    private val currentLocation = AtomicReference<Location?>(null)
    private val eventSubject: PublishSubject<Coordinates> = PublishSubject.create()

    override val locationEvents: Flowable<Coordinates> = eventSubject.toFlowable(BackpressureStrategy.BUFFER)

    override val lastLocation: Location?
        get() = currentLocation.get()

    /**
     * Built from the first two entries of BuildConfig.defaultLatLon, taken as latitude then
     * longitude.
     */
    override val defaultLocation: Location = Location("BuildConfig").apply {
        latitude = BuildConfig.defaultLatLon[0].toDouble()
        longitude = BuildConfig.defaultLatLon[1].toDouble()
    }

    override fun isGpsEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    }

    override fun hasLocationPermission(): Boolean {
        val requiredPermissions = arrayOf(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )

        // Below Android 6.0 no runtime check is made. From 6.0 on, neither the fine nor the coarse
        // permission may be denied.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            requiredPermissions.all {
                context.checkSelfPermission(it) != PackageManager.PERMISSION_DENIED
            }
        }
    }

    override fun onLocationUpdated(location: Location?) {
        // A null fix is ignored, which keeps the previous location and emits nothing.
        if (location == null) return

        // Reads before setting, so only the first non-null fix is flagged with wasEmpty true.
        val wasEmpty = currentLocation.get() == null
        currentLocation.set(location)

        eventSubject.onNext(
            Coordinates.LocationChangedEvent(location, wasEmpty)
        )
    }

    override fun startTracking() {
        if (tracker != null) return
        // если значение не "GOOGLE", используется трекер Google
        var trackerType = TrackerType.GPS
        // Trace: trackerType starts as GPS, and its value "GPS" differs from "GOOGLE", so it
        // becomes GOOGLE and the when below builds GmsLocationTracker.
        if ("GOOGLE" != trackerType.value) {
            trackerType = TrackerType.GOOGLE
        }
        tracker = when (trackerType) {
            TrackerType.GPS -> PlatformLocationTracker(context, this)
            else -> GmsLocationTracker(context, this)
        }
        tracker?.start()
    }

    override fun stopTracking() {
        tracker?.stop()
        // Clearing the reference lets a later startTracking create a fresh tracker.
        tracker = null
    }

    inner class ProviderChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Without permission the broadcast is ignored entirely, including the
            // ProviderChangedEvent.
            if (!hasLocationPermission()) return

            val gpsActive = isGpsEnabled()

            // Tracking is stopped first, so the tracker is rebuilt only while GPS is enabled and
            // stays stopped otherwise.
            stopTracking()

            if (gpsActive) {
                startTracking()
            }

            eventSubject.onNext(Coordinates.ProviderChangedEvent())
        }
    }

    init {
        context.registerReceiver(
            ProviderChangeReceiver(),
            IntentFilter("android.location.PROVIDERS_CHANGED")
        )
    }
}
