/*
 * A named cost line, parceled as its title then its BigDecimal cost through Java serialization;
 * CREATOR reads both back in that order and casts the cost.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/** One line of the cost breakdown. */
data class OrderCheckItem(val title: String, val cost: BigDecimal) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeSerializable(cost)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = creator { OrderCheckItem(it.readString()!!, it.readSerializable() as BigDecimal) }
    }
}
