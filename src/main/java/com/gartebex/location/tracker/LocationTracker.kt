/*
 * Base for the location trackers: holds the context, the callback that receives each fix, and the
 * update intervals that subclasses share.
 */
package com.gartebex.location.tracker

import android.content.Context
import android.location.Location

abstract class LocationTracker(
    protected val context: Context,
    protected val callback: LocationCallback
) {
    /**
     * Values are in milliseconds. The fused tracker uses both, and the platform tracker uses only
     * intervalMs.
     */
    protected val intervalMs = 5000L
    protected val fastestIntervalMs = 1000L
    abstract fun start()          // начать
    abstract fun stop()           // остановить

    /* ---------- колбэк ---------- */
    interface LocationCallback {
        fun onLocationUpdated(location: Location?)
    }
}
