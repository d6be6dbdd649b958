/*
 * Car details of an order, made Parcelable by @Parcelize's generated code.
 */
package com.gartebex.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CarInfo(val orderId: Long, val color: String?, val brand: String?, val regNum: String?) : Parcelable
