/*
 * Pickup point bubble data: address, currency sign, optional discount and description.
 */
package com.gartebex.model

data class PickupPointBubble(val clientAddress: ClientAddress, val currencySign: String, val discount: Double?,
                             val description: String?)
