/*
 * Wraps a list of addresses that Gson maps under the JSON key route.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName

data class UpdatedRouteNetworkModel(
    @SerializedName("route") val addresses: List<AddressNetworkModel>
)
