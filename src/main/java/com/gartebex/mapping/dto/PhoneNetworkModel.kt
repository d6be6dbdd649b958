/*
 * Gson fills both optional strings, leaving each null when its key is absent.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName

class PhoneNetworkModel {
    @SerializedName("allow")
    var allow: String? = null

    @SerializedName("number")
    var number: String? = null
}
