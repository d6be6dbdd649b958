package com.gartebex.location.source

import android.location.Location
import com.gartebex.model.coordinates.Coordinates
import io.reactivex.rxjava3.core.Flowable

/**
 * Location access for the app; defaultLocation covers the time before the first fix.
 */
interface LocationSource {

    /** Последняя полученная локация. null — ещё не было фикса. */
    val lastLocation: Location?

    /** Локация по‑умолчанию. Гарантированно non‑null. */
    val defaultLocation: Location

    /* ─────── состояние провайдера и прав ─────── */

    fun isGpsEnabled(): Boolean
    /**
     * Checked before tracking restarts after a provider change; without permission nothing is
     * restarted.
     */
    fun hasLocationPermission(): Boolean

    /* ─────── управление отслеживанием ─────── */

    fun startTracking()
    fun stopTracking()

    /* ─────── поток событий ─────── */
    val locationEvents: Flowable<Coordinates>
}
