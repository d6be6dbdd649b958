package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** A tariff option; selected tells whether it is chosen. */
class Order(val id: Long, val name: String, val description: String?, val price: BigDecimal?, @SerializedName("selected") val isSelected: Boolean)

/** Prices per tariff for a route, each with the token that createOrder takes back. */
class EstimationResult(val estimations: List<Estimation>, val route: Route?, val distance: Double?) {
    class Estimation(val tariffId: Long, val driver: DriverDto, val submissionTime: Long?, val estimationToken: String?, val tokenTTLSeconds: Int?)
    /** [longitude, latitude] pairs */
    class Route(val coordinates: List<List<Double>>?)
}

/** The cost of a ride: its kind, amount, how it was reckoned, surge, fixed price and its items. */
class DriverDto(val name: String, val rating: BigDecimal, val vehicleType: String, val surge: Surge?, val cost: BigDecimal?, val options: List<Item>?) {
    class Surge(val type: String, val multiplier: Double)
    class Item(val label: String, val amount: BigDecimal)
}

class RouteInfoDto(val car: CarDto, val point: CoordinateDto?, val assigneeCall: AssigneeCallDto?) {
    /** toDomainRouteInfo hands these on in Car's order (label, brand, model, colour, plate), so each name reads the key of that place. */
    class CarDto(@SerializedName("label") val brand: String, @SerializedName("brand") val model: String, @SerializedName("model") val color: String,
                 @SerializedName("color") val regNum: String, @SerializedName("regNum") val label: String)
    class AssigneeCallDto(val allow: String, val numbers: ArrayList<String>?)
}

/** An order as the lists show it. */
class MyAddress(
    val id: Long,
    @SerializedName("state") val sortOrder: Int,
    @SerializedName("route") val items: List<AddressDto>,
    @SerializedName("assignee") val car: RouteInfoDto?,
    @SerializedName("time") val title: String?,
    @SerializedName("needsProlongation") val active: Boolean?
)

class OrderInfo(
    val statusId: Int, val routes: List<AddressNetworkModel>, val assignment: RouteInfoDto?, val products: List<OptionDto>,
    val driverId: String?, val scheduled: Boolean, val tip: String?, val distance: Double?, val driver: DriverDto,
    val cost: BigDecimal?, val comment: String?, val payment: PaymentMethodDto?, val urgent: Boolean, val rating: Double?,
    val shared: Boolean
)

class FinishedOrderInfo(
    val completionDate: String, val route: List<AddressNetworkModel>, val note: String?, val check: List<PriceItemNetworkModel>,
    val total: BigDecimal, val usedBonuses: BigDecimal, val toPay: BigDecimal
)

class TripDetailsDto(
    val tripId: Long, val title: String, val driverId: Long, val vehicleType: String, val pickupAddress: String,
    val fare: BigDecimal, val paymentMethod: String?, val status: String?
)

class CommentParams(val comment: String?)

class OrderOptionsParams(val options: List<Long>)

class PaymentMethodEdit(val paymentMethod: PaymentRecord)

class PaymentRecord(val type: String?, val id: Long?, val name: String?, val details: String?)

class ProlongationRequest(val prolongation: Int)

class FeedbackRequest2(val rating: Int, val comment: String?, val suggestions: List<String>?)

class FeedbackSuggestion(val id: Int, val question: String, val suggestions: List<String>)
