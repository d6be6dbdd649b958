package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

/** A tariff option: value is in unit ("percent" or the currency); fixed options cannot be switched. */
data class OrderOption(
    val id: Long, val name: String, val unit: String?, val value: Float, var checked: Boolean, val fixed: Boolean
) : Parcelable {
    constructor(p: Parcel) : this(p.readLong(), p.readString()!!, p.readString(), p.readFloat(), p.readInt() != 0, p.readInt() != 0)

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(id); writeString(name); writeString(unit); writeFloat(value)
        writeInt(if (checked) 1 else 0); writeInt(if (fixed) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<OrderOption> by creator(::OrderOption)
}
