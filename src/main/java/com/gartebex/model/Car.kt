/*
 * Flattens a car's optional label, brand, model, color and registration number into a Parcel as
 * five strings, and CREATOR reads them back in that order.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

class Car(val label: String?,
          val brand: String,
          val model: String,
          val color: String,
          val regNum: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeString(brand)
        out.writeString(model)
        out.writeString(color)
        out.writeString(regNum)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Car> = object : Parcelable.Creator<Car> {
            override fun createFromParcel(source: Parcel): Car {
                // Reads must follow the write order exactly; only label may come back null, and a
                // null in any other slot makes the !! throw.
                return Car(source.readString(), source.readString()!!, source.readString()!!,
                        source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<Car?> {
                return arrayOfNulls(size)
            }
        }
    }


}
