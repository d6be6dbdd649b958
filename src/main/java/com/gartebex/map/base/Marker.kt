/*
 * Immutable map marker: an id, a bitmap with its anchor point, a GPS position and an azimuth.
 */
package com.gartebex.map.base

import android.graphics.Bitmap

data class Marker(
    val id: String,
    val bitmap: Bitmap,
    val anchorX: Float,
    val anchorY: Float,
    val position: GpsPosition,
    val azimuth: Double,
)
