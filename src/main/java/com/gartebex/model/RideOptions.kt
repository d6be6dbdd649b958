/*
 * Holds ride preferences as nullable flags and amounts, with settable pickup, stops and dropoff
 * points, reservation off by default and receipt sending on by default.
 */
package com.gartebex.model

class RideOptions (
    val prepaid: Boolean?,
    val discount: Float?,
    val cashOnly: Boolean?,
    val scheduled: Boolean?,
    var pickup: Point2? = null,
    val reserved: Boolean = false,
    var stops: List<Point2>? = null,
    var dropoff: Point2? = null,
    val autoAccept: Boolean?,
    val surcharge: Float?,
    val shared: Boolean?,
    val sendReceipt: Boolean = true
)
