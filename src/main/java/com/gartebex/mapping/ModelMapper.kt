@file:JvmName("ModelMapper")

package com.gartebex.mapping

import android.location.Address
import android.location.Location
import com.gartebex.cache.OptionalCacheEntry
import com.gartebex.mapping.dto.AddressComponentDto
import com.gartebex.mapping.dto.AddressDto
import com.gartebex.mapping.dto.AddressNetworkModel
import com.gartebex.mapping.dto.AddressTypeDto
import com.gartebex.mapping.dto.BonusInfo
import com.gartebex.mapping.dto.ChatInfo
import com.gartebex.mapping.dto.CoordinateDto
import com.gartebex.mapping.dto.DriverDto
import com.gartebex.mapping.dto.EstimationResult
import com.gartebex.mapping.dto.FinishedOrderInfo
import com.gartebex.mapping.dto.LoyaltyProgram
import com.gartebex.mapping.dto.OptionDto
import com.gartebex.mapping.dto.Order
import com.gartebex.mapping.dto.OrderInfo
import com.gartebex.mapping.dto.PaymentMethodDto
import com.gartebex.mapping.dto.MyAddress
import com.gartebex.mapping.dto.RouteInfoDto
import com.gartebex.mapping.dto.ServiceInfo
import com.gartebex.mapping.dto.SettingsDto
import com.gartebex.mapping.dto.TariffNetworkModel
import com.gartebex.mapping.dto.TransactionNetworkModel
import com.gartebex.mapping.dto.OrderNetworkModel
import com.gartebex.mapping.dto.VehicleDto
import com.gartebex.CapabilityType
import com.gartebex.model.Address2
import com.gartebex.model.AddressComponent
import com.gartebex.model.AddressLevel
import com.gartebex.model.AddressType
import com.gartebex.model.AssigneeCall
import com.gartebex.model.Balance
import com.gartebex.model.Assignment
import com.gartebex.model.BonusTransaction
import com.gartebex.model.Car
import com.gartebex.model.ClientAddress
import com.gartebex.model.ConnectionPath
import com.gartebex.model.Cost
import com.gartebex.model.DemandSurge
import com.gartebex.model.CostModifier
import com.gartebex.model.EstimationOrder
import com.gartebex.model.EstimationsOrder
import com.gartebex.model.OrderCheckItem
import com.gartebex.model.OrderFormParams
import com.gartebex.model.OrderMode
import com.gartebex.model.OrderOption
import com.gartebex.model.PickupPointBubble
import com.gartebex.model.Point2
import com.gartebex.model.PickupPointInfo
import com.gartebex.model.PriceItem
import com.gartebex.model.PriceSummary
import com.gartebex.model.Ride
import com.gartebex.model.RideReceipt
import com.gartebex.model.ServiceAllowance
import com.gartebex.model.ServiceKind
import com.gartebex.model.ShortOrderInfo
import com.gartebex.model.TripDetails
import com.gartebex.model.Tariff
import com.gartebex.model.Currency

/** builds the [AddressComponent]s of this address; an address without a named street gives none */
private fun Address.toDtoComponents(): List<AddressComponent> {
	// components are added from widest to narrowest (country, admin area, locality, street, house
	// number), and toPlace joins them in this same order to make the name.
	val components = ArrayList<AddressComponent>()
	this.countryName?.let { components.add(AddressComponent(it, AddressLevel.COUNTRY)) }
	this.adminArea?.let { components.add(AddressComponent(it, AddressLevel.LEVEL_1)) }
	this.locality?.let { components.add(AddressComponent(it, AddressLevel.LEVEL_4)) }
	val street = this.thoroughfare
	// a null street or "Unnamed Road" discards every component, including country and locality
	// already added; for example, country and locality with no thoroughfare give an empty list.
	if (street != null && street != "Unnamed Road") {
		components.add(AddressComponent(street, AddressLevel.STREET))
		// a house number is kept only when a usable street was kept as well.
		this.subThoroughfare?.let {
			components.add(
				AddressComponent(
					it,
					AddressLevel.HOUSE_NUMBER
				)
			)
		}
		return components
	}
	return emptyList()
}

private fun String?.notNullString(): String =
	this ?: throw IllegalArgumentException()

fun AddressComponent.toDto() = AddressComponentDto(this.addressLevel.ordinal, this.name)

fun AddressNetworkModel.toDomainStop(): ClientAddress =
	ClientAddress(
		this.address.toDomainPlace(),
		this.pickupPointId,
		ClientAddress.AddressDetails(this.entrance, this.flat, this.comments)
	)

/**
 * the surge type string is uppercased before valueOf, so "x" is looked up as "X", and a name with
 * no matching constant throws; null surge or null options give null fields.
 */
