/*
 * Wraps a single connection path string so it can pass through a Parcel as one string.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

class ConnectionPath(val connectionPath: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(connectionPath)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ConnectionPath> = object : Parcelable.Creator<ConnectionPath>{
            override fun createFromParcel(source: Parcel): ConnectionPath {
                // The string is required; a null read from the parcel makes the !! throw.
                return ConnectionPath(source.readString()!!)
            }

            override fun newArray(size: Int): Array<ConnectionPath?> {
                return arrayOfNulls(size)
            }
        }
    }


}
