package com.gartebex.map.base

/** A point on the map in degrees. */
data class GpsPosition(val latitude: Double, val longitude: Double)
