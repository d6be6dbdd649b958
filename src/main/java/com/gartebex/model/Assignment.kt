/*
 * Bundles a Car with an optional Point2 and an optional AssigneeCall, and parcels each one through
 * that part's own writer and CREATOR.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

class Assignment (
    val car: Car,
    val point: Point2?,
    val assigneeCall: AssigneeCall?
): Parcelable {
    /**
     * Reads mirror writeToParcel: the car, then a 0/1 marker before each optional part. For
     * example, a missing point writes only 0, so the next int read is the call's marker.
     */
    constructor(parcel: Parcel) : this(
        Car.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Point2.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AssigneeCall.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        car.writeToParcel(parcel, flags)
        // Marker 0 means the part is absent, and nothing else follows for it.
        if(point == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            point.writeToParcel(parcel, flags)
        }
        if(assigneeCall == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            assigneeCall.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Assignment> {
        override fun createFromParcel(parcel: Parcel): Assignment {
            return Assignment(parcel)
        }

        override fun newArray(size: Int): Array<Assignment?> {
            return arrayOfNulls(size)
        }

    }



}
