package com.gartebex.eventbus

import com.gartebex.model.CustomMarkerModel
import com.gartebex.model.Driver
import com.gartebex.model.Point2

// Все данные вместе в одной модели
class OrderFilter(
    var isEnabled: Boolean = true,
    val maxDistance: Float? = null,
    val origin: Point2? = null,
    var stops: List<Point2>? = null,
    val destination: Point2? = null,
    val minPrice: Float? = null,
    val tags: List<Driver>? = null,
    val premium: Boolean? = null,
    var selected: Boolean? = null,
    val via: Point2? = null,
    val isShared: Boolean = true,
    var waypoints: List<Point2>? = null,
    var isExpanded: Boolean = false,
    var padding: Float = 24f,
    val radius: Float = 4f,
    val seatCount: Int? = null,
    val vehicle: CustomMarkerModel? = null,
    val isScheduled: Boolean = false
)
