/*
 * Gson fills a user's id, name parts and phone; id stays zero and each string stays null when its
 * key is missing.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName

class UserNetworkModel {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("firstName")
    var firstName: String? = null

    @SerializedName("middleName")
    var middleName: String? = null

    @SerializedName("lastName")
    var lastName: String? = null

    @SerializedName("phone")
    var phone: String? = null
}
