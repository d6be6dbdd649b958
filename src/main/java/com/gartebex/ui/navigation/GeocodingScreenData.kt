package com.gartebex.ui.navigation

import android.os.Parcel
import android.os.Parcelable
import com.gartebex.model.MyAddress

/**
 * Argument of the address search screen: its own key, the key of the screen that opened it, and
 * which address it edits. isSelectAddressMode marks a destination that must be picked
 * (isDestinationAddressRequired); isEditMode lets the departure search offer the map
 * (isNeedSearchOnMap). A hand-written Parcelable like SearchOnMapScreenData; searchString is not
 * kept.
 */
class GeocodingScreenData(
    val screenKey: String,
    val previousScreenKey: String? = null,
    isSelectAddressMode: Boolean = false,
    isEditMode: Boolean = false,
    @Suppress("UNUSED_PARAMETER") searchString: String? = null,
    currentAddress: Int? = null,
    var selectedAddress: String? = null,
    val myAddress: MyAddress? = null
) : Parcelable {

    val isDestinationAddressRequired = isSelectAddressMode
    val isNeedSearchOnMap = isEditMode
    var currentAddressPosition: Int? = currentAddress

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(screenKey)
        out.writeString(previousScreenKey)
        out.writeInt(if (isDestinationAddressRequired) 1 else 0)
        out.writeInt(if (isNeedSearchOnMap) 1 else 0)
        out.writeValue(currentAddressPosition)
        out.writeString(selectedAddress)
        out.writeParcelable(myAddress, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeocodingScreenData> = object : Parcelable.Creator<GeocodingScreenData> {
            override fun createFromParcel(parcel: Parcel) = GeocodingScreenData(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() == 1,
                parcel.readInt() == 1,
                null,
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString(),
                parcel.readParcelable(MyAddress::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<GeocodingScreenData>(size)
        }
    }
}
