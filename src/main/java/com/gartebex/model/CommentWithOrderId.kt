/*
 * Carries an order id and an optional comment through an Android Parcel. writeToParcel writes the
 * id and then the comment, and CommentCreator reads them back in that same order, so both sides
 * must change together.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

data class CommentWithOrderId(val orderId: Long, val comment: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(orderId)
        writeString(comment)
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentWithOrderId> = CommentCreator()

    }

    class CommentCreator : Parcelable.Creator<CommentWithOrderId> {
        override fun createFromParcel(source: Parcel): CommentWithOrderId =
                CommentWithOrderId(source.readLong(), source.readString())

        override fun newArray(size: Int): Array<CommentWithOrderId?> = arrayOfNulls(size)

    } // CREATOR
} // CommentWithOrderId
