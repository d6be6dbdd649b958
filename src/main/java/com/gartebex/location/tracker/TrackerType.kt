/*
 * Names the two tracker implementations by their string values.
 */
package com.gartebex.location.tracker

enum class TrackerType(val value: String) {
    GOOGLE("GOOGLE"),
    GPS("GPS")
}
