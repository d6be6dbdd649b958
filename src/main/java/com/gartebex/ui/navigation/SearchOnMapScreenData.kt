/*
 * Carries the screen keys, address and position that the search-on-map screen uses, and makes them
 * Parcelable by hand. writeToParcel writes the two key strings, then each nullable object as a 0/1
 * presence flag followed by its value. CREATOR reads them back in exactly that order, so the write
 * and read sequences must change together.
 */
package com.gartebex.ui.navigation

import android.os.Parcel
import android.os.Parcelable
import com.gartebex.model.MyAddress

/**
 * currentAddressPosition defaults to -1 and is mutable. The parcel keeps null distinct from -1
 * through its presence flag.
 */
class SearchOnMapScreenData(
    val previousScreenKey: String?,
    val backToScreenKey: String? = null,
    val myAddress: MyAddress? = null,
    var currentAddressPosition: Int? = -1
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(previousScreenKey)
        out.writeString(backToScreenKey)
        if (myAddress == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            myAddress.writeToParcel(out, flags)
        }
        if (currentAddressPosition == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The null case is handled just above, so the value is present here and follows its
            // flag of 1.
            out.writeInt(currentAddressPosition!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchOnMapScreenData> =
            object : Parcelable.Creator<SearchOnMapScreenData> {
                override fun createFromParcel(parcel: Parcel): SearchOnMapScreenData {
                    // Kotlin evaluates these arguments left to right, so the reads follow the
                    // write order. For example, a position of 3, written as 1 then 3, reads back
                    // as 3.
                    return SearchOnMapScreenData(
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else MyAddress.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() != 0) Integer.valueOf(parcel.readInt()) else null
                    )
                }

                override fun newArray(size: Int): Array<SearchOnMapScreenData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
