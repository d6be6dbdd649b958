/*
 * Kotlin extension wrappers that pass each receiver and argument straight to the matching static
 * helper in UtilsKt, so Kotlin callers can use member syntax.
 */
package com.gartebex.chat

import android.content.res.Resources
import com.gartebex.chat.network.MessageNetworkModel
import com.gartebex.domain.repository.DriversRepository
import com.gartebex.map.base.GpsPosition
import com.gartebex.model.Driver
import io.reactivex.rxjava3.core.Single

// The Kotlin forms of the helpers in UtilsKt.

internal fun MessageNetworkModel.toRideDetailsModel() = UtilsKt.toRideDetailsModel(this)

fun GpsPosition.toFusedLocation() = UtilsKt.toFusedLocation(this)

fun GpsPosition.toLatLng() = UtilsKt.toLatLng(this)

fun Resources.dpToPx(dpVal: Float) = UtilsKt.dpToPx(this, dpVal)

/**
 * Passes the id (null by default), 1 and null to getNearestDriversDefault; the unchecked cast
 * holds only if that call yields a Single of Driver lists.
 */
@Suppress("UNCHECKED_CAST")
fun DriversRepository.getSingle(id: Long? = null) = UtilsKt.getNearestDriversDefault(this, id, 1, null) as Single<List<Driver>>
