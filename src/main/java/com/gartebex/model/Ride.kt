/*
 * A Parcelable ride record holding status, route, driver, options, pricing and flags, so it can be
 * passed between Android components. writeToParcel writes the fields in declaration order and
 * CREATOR.createFromParcel reads them back in that same order, so the two methods must be changed
 * together. Each list is written as a count followed by its items. Nullable driver and rating get
 * a 0/1 presence flag, while tip and distance go through Serializable.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable
import com.gartebex.OrderState
import com.gartebex.mapping.PaymentMethod
import java.math.BigDecimal

/**
 * statusId defaults to the canceled state's id, or -1 if that id is null. duration is the only
 * property that can be reassigned.
 */
class Ride(
        val statusId: Int = OrderState.CANCELED.stateId ?: -1,
        val route: ArrayList<ClientAddress> = ArrayList(),
        val driver: Assignment? = null,
        val options: ArrayList<OrderOption> = ArrayList(),
        val label: String? = null,
        val urgent: Boolean = false,
        val comment: String? = null,
        private val rating: Double? = null,
        val cost: Cost = Cost(),
        val tip: BigDecimal? = null,
        private val contact: String? = null,
        val payment: PaymentMethod? = null,
        var duration: Long = 0L,
        val scheduled: Boolean = false,
        val distance: BigDecimal? = null,
        val shared: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Ride> {
        /**
         * Fields are read strictly in the order writeToParcel wrote them, and any mismatch shifts
         * every later read.
         */
        override fun createFromParcel(parcel: Parcel): Ride = with(parcel) {
            val statusId = readInt()
            val routeSize = readInt()
            // The count read just before sizes the list, and each element is rebuilt by
            // ClientAddress reading from the same parcel.
            val route = ArrayList<ClientAddress>(routeSize)
            for (i in 0 until routeSize)
                route.add(ClientAddress.createFromParcel(this))

            // A 0 flag means no driver was written, and any other value means an Assignment
            // follows.
            val driver = if (readInt() == 0) null else Assignment.createFromParcel(this)
            val optionsSize = readInt()
            val options = ArrayList<OrderOption>(optionsSize)
            for (i in 0 until optionsSize)
                options.add(OrderOption.createFromParcel(this))

            val label = readString()
            val urgent = readInt() != 0
            val comment = readString()
            // The double is read only when its flag is nonzero, matching the 1 written before a
            // present rating.
            val rating: Double? = if (readInt() != 0) readDouble() else null
            val cost = Cost.CREATOR.createFromParcel(this)
            val tip = readSerializable() as BigDecimal?
            val contact = readString()
            // Uses this class's loader so that the PaymentMethod parcelable class can be resolved.
            val payment: PaymentMethod? = readParcelable(Ride::class.java.classLoader)
            val duration = readLong()
            val scheduled = readInt() != 0
            val distance = readSerializable() as BigDecimal?
            val shared = readInt() != 0
            return@with Ride(
                    statusId,
                    route,
                    driver,
                    options,
                    label,
                    urgent,
                    comment,
                    rating,
                    cost,
                    tip,
                    contact,
                    payment,
                    duration,
                    scheduled,
                    distance,
                    shared
            )
        }

        override fun newArray(size: Int): Array<Ride?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
        writeInt(statusId)
        writeInt(route.size)
        route.forEach { it.writeToParcel(out, flags) }
        if (driver == null)
            writeInt(0)
        else {
            writeInt(1)
            driver.writeToParcel(out, flags)
        }
        writeInt(options.size)
        options.forEach { it.writeToParcel(out, flags) }
        writeString(label)
        writeInt(if (urgent) 1 else 0)
        writeString(comment)
        if (rating == null)
            writeInt(0)
        else {
            writeInt(1)
            writeDouble(rating)
        }

        cost.writeToParcel(out, flags)
        // Serializable also carries a null tip, so no separate presence flag is needed here or for
        // distance.
        writeSerializable(tip)
        writeString(contact)
        writeParcelable(payment, flags)
        writeLong(duration)
        writeInt(if (scheduled) 1 else 0)
        writeSerializable(distance)
        writeInt(if (shared) 1 else 0)
    }
}
