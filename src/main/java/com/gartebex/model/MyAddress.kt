/*
 * Holds a saved address and parcels it with the ClientAddress written inline after id and name,
 * not as a separate Parcelable entry.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

/** A saved address: id 0 and an empty name mark a new one. */
class MyAddress(val id: Long, var name: String, var address: ClientAddress) : Parcelable {
    fun setClientAddress(clientAddress: ClientAddress) {
        address = clientAddress
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        address.writeToParcel(out, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = creator { MyAddress(it.readLong(), it.readString()!!, ClientAddress.CREATOR.createFromParcel(it)) }
    }
}
