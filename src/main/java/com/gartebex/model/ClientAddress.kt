/*
 * Couples an Address with an optional pickup point id and editable entrance, flat and comment
 * details, and parcels all three in a fixed sequence that ClientAddressCreator reads back.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

data class ClientAddress(val clientAddress: Address, val pickupPointId: Long? = null, var details: AddressDetails = AddressDetails()) : Parcelable {

    /**
     * All three fields are optional, so a default AddressDetails() holds only nulls and parcels as
     * three null strings.
     */
    data class AddressDetails(var entrance: String? = null,
                             var flat: String? = null,
                             var comment: String? = null) : Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(entrance)
            writeString(flat)
            writeString(comment)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AddressDetails> = object : Parcelable.Creator<AddressDetails> {
                override fun createFromParcel(source: Parcel): AddressDetails = AddressDetails(source.readString(), source.readString(), source.readString())
                override fun newArray(size: Int): Array<AddressDetails?> = arrayOfNulls(size)
            }
        }
    }

    // Address and details are written inline, without class names
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        clientAddress.writeToParcel(this, flags)
        // A null id is written as a lone 0 flag; for example, id 42 becomes flag 1 followed by
        // long 42.
        if (pickupPointId == null) writeInt(0)
        else {
            writeInt(1)
            writeLong(pickupPointId)
        }
        // Details must come last, since the creator reads them after the pickup id.
        details.writeToParcel(this, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ClientAddress> by ClientAddressCreator()
}
