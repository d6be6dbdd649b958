/*
 * Mutable place address whose fields are all optional; writeToParcel and CREATOR share a layout in
 * which each nullable Long id is preceded by a presence flag.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

class PlaceAddress(var entityId: Long? = null, var firstName: String? = null,
                   var cityId: Long? = null, var city: String? = null,
                   var street: String? = null, var house: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable ids: presence flag followed by the value
        if (entityId == null) out.writeInt(0) else { out.writeInt(1); out.writeLong(entityId!!)}; out.writeString(firstName)
        if (cityId == null) out.writeInt(0) else { out.writeInt(1); out.writeLong(cityId!!) }; out.writeString(city)
        // Strings need no flag because writeString already records null.
        out.writeString(street); out.writeString(house)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceAddress> = object : Parcelable.Creator<PlaceAddress> {
            override fun createFromParcel(source: Parcel): PlaceAddress {
                // Reads mirror the writes: flag and entityId, firstName, flag and cityId, then
                // city, street and house; a 0 flag skips the long, so a null id takes one int slot
                // only.
                return PlaceAddress(if (source.readInt() == 0) null else source.readLong(),
                        source.readString(),
                        if (source.readInt() == 0) null else source.readLong(),
                        source.readString(), source.readString(), source.readString())
            }
            override fun newArray(size: Int): Array<PlaceAddress?> = arrayOfNulls(size)
        }
    }
}
