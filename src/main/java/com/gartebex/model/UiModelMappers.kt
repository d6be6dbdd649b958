package com.gartebex.model

import com.gartebex.mapping.dto.AddressNetworkModel
import com.gartebex.mapping.dto.ClientTicket
import com.gartebex.mapping.dto.DriverTicket
import com.gartebex.mapping.dto.HistoryTicket
import com.gartebex.mapping.dto.HitchhikeAddress
import com.gartebex.mapping.dto.HitchhikeOrderResult
import com.gartebex.mapping.dto.MyAddress
import com.gartebex.mapping.dto.OrderDetailsNetworkModel
import com.gartebex.mapping.dto.ServiceInfo
import com.gartebex.mapping.dto.SettingsDto
import com.gartebex.mapping.dto.TariffNetworkModel
import com.gartebex.mapping.toDomainItem
import com.gartebex.mapping.toDomainPlace
import com.gartebex.mapping.toDomainTripState
import com.gartebex.mapping.toNavigationConfig
import com.gartebex.mapping.toTripSummary
import com.gartebex.model.dto.HistoryAddress
import com.gartebex.repository.impl.ServerTimeMapper

/** UI models of the server answers; arguments go by position, as in the mappers of repository.impl */
fun HitchhikeAddress.toUiModel() = NamedValue(id, name, value)

/** a ticket without car info throws */
fun OrderDetailsNetworkModel.toUiModel() =
    TripOrder(id, driverId, origin!!, destination!!, desiredDateTime!!, cost!!, comment, carInfo!!.let { CarModel(it.model, it.plateNumber) }, tags)

fun HitchhikeOrderResult.toUiModel() = Timestamp(timestamp)

fun ClientTicket.toUiModel() = RouteOrderRequest(id, clientId, origin, passengers, destination, desiredDateTime, cost, note, promoCode)

/**
 * The client's firstName, lastName and phone are forced with !!, so a ticket missing any of them
 * throws NullPointerException; middleName may stay null.
 */
fun DriverTicket.toUiModel() =
    RideOrder(
        id, client.let { ContactInfo(it.id, it.firstName!!, it.middleName, it.lastName!!, it.phone!!) }, origin, destination,
        desiredDateTime, cost, note, CarModel(car.model, car.plateNumber), promoCode
    )

/**
 * Takes createdAt and ownerId where the client ticket mapper takes clientId.
 */
fun HistoryTicket.toUiModel() =
    RouteOrderDetails(id, createdAt, ownerId, origin, passengers, destination, desiredDateTime, cost, note, promoCode)

/**
 * The explicit import makes this the dto MyAddress, not the model class of the same name in this
 * package.
 */
fun MyAddress.toUiModel() = toTripSummary()

/**
 * Only the place is kept, wrapped in a new ClientAddress.
 */
fun HistoryAddress.toUiModel() = ClientAddress(address.toDomainPlace())

/** only the place; entrance, flat, comment and pickup point are dropped */
fun AddressNetworkModel.toUiModel() = address.toDomainPlace()

fun ServiceInfo.toUiModel() = toDomainTripState()

fun SettingsDto.toUiModel() = toNavigationConfig()

fun TariffNetworkModel.toUiModel() =
    Tariff(id, name, icon, description, options.map { it.toDomainItem() }, minCost, costChangeAllowed, costChangeStep, hint, showEstimation)

/** the server time answer: the ISO timestamp of the server */
fun String.toUiModel() = ServerTimeMapper.INSTANCE.apply(this) as ServerTime
