/*
 * Pickup point map marker: drawable resource, optional color int, and optional position.
 */
package com.gartebex.model

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class PickupPointMarker(val id: Long, @DrawableRes val resId: Int, @ColorInt val color: Int?,
                             val position: Point2?)