fun DriverDto.toDomainDriver() =
	Cost(
		name, rating, vehicleType,
		surge?.let { DemandSurge(CostModifier.Type.valueOf(it.type.uppercase()), it.multiplier) },
		cost, options?.mapTo(ArrayList()) { OrderCheckItem(it.label, it.amount) }
	)

fun EstimationResult.toDomainTrip() =
	EstimationsOrder(
		this.estimations.map { e ->
			EstimationOrder(
				e.tariffId, e.driver.toDomainDriver(), e.submissionTime,
				e.estimationToken, e.tokenTTLSeconds
			)
		},
		// route coordinates come as [longitude, latitude]
		this.route?.coordinates?.map { Point2(it[1], it[0]) },
		distance
	)

fun AddressDto.toDomainPlace(): Address2 {
	return Address2(
		this.name,
		this.components?.map {
			// levels 0 to 8 map to fixed levels, and any other number, such as 9 or -1, becomes
			// ALIAS; null components stay null rather than empty.
			AddressComponent(
				it.name,
				when (it.addressLevel) {
					0 -> AddressLevel.COUNTRY
					1 -> AddressLevel.LEVEL_1
					2 -> AddressLevel.LEVEL_2
					3 -> AddressLevel.LEVEL_3
					4 -> AddressLevel.LEVEL_4
					5 -> AddressLevel.LEVEL_5
					6 -> AddressLevel.LEVEL_6
					7 -> AddressLevel.STREET
					8 -> AddressLevel.HOUSE_NUMBER
					else -> AddressLevel.ALIAS
				}
			)
		}?.toMutableList(),
		this.type?.let { AddressType(it.pointType, it.aliasType) },
		this.position?.toDomainCoordinate()
	)
}


/**
 * the four hyphenated or lowercase modes are matched by hand, and any other string goes to
 * valueOf, so an exact constant name still works while an unknown one throws
 * IllegalArgumentException.
 */
fun SettingsDto.toNavigationConfig(): OrderFormParams =
	OrderFormParams(
		this.enabled,
		ServiceAllowance(this.vehicle.brand, this.vehicle.model),
		when (this.mode) {
			"advanced-simple" -> OrderMode.ADVANCED_SIMPLE
			"simple" -> OrderMode.SIMPLE
			"advanced" -> OrderMode.ADVANCED
			"simple-advanced" -> OrderMode.SIMPLE_ADVANCED
			else -> OrderMode.valueOf(this.mode)
		},
		this.tags,
		Currency(this.car.label, this.car.color),
		this.maps, this.speed, this.dispatcher,

		)

/**
 * settings, coordinates and products are each optional, and a null source gives a null field
 * instead of a default.
 */
fun ServiceInfo.toDomainTripState() =
	ServiceKind(
		this.id, this.label,
		this.settings?.toNavigationConfig(),
		this.coordinates?.toDomainCoordinate(),
		this.products?.map { it.toDriverInfo() },
		this.kind, this.rule
	)

/**
 * a product with no price gets 0f; cost comes from the driver conversion while tip takes
 * this.cost, and the payment is resolved through toPaymentModel.
 */
fun OrderInfo.toDomainRouteDetail() =
	Ride(
		this.statusId,
		this.routes.mapTo(ArrayList()) { it.toDomainStop() },
		this.assignment?.toDomainRouteInfo(),
		this.products.mapTo(ArrayList()) { OrderOption(it.id, it.name, it.description, it.price?.toFloat() ?: 0f, it.selected, it.enabled) },
		this.driverId, scheduled = this.scheduled, distance = this.distance?.toBigDecimal(),
		cost = driver.toDomainDriver(), tip = this.cost, comment = this.comment,
		payment = this.payment?.toPaymentModel(), urgent = this.urgent, rating = this.rating,
		shared = this.shared
	)

/**
 * the Float value is widened to BigDecimal for the network form.
 */
fun OrderOption.toDtoItem() =
	OptionDto(
		this.id,
		this.name,
		this.unit,
		this.value.toBigDecimal(),
		this.checked,
	)

/**
 * a missing trip id, title, driver id, vehicle type, pickup address or fare throws inside the try,
 * and any exception there makes the result null; paymentMethod and status are passed as they are.
 */
fun TripDetails.toDomainRecord(): OrderNetworkModel? =
	try {
		OrderNetworkModel(
			tripId ?: throw IllegalArgumentException(),
			title.notNullString(),
			driverId ?: throw IllegalArgumentException(),
			vehicleType.notNullString(),
			pickupAddress.notNullString(),
			fare ?: throw IllegalArgumentException(), paymentMethod, status
		)
	} catch (e: Exception) {
		null
	}

/**
 * a null name becomes the empty string, which toPaymentModel's else branch maps to
 * NamedPaymentMethod().
 */
