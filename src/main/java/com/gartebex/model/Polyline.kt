/*
 * Describes a line to draw: a colour int, a stroke width and ordered points.
 */
package com.gartebex.model

import androidx.annotation.ColorInt

data class Polyline(
    @ColorInt val strokeColor: Int,
    val strokeWidth: Float,
    val points: List<Point2>
)
