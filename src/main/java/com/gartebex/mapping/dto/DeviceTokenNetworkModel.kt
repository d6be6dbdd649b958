/*
 * Gson maps a JSON object's id, token and type onto immutable properties.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName

class DeviceTokenNetworkModel(
    @SerializedName("id") val id: Long,
    @SerializedName("token") val token: String,
    @SerializedName("type") val type: String
)
