/*
 * A map area bounded by its top-left and bottom-right corners.
 */
package com.gartebex.model

data class MapRectangle(
    val topLeftLatitude: Double, val topLeftLongitude: Double,
    val bottomRightLatitude: Double, val bottomRightLongitude: Double
)