fun OptionalCacheEntry.toPaymentMethodDto() =
	PaymentMethodDto(getName() ?: "", getCount(), getLabel(), getEnabled())

fun Tariff.toVehicleDto() =
	VehicleDto(
		this.id,
		this.name,
		this.hint,
		this.icon,
		this.options.map { it.toDtoItem() },
		this.minCost,
		this.costChangeAllowed,
		this.costChangeStep,
		this.description,
		this.showEstimation
	)

/**
 * the currency sign is passed unchanged, and a missing discount gives a null amount.
 */
fun PickupPointInfo.toCurrencyAmount(currencySign: String) =
	PickupPointBubble(this.address, currencySign, this.discount?.amount, this.description)

/**
 * type, id, name and allow are stored in that order; toPaymentModelChecked reads them back as
 * getName, getCount, getLabel and getEnabled.
 */
fun PaymentMethod.toCacheEntry() =
	OptionalCacheEntry(this.type, this.id, this.name, this.allow)

/** the card kind is chosen by the first digit of the card number */
fun PaymentMethodDto.toPaymentModel(): PaymentMethod =
	when (this.type) {
		"cash" -> NamedPaymentMethod(this.name)
		"credit_card" ->
			when (this.name?.firstOrNull()) {
				'2' -> FirstCardPaymentMethod(
					allow = this.allow,
					id = this.id,
					name = this.name
				)
				'4' -> SecondCardPaymentMethod(
					allow = this.allow,
					id = this.id,
					name = this.name
				)
				'5' -> CardPaymentMethod(
					allow = this.allow,
					id = this.id,
					name = this.name
				)
				'6' -> AltCardPaymentMethod(
					allow = this.allow,
					id = this.id,
					name = this.name
				)
				else -> CardPaymentMethod(
					allow = this.allow,
					id = this.id,
					name = this.name
				)
			}
		"contractor" -> ResourcePaymentMethod(
			allow = this.allow,
			id = this.id,
			name = this.name
		)
		"personalAccount" -> OtherPaymentMethod(priority = 1, id = this.id, name = this.name)
		else -> NamedPaymentMethod()
	}

/**
 * this mirrors toPaymentModel on a cached entry, with getName as the type and getLabel as the card
 * name; a null or unknown name gives NamedPaymentMethod(), and a label such as "4..." gives
 * SecondCardPaymentMethod while an empty label falls to CardPaymentMethod.
 */
fun OptionalCacheEntry.toPaymentModelChecked(): PaymentMethod =
	if (getName() != null) {
		when (getName()) {
			"cash" -> NamedPaymentMethod(getLabel())
			"credit_card" ->
				when (getLabel()?.firstOrNull()) {
					'2' -> FirstCardPaymentMethod(
						allow = getEnabled(),
						id = getCount(),
						name = getLabel()
					)
					'4' -> SecondCardPaymentMethod(
						allow = getEnabled(),
						id = getCount(),
						name = getLabel()
					)
					'5' -> CardPaymentMethod(
						allow = getEnabled(),
						id = getCount(),
						name = getLabel()
					)
					'6' -> AltCardPaymentMethod(
						allow = getEnabled(),
						id = getCount(),
						name = getLabel()
					)
					else -> CardPaymentMethod(
						allow = getEnabled(),
						id = getCount(),
						name = getLabel()
					)
				}
			"contractor" -> ResourcePaymentMethod(
				allow = getEnabled(),
				id = getCount(),
				name = getLabel()
			)
			"personalAccount" -> OtherPaymentMethod(priority = 1, id = getCount(), name = getLabel())
			else -> NamedPaymentMethod()
		}
	} else NamedPaymentMethod()


/** forms a new [AddressDto] with its name, components, type and position from this place */
fun Address2.toDtoPlace() =
	this
		.apply { removeAliases() }
		.let { place: Address2 ->
			AddressDto(
				place.formattedName,
				place.components?.map { it.toDto() },
				place.types?.let { AddressTypeDto(it.pointType, it.aliasType) },
				place.position?.toDtoCoordinate()
			)
		}

/**
 * only latitude and longitude are set, on a Location whose provider string is "defaultMap".
 */
fun Point2.toLocation() = Location("defaultMap").also { it.latitude = this.latitude; it.longitude = this.longitude }


/**
 * blank or whitespace-only details, for example "  ", are sent as null; the address passes through
 * toDtoPlace, which calls removeAliases on it.
 */
fun ClientAddress.toDtoStop(): AddressNetworkModel {
	return AddressNetworkModel(
		this.clientAddress.toDtoPlace(),
		if (this.details.entrance.isNullOrBlank()) null else this.details.entrance,
		if (this.details.flat.isNullOrBlank()) null else this.details.flat,
		if (this.details.comment.isNullOrBlank()) null else this.details.comment,
		this.pickupPointId
	)
}

