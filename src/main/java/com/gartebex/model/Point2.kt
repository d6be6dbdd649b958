/*
 * Stores a latitude/longitude pair and parcels it as two doubles, latitude first; the Parcel
 * constructor reads them back in the same order.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

class Point2(
    val latitude: Double,
    val longitude: Double
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    )

    /**
     * Assignment embeds these bytes directly, so changing this layout also changes its parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Point2> {
        override fun createFromParcel(parcel: Parcel): Point2 {
            return Point2(parcel)
        }

        override fun newArray(size: Int): Array<Point2?> {
            return arrayOfNulls(size)
        }
    }
}
