/*
 * Value object holding a redirect URL and a vendor string; as a data class it compares by both,
 * and it travels through a Parcel as two strings.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

data class CardAdditionRef(val redirectUrl: String, val vendor: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(redirectUrl)
        out.writeString(vendor)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CardAdditionRef> = object : Parcelable.Creator<CardAdditionRef> {
            override fun createFromParcel(source: Parcel): CardAdditionRef {
                // Both reads use !!, so a parcel holding a null string here throws.
                return CardAdditionRef(source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<CardAdditionRef?> {
                return arrayOfNulls(size)
            }
        }
    }


}
