/*
 * Models a price surge that is either a multiplying factor or an added sum, parceled as the type's
 * name followed by the value.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

object CostModifier {
    enum class Type { MULTIPLY, ADD }
}

/** The surge on a cost: a factor (MULTIPLY) or a sum (ADD); toString gives the bare number. */
data class DemandSurge(val type: CostModifier.Type, val value: Double) : Parcelable {
    /**
     * A factor counts from above 1.0, a sum from above 0.0: MULTIPLY 1.5 and ADD 50 are high,
     * MULTIPLY 1.0 is not.
     */
    val isHighDemand: Boolean get() = if (type == CostModifier.Type.MULTIPLY) value > 1.0 else value > 0.0
    val hideDemand: Boolean get() = isHighDemand

    /**
     * Going through BigDecimal trims the double's text: 2.0 prints as "2", 1.50 as "1.5".
     */
    override fun toString(): String = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type.name)
        out.writeDouble(value)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = creator { DemandSurge(CostModifier.Type.valueOf(it.readString()!!), it.readDouble()) }
    }
}
