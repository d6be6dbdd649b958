/*
 * Pickup point address with an optional discount and an optional description.
 */
package com.gartebex.model

data class PickupPointInfo(val address: ClientAddress,
                           val discount: PointDiscount?,
                           val description: String?)
