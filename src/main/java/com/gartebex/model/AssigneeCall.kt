/*
 * Carries a string and an optional list of strings across a Parcel, written as one string followed
 * by one string list.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class AssigneeCall (
    val allow: String,
    val numbers: ArrayList<String>?
    ):Parcelable {
    /**
     * Reads follow write order; a null string fails at !!, while a null list written by
     * writeStringList comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(allow)
        parcel.writeStringList(numbers)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssigneeCall> {
        override fun createFromParcel(parcel: Parcel): AssigneeCall {
            return AssigneeCall(parcel)
        }

        override fun newArray(size: Int): Array<AssigneeCall?> {
            return arrayOfNulls(size)
        }
    }
}