fun Point2.toDtoCoordinate() =
	CoordinateDto(this.latitude, this.longitude)

/**
 * forms a place from this address; its name is built from the address components
 * and falls back to [defaultName] when that gives an empty name
 */
fun Address.toPlace(defaultName: String): Address2 {
	// the separator goes between components only, so four components A, B, C and D give "A, B, C,
	// D".
	val ch: String = ", "
	val components: List<AddressComponent> = this.toDtoComponents()
	val name = StringBuilder()
	// with no components lastIndex is -1, so 0..-1 runs no iterations, the builder stays empty and
	// defaultName is used.
	val lastIndex = components.size - 1
	for (i in 0..lastIndex) {
		name.append(components[i].name)
		name.append(
			if (i != lastIndex) ch
			else ""
		)
	}
	val formattedName: String =
		if (name.length == 0) {
			defaultName
		} else {
			name.toString()
		}
	val hiveComponents = this.toDtoComponents().map { it.toDto() }
	val coord = Point2(this.latitude, this.longitude).toDtoCoordinate()
	return AddressDto(
		formattedName,
		hiveComponents,
		null,
		coord
	).toDomainPlace()
}

fun CoordinateDto.toDomainCoordinate() =
	Point2(this.latitude, this.longitude)

fun OptionDto.toDomainItem() =
	OrderOption(id, name, description, price?.toFloat() ?: 0f, selected, selected)

fun MyAddress.toTripSummary() =
	ShortOrderInfo(this.id, sortOrder, items.map { it.toDomainPlace() },
			             car?.toDomainRouteInfo(), title, active
)

/**
 * car is required, while the point and the call permissions are optional.
 */
fun RouteInfoDto.toDomainRouteInfo() =
	Assignment(
		Car(this.car.brand, car.model, car.color, car.regNum, car.label),
		this.point?.toDomainCoordinate(),
		this.assigneeCall?.let { assigneeCall -> AssigneeCall(assigneeCall.allow, assigneeCall.numbers) }
	)

/**
 * a missing amount becomes BigDecimal.ZERO, and the other fields are copied as they are.
 */
fun TransactionNetworkModel.toDtoSubscription() =
	BonusTransaction(
		this.balance,
		this.amount ?: java.math.BigDecimal.ZERO, this.date, this.typ, this.oft
	)

fun VehicleDto.toDriverInfo() =
	Tariff(
		this.id,
		this.name,
		this.icon,
		this.description,
		this.options.map { it.toDomainItem() },
		this.minCost,
		this.costChangeAllowed,
		this.costChangeStep,
		this.brand,
		this.showEstimation
	)

/**
 * a null type becomes "", and toPaymentModel maps that to NamedPaymentMethod().
 */
fun com.gartebex.mapping.dto.PaymentMethod.toModel(): PaymentMethod =
	PaymentMethodDto(this.type ?: "", this.id, this.name, this.description).toPaymentModel()

/** the stored payment method as the price and driver requests carry it */
fun OptionalCacheEntry.toPaymentNetworkModel() =
	com.gartebex.mapping.dto.PaymentMethod(getName(), getCount(), getLabel(), getEnabled())

fun ChatInfo.toUiModel() = ConnectionPath(path)

fun OrderInfo.toUiModel() = toDomainRouteDetail()

fun FinishedOrderInfo.toUiModel() =
	RideReceipt(
		completionDate, route.mapTo(ArrayList()) { it.toDomainStop() }, note,
		check.mapTo(ArrayList()) { PriceItem(it.name, it.price) }, total, usedBonuses, toPay
	)

/** a missing balance or capability gives VOLUNTARY; an unknown capability throws */
fun BonusInfo.toUIModel() =
	Balance(
		amount, balance?.capabilityType?.let { type -> CapabilityType.values().first { it.capabilityType == type } } ?: CapabilityType.VOLUNTARY,
		balance?.minAmount, balance?.maxAmount, balance?.presetAmounts
	)

fun LoyaltyProgram.toUIModel() = PriceSummary(id, balance, title, description, currency)

fun Order.toDomainItem() =
	OrderOption(id, name, description, price?.toFloat() ?: 0f, isSelected, isSelected)

/**
 * options are mapped inline to Order, with the Float value widened to BigDecimal as in toDtoItem.
 */
fun Tariff.toDtoOrder() =
	TariffNetworkModel(
		id, name, icon, description, options.map { Order(it.id, it.name, it.unit, it.value.toBigDecimal(), it.checked) },
		minCost, costChangeAllowed, costChangeStep, hint, showEstimation
	)
