/*
 * Parcelable pair of an order id and the options to edit, generated by @Parcelize.
 */
package com.gartebex.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EditOrderOptionsData(val orderId: Long, val options: ArrayList<OrderOption>) : Parcelable
