/*
 * Gson fills a driver's id and optional coordinate; id stays zero when absent.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName

class DriverLocationNetworkModel {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("location")
    var location: CoordinateDto? = null
}
