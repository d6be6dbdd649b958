/*
 * Picks one tariff by id with an optional list of option ids.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName

class TariffSelectionNetworkModel(
    @SerializedName("tariffId") val tariffId: Long,
    @SerializedName("options") val options: List<Long>?
)
