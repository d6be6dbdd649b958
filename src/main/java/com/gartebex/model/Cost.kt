/*
 * Describes one priced charge and moves it through an Android Parcel: an amount, an optional surge
 * modifier, an optional fixed value and optional check items. writeToParcel and CREATOR must agree
 * field for field, because each nullable nested object is preceded by a 0/1 presence flag and the
 * item list also by its size.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Cost(val type: String = "", val amount: BigDecimal = BigDecimal.ZERO, val calculation: String = "",
                val modifier: DemandSurge? = null, var fixed: BigDecimal? = null,
                val details: ArrayList<OrderCheckItem>? = null, val currencySign: String = "") : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(type)
        writeSerializable(amount)
        writeString(calculation)
        // A 0 flag means no modifier follows; 1 means DemandSurge's own fields come next, and
        // DemandSurge.CREATOR reads them.
        if (modifier == null) writeInt(0) else {
            writeInt(1)
            modifier.writeToParcel(this, flags)
        }
        writeSerializable(fixed)
        if (details == null) writeInt(0) else {
            writeInt(1)
            // The count lets the reader pre-size the list and stop after exactly that many items;
            // for three items the parcel holds 1, 3 and then the three items.
            writeInt(details.size)
            details.forEach { it.writeToParcel(this, flags) }
        }
        writeString(currencySign)
        Unit
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Cost> {
            override fun createFromParcel(source: Parcel): Cost? = with(source) {
                // Named arguments are evaluated in the order written, so these reads follow the
                // write order.
                Cost(type = readString()!!, amount = readSerializable() as BigDecimal,
                        calculation = readString()!!,
                        modifier = if (readInt() == 0) null else DemandSurge.CREATOR.createFromParcel(this),
                        fixed = readSerializable() as BigDecimal?,
                        details = if (readInt() != 0) {
                            var size = readInt()
                            val array = ArrayList<OrderCheckItem>(size)
                            while (size-- > 0)
                                array += OrderCheckItem.CREATOR.createFromParcel(this)
                            array
                        } else null, currencySign = readString()!!)
            }

            override fun newArray(size: Int): Array<Cost?> = arrayOfNulls(size)

        } //  CREATOR

    } // companion object
}
