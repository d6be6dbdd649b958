/*
 * A value holder that pairs a Point2 position with an Int drawable id, with equality, hashing and
 * text output all based on both fields.
 */
package com.gartebex.model

class CustomMarkerModel(
        val gpsPosition: Point2,
        val drawableId: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomMarkerModel) return false

        if (gpsPosition != other.gpsPosition) return false
        if (drawableId != other.drawableId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = gpsPosition.hashCode()
        // The 31-multiplier mixes both fields, so markers that are equal under equals also share a
        // hash code.
        result = 31 * result + drawableId
        return result
    }

    override fun toString(): String {
        return "CustomMarkerModel(gpsPosition=$gpsPosition, drawableId=$drawableId)"
    }
}
