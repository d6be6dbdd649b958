/*
 * A value holder for a type and value string pair, defaulting to "relative" and "0", and compared,
 * hashed and printed by both fields.
 */
package com.gartebex.model

class OrderTime (
    val type: String = "relative",
    val value: String = "0"
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderTime) return false

        if (type != other.type) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash uses both fields so that it agrees with equals.
        var result = type.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "OrderTime(type=$type, value=$value)"
    }
}
