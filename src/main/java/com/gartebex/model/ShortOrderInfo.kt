/*
 * Summarizes an order (its state, route stops, optional assignee, time and prolongation flag) and
 * passes it through an Android Parcel. The route is written as a count followed by each Address2,
 * and each nullable field is guarded by a 0/1 presence flag. For that reason CREATOR must read the
 * fields in exactly the order they were written.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

data class ShortOrderInfo(val id: Long,
                          val state: Int,
                          val route: List<Address2>,
                          val assignee: Assignment?,
                          val time: String?,
                          val needsProlongation: Boolean?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(id)
        writeInt(state)
        writeInt(route.size)
        route.forEach { it.writeToParcel(this, flags) }
        if (assignee == null) writeInt(0) else {
            writeInt(1)
            assignee.writeToParcel(this, flags)
        }
        writeString(time)
        // A nullable Boolean takes up to two ints: null writes 0, true writes 1 then 1, and false
        // writes 1 then 0.
        if (needsProlongation == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (needsProlongation) 1 else 0)
        }
        Unit
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShortOrderInfo> {
            override fun createFromParcel(source: Parcel): ShortOrderInfo? {
                with(source) {
                    val id = readLong()
                    val state = readInt()
                    // The count written first drives the loop; a count of 0 gives an empty route,
                    // never null.
                    var size = readInt()
                    val route = ArrayList<Address2>(size)
                    while (size-- > 0) {
                        route += Address2.CREATOR.createFromParcel(this)
                    }
                    val assignment = if (readInt() == 0) null else (Assignment.CREATOR.createFromParcel(this))
                    val time = readString()
                    val needsProlongation = if (readInt() == 0) null else readInt() != 0
                    return ShortOrderInfo(id, state, route, assignment, time, needsProlongation)
                }
            }

            override fun newArray(size: Int): Array<ShortOrderInfo?> = arrayOfNulls(size)

        } //  CREATOR
    } // companion object
}
