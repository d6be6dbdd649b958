/*
 * Holds two integer codes and lets Android pass them through a Parcel, written and read back as
 * two ints in the same order.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

data class AddressType(
    val pointType: Int,
    val aliasType: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * The order must match the Parcel constructor, pointType first and then aliasType; swapping
     * either side swaps the two values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pointType)
        parcel.writeInt(aliasType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressType> {
        override fun createFromParcel(parcel: Parcel): AddressType {
            return AddressType(parcel)
        }

        override fun newArray(size: Int): Array<AddressType?> {
            return arrayOfNulls(size)
        }
    }

}
