/*
 * Groups estimates with an optional route of points and an optional distance.
 */
package com.gartebex.model

data class EstimationsOrder(
    val estimationOrder: List<EstimationOrder>,
    val route: List<Point2>?,
    val distance: Double?
)
