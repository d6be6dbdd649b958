/*
 * A Parcelable receipt for a finished ride, holding the completion date, route, note, priced line
 * items, total, bonuses used and amount to pay. writeToParcel and CREATOR.createFromParcel share
 * one field order. Each list is sent as a count followed by its items, and each money amount is
 * sent as a Serializable BigDecimal.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class RideReceipt(
        val completionDate: String,
        val route: ArrayList<ClientAddress>,
        val note: String?,
        val check: ArrayList<PriceItem>,
        val total: BigDecimal,
        val usedBonuses: BigDecimal,
        val toPay: BigDecimal
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<RideReceipt> {
        override fun createFromParcel(parcel: Parcel): RideReceipt = with(parcel) {
            // The !! makes a null date throw here, although writeToParcel writes the non-null
            // completionDate.
            val completionDate = readString()!!
            val routeSize = readInt()
            val route = ArrayList<ClientAddress>(routeSize)
            for (i in 0 until routeSize)
                route.add(ClientAddress.createFromParcel(parcel))

            val note = readString()
            val checkSize = readInt()
            val check = ArrayList<PriceItem>(checkSize)
            for (i in 0 until checkSize)
                check.add(PriceItem.createFromParcel(parcel))

            // These casts are non-null because total, usedBonuses and toPay are non-nullable when
            // written.
            val total = readSerializable() as BigDecimal
            val usedBonuses = readSerializable() as BigDecimal
            val toPay = readSerializable() as BigDecimal
            return@with RideReceipt(completionDate, route, note, check, total, usedBonuses, toPay)
        }


        override fun newArray(size: Int): Array<RideReceipt?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(completionDate)
        writeInt(route.size)
        route.forEach { it.writeToParcel(out, flags) }
        writeString(note)
        writeInt(check.size)
        check.forEach { it.writeToParcel(out, flags) }
        writeSerializable(total)
        writeSerializable(usedBonuses)
        writeSerializable(toPay)
    }
}
