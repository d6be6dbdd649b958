/*
 * Parcelable describing the screen that led to a failure: its key, an optional long, string or
 * nested Parcelable, and a connection-error flag.
 */
package com.gartebex.ui.navigation

import android.os.Parcel
import android.os.Parcelable

class FailScreenData(
    val previousScreenKey: String,
    val previousScreenData: Long? = null,
    val previousScreenDataString: String? = null,
    val previousScreenParcelable: Parcelable? = null,
    val isConnectionError : Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(previousScreenKey)
        // A nullable Long is written as a presence flag followed by the value: null becomes a lone
        // 0, while 42 becomes 1 then 42.
        if (previousScreenData == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(previousScreenData)
        }
        out.writeString(previousScreenDataString)
        out.writeParcelable(previousScreenParcelable, flags)
        // The Boolean is stored as an int; on reading, any nonzero value counts as true.
        out.writeInt(if (isConnectionError) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FailScreenData> {
        /**
         * Fields are read in exactly the write order, and the key is asserted non-null, so a
         * parcel holding a null key throws here.
         */
        override fun createFromParcel(parcel: Parcel): FailScreenData =
            FailScreenData(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readParcelable(FailScreenData::class.java.classLoader),
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<FailScreenData?> = arrayOfNulls(size)
    }

}
