package com.gartebex.mapping.dto

import java.math.BigDecimal

/** The service at the client's place: tariffs, settings, maps and geocoding providers. */
class ServiceInfo(
    val key: String? = null,
    val requestId: String? = null,
    val id: String = "",
    val title: String = "",
    val label: String? = null,
    val kind: String? = null,
    val rule: String? = null,
    val lpType: String? = null,
    val coordinates: CoordinateDto? = null,
    val tariffs: List<TariffNetworkModel>? = null,
    val products: List<VehicleDto>? = null,
    val settings: SettingsDto? = null,
    val geocoding: Geocoding? = null
) {
    class Geocoding(val providers: List<String>?)
}

/**
 * Unlike ServiceInfo, most fields here have no default and are non-null, so mode, maps, speed,
 * dispatcher, vehicle and car must all be supplied.
 */
class SettingsDto(
    val enabled: Boolean, val available: Boolean?, val mode: String, val maps: List<String>, val tags: List<String>?,
    val speed: Int, val dispatcher: Boolean, val option: Option?, val allowance: Allowance?, val vehicle: Vehicle, val car: Car
) {
    class Option(val name: String)
    class Allowance(val mode: String, val value: String?)
    class Vehicle(val brand: String, val model: String?)
    class Car(val label: String, val color: String)
}

class VehicleDto(
    val id: Long, val name: String, val brand: String?, val icon: String?, val options: List<OptionDto>, val minCost: BigDecimal,
    val costChangeAllowed: Boolean, val costChangeStep: BigDecimal?, val description: String?, val showEstimation: Boolean?
)

/**
 * enabled defaults to true when not passed, while selected has no default and must always be
 * given.
 */
class OptionDto(val id: Long, val name: String, val description: String?, val price: BigDecimal?, val selected: Boolean, val enabled: Boolean = true)
