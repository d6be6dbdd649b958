/*
 * Immutable pair of type and value strings that Gson maps to JSON.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName

data class TimeNetworkModel (
    @SerializedName("type") val type: String,
    @SerializedName("value") val value: String
)
