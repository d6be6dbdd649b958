/*
 * Parcelable pair of a name and an AddressLevel, written inside Address2 parcels.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

class AddressComponent(
    val name: String,
    val addressLevel: AddressLevel
) : Parcelable {

    /**
     * Reads the name, then the level's enum name, matching writeToParcel. valueOf throws
     * IllegalArgumentException for a name no AddressLevel constant has.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        AddressLevel.valueOf(source.readString()!!)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        // Stores the constant's name, not its ordinal.
        writeString(addressLevel.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressComponent> =
            object : Parcelable.Creator<AddressComponent> {
                override fun createFromParcel(source: Parcel): AddressComponent = AddressComponent(source)
                override fun newArray(size: Int): Array<AddressComponent?> = arrayOfNulls(size)
            }
    }

}
