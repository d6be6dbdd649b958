/*
 * Builds a Parcelable.Creator from one read function; T is reified so newArray can make a typed
 * array.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable

internal inline fun <reified T> creator(crossinline read: (Parcel) -> T) = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = read(source)
    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}
