/*
 * Rebuilds a ClientAddress from a Parcel for the companion CREATOR.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

class ClientAddressCreator : Parcelable.Creator<ClientAddress> {
    override fun createFromParcel(source: Parcel): ClientAddress {
        // Arguments are evaluated left to right, which matches the write order: address, flagged
        // pickup id, then details.
        return ClientAddress(Address.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else source.readLong(),
                ClientAddress.AddressDetails.CREATOR.createFromParcel(source))

    }

    override fun newArray(size: Int): Array<ClientAddress?> {
        return arrayOfNulls(size)
    }
}
