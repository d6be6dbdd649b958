/*
 * Shapes of the hitchhike answers: availability, the timestamp of a placed order, and tickets as
 * seen by the client, in history and by a driver. UiModelMappers turns each ticket into a UI model
 * by passing its fields in declared order, so reordering these constructor parameters changes what
 * those mappers produce.
 */
package com.gartebex.mapping.dto

import java.math.BigDecimal

class HitchhikeStatus(val available: Boolean)

class HitchhikeOrderResult(val timestamp: Long)

class CarInfoNetworkModel(val model: String, val plateNumber: String)

/** A ticket of this client. */
class ClientTicket(
    val id: Long, val clientId: Long, val origin: String, val passengers: Long, val destination: String,
    val desiredDateTime: String, val cost: BigDecimal, val note: String?, val promoCode: String?
)

class HistoryTicket(
    val id: Long, val createdAt: Long, val ownerId: Long, val origin: String, val passengers: Long, val destination: String,
    val desiredDateTime: String, val cost: BigDecimal, val note: String?, val promoCode: String?
)

/** A driver's ticket with the client who booked it. */
class DriverTicket(
    val id: Long, val client: UserNetworkModel, val origin: String, val destination: String, val desiredDateTime: String,
    val cost: BigDecimal, val note: String?, val car: CarInfoNetworkModel, val promoCode: String?
)
