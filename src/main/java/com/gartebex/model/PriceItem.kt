/*
 * Holds a titled cost and parcels it as a string followed by the BigDecimal in serialized form.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

class PriceItem (
    val title: String,
    val cost: BigDecimal
): Parcelable {
    /**
     * readString()!! throws on a null title, and the cast fails unless the serialized value is a
     * BigDecimal; both reads follow write order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as BigDecimal
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeSerializable(cost)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PriceItem> {
        override fun createFromParcel(parcel: Parcel): PriceItem {
            return PriceItem(parcel)
        }

        override fun newArray(size: Int): Array<PriceItem?> {
            return arrayOfNulls(size)
        }
    }
}
