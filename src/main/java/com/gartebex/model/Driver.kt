/*
 * Driver id with map position and a rotation that can change.
 */
package com.gartebex.model

data class Driver(val id: Long, val location: Point2, var rotate: Double)
