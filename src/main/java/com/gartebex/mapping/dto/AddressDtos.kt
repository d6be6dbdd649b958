package com.gartebex.mapping.dto

import java.math.BigDecimal

class CoordinateDto(val latitude: Double, val longitude: Double)

class AddressComponentDto(val addressLevel: Int, val name: String)

class AddressTypeDto(val pointType: Int, val aliasType: Int)

/** A place: its name, components from the country down, kind and position. */
class AddressDto(val name: String, val components: List<AddressComponentDto>?, val type: AddressTypeDto?, val position: CoordinateDto?)

/** A stop of a route: a place and the details for the driver. */
class AddressNetworkModel(val address: AddressDto, val entrance: String?, val flat: String?, val comments: String?, val pickupPointId: Long?)

class AddressUpdateRequest(val entrance: String?, val flat: String?, val comment: String?)

class PickupPoint(val stop: AddressNetworkModel, val discount: RawMoney?, val title: String?)

class RawMoney(val amount: Double, val currency: String?, val color: String? = null)

class HitchhikeAddress(val id: Long, val name: String, val value: String?)

/** A route as a line of [longitude, latitude] pairs. */
class LineInfo(val coordinates: Line?) {
    class Line(val points: List<List<Double>>?, val items: List<List<Double>>?)
}

class ChatInfo(val path: String)

class PriceItemNetworkModel(val name: String, val price: BigDecimal)
