/*
 * Map marker: bitmap, anchor, id, position and rotation, zero by default.
 */
package com.gartebex.model

import android.graphics.Bitmap

data class MapMarker(
    val icon: Bitmap, val anchorX: Float, val anchorY: Float,
    val id: String, val position: Point2, val rotation: Double = 0.0
)
