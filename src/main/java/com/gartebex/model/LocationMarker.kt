/*
 * Pairs a Location with a width, height, alpha value and drawable icon resource.
 */
package com.gartebex.model

import android.location.Location
import androidx.annotation.DrawableRes

class LocationMarker(val location: Location, val width: Int, val height: Int, val alpha: Float, @DrawableRes val iconRes: Int)
