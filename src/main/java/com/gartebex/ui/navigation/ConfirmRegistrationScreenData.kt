/*
 * Hand-written Parcelable carrying two nullable strings, a phone number and a screen key, so they
 * can travel in fragment arguments.
 */
package com.gartebex.ui.navigation

import android.os.Parcel
import android.os.Parcelable

class ConfirmRegistrationScreenData(
    val phoneNumber: String?,
    val backToScreenKey: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads in this same order, phoneNumber first and then backToScreenKey;
     * swapping either side would silently swap the two values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(phoneNumber)
        out.writeString(backToScreenKey)
    }

    companion object CREATOR : Parcelable.Creator<ConfirmRegistrationScreenData> {
        override fun createFromParcel(parcel: Parcel): ConfirmRegistrationScreenData =
            ConfirmRegistrationScreenData(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ConfirmRegistrationScreenData?> = arrayOfNulls(size)
    }
}
