/*
 * Keeps an order draft in AppRepository and builds the create-order request from it. Apart from
 * instanceId, the class holds no state: each getter and setter reads or writes dataSource. The
 * selected tariff and a map from tariff id to option lists are linked, because setTripState seeds
 * options for a new tariff and getPromoCodes and getTripIds read the current tariff's entry.
 * observeTripId gathers route, tariff, selected options, payment, time, bonuses and flags, hashes
 * them into an idempotency key, and submits the order.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.domain.TripStateApi
import com.gartebex.mapping.dto.AddressDto
import com.gartebex.mapping.dto.AddressNetworkModel
import com.gartebex.mapping.dto.Order
import com.gartebex.model.dto.OrderCreationResult
import com.gartebex.mapping.dto.ParamsForCreateOrderNetworkModel
import com.gartebex.mapping.dto.TariffNetworkModel
import com.gartebex.model.Address
import com.gartebex.model.ClientAddress
import com.gartebex.model.OrderTime
import com.gartebex.cache.OptionalCacheEntry
import com.gartebex.mapping.toDtoStop
import com.gartebex.mapping.toPaymentNetworkModel
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import java.security.MessageDigest

@Suppress("TooManyFunctions")
class OrderDraftRepository(
    private val dataSource: AppRepository
) : TripStateApi {

    /**
     * Read once at construction; getDriverName returns it.
     */
    private val instanceId: String = dataSource.getDeviceId()

    /**
     * Every access calls dataSource.getRouteAddresses(), and clear, reverse, swap and index writes
     * below act on whichever list it returns. Indexes count stops only, since the departure is
     * stored apart.
     */
    private val addresses: MutableList<ClientAddress>
        get() = dataSource.getRouteAddresses()

    // Departure point first (or a placeholder when none is set), then all stops
    private fun getRoutePoints(): List<AddressNetworkModel> {
        val routePoints = ArrayList<AddressNetworkModel>()
        // The placeholder keeps the departure at index 0, so two stops give three route points.
        routePoints.add(
            getClientAddress()?.toDtoStop()
                ?: AddressNetworkModel(AddressDto("unknown", null, null, null), null, null, null, null)
        )
        routePoints.addAll(
            getTripAddresses().map { ClientAddress(it).toDtoStop() }
        )
        return routePoints
    }

    /**
     * Stores -1L as the client id, which getTripDuration returns as is.
     */
    override fun cancelTrip() {
        dataSource.setClientId(
            clientId = -1L,
        )
    }

    override fun setDestination(departureAddress: Address) {
        setClientAddress(ClientAddress(departureAddress))
    }

    override fun setNote(string: String?) {
        dataSource.setRouteTitle(string)
    }

    override fun setCard(paymentMethod: OptionalCacheEntry) {
        dataSource.setSelectedPaymentMethod(paymentMethod)
    }

    /**
     * Clearing the tariff makes getTripId null, so getPromoCodes and getTripIds then return null.
     */
    override fun startTrip() {
        dataSource.setTariff(
            tariff = null
        )
    }

    override fun selectFirstTariff() {
        // Goes through setTripState so the tariff's options are seeded too. Nothing happens when
        // the list is null or empty.
        val tariff = dataSource.getOrderStateRef().get().tariffs?.firstOrNull()
        if (tariff != null) {
            setTripState(tariff)
        }
    }

    override fun getPromoCodes(): List<Order>? {
        // When no tariff is selected the key is null, which is not looked for here, so the result
        // is null.
        return if (dataSource.getStopsByOrder().keys.contains(getTripId())) {
            dataSource.getStopsByOrder()[getTripId()]
        } else {
            null
        }
    }

    override fun getTripAddresses(): List<Address> = addresses
        .map { k ->
            k.clientAddress
        }

    override fun setPaymentType(addressDetails: ClientAddress.AddressDetails) {
        // Changes the stored pickup address object in place; nothing happens when there is none.
        dataSource.getPickupAddress()?.details = addressDetails
    }

    override fun confirmTrip() {
        addresses.clear()
    }

    override fun getDriverName(): String {
        return instanceId
    }

    /**
     * True when the departure's administrative name equals the first stop's. It is also true when
     * both are null, for example with no departure and no stops.
     */
    override fun isTripActive(): Boolean {
        val start = getClientAddress()
            ?.clientAddress
            ?.administrativeComponent
            ?.name

        val end = getTripAddresses().firstOrNull()?.administrativeComponent?.name

        val routeComplete = start == end

        return routeComplete
    }

    // Index of the selected tariff in the service list, 0 when it is not found
    override fun getTripStatus(): Int {
        val currentInfo = dataSource.getOrderStateRef().get()

        val currentOrderInfo = getTripState() ?: return 0

        var index: Int? = null
        // The last match wins. With tariffs [a, b, c] and b selected, the result is 1.
        currentInfo.tariffs?.forEachIndexed { i, tariff ->
            if (tariff.id == currentOrderInfo.id) {
                index = i
            }
        }

        return index ?: 0
    }

    override fun setTripId(id: Long) {
        dataSource.setClientId(
            clientId = id,
        )
    }

    override fun getTripId(): Long? {
        val currentOrderState = getTripState() ?: return null

        return currentOrderState.id
    }

    override fun getVehicleInfo(): OrderTime {
        return dataSource.getEstimationParams()
    }

    override fun setClientAddress(departureAddress: ClientAddress) {
        dataSource.setPickupAddress(address = departureAddress)
    }

    override fun resetTrip() {
        dataSource.setNote(null)
    }

    /**
     * Reads the user-selected method, which is what observeTripId sends. getCard reads
     * getSelectedPaymentMethod instead, though setCard and setWallet both write through
     * setSelectedPaymentMethod.
     */
    override fun getPaymentCard(): OptionalCacheEntry {
        return dataSource.getSelectedPaymentMethodByUser()
    }

    override fun resumeTrip() {
        dataSource.setStartTimeMillis(System.currentTimeMillis())
    }

    override fun getClientAddress(): ClientAddress? {
        return dataSource.getPickupAddress()
    }

    override fun getTripState(): TariffNetworkModel? {
        return dataSource.getTariff()
    }

    override fun observeTripId(): Single<Long> {
        val paymentMethodDigest = getPaymentCard()
            .toPaymentNetworkModel()

        // Null values concatenate as "null", so any change to these fields changes the hash, while
        // identical drafts give the same key.
        val tripDebugString = "$paymentMethodDigest" +
            getTripState()?.id +
            getTripIds() +
            getRoutePoints() +
            dataSource.getTripInfo() +
            getTripBonus() +
            dataSource.isDoNotSendSms() +
            dataSource.isDoNotCall() +
            getDriverPhone()

        // Hex-encoded SHA-256 of the order parameters
        val orderHash = try {
            // Any exception leaves the key null, and the order is still sent.
            val md = MessageDigest.getInstance("SHA-256")
            val bytes = tripDebugString.toByteArray()
            val digest = md.digest(bytes)

            val chars = "0123456789ABCDEF".toCharArray()
            val sb = StringBuilder(digest.size * 2)

            for (byte in digest) {
                val b = byte.toInt()
                // Each byte gives two uppercase hex digits, high nibble first. The mask undoes
                // sign extension, so byte -1 gives 15 twice, written "FF". A 32-byte digest gives
                // 64 characters.
                sb.append(chars[(b shr 4) and 0x0F])
                sb.append(chars[b and 0x0F])
            }

            sb.toString()
        } catch (_: Exception) { null }

        // comment takes the stored note through getDriverPhone. estimationToken takes the route
        // title written by setNote.
        return dataSource.createOrder(
            params = ParamsForCreateOrderNetworkModel(
                idempotentKey = orderHash,
                paymentMethod = paymentMethodDigest,
                route = getRoutePoints(),
                tariff = getTripState()?.id,
                options = getTripIds(),
                time = dataSource.getTripInfo(),
                comment = getDriverPhone(),
                useBonuses = getTripBonus(),
                disableSms = dataSource.isDoNotSendSms(),
                disableVoice = dataSource.isDoNotCall(),
                enablePushUpdates = true,
                estimationToken = dataSource.getRouteTitle(),
            )
        ).map(OrderCreationResult::id)
    }

    override fun getDriverPhone(): String? {
        val phone = dataSource.getNote()

        // " " or null both give null.
        return if (phone.isNullOrBlank()) null else phone
    }

    override fun clearSelectionState() {
        dataSource.setPickupAddress(address = null)
    }

    override fun retryTrip() {
        // Reverses only the stops; the departure stays first in getRoutePoints.
        addresses.reverse()
    }

    fun getTripBonus(): BigDecimal? {
        // No bonus amount is sent when the payment method's name is "contractor".
        return if (getPaymentCard().getName() == "contractor") null else dataSource.getPrice()
    }

    override fun setDriverName(
        comment: String
    ) {
        dataSource.setNote(comment)
    }

    override fun setPromoCodes(
        optionsList: List<Order>
    ) {
        val id = getTripId()

        // Does nothing without a selected tariff, and otherwise passes a map holding only this
        // tariff's entry.
        id
            ?.let { tripId ->
                dataSource.setStopsByOrder(mapOf(tripId to optionsList))
            }
    }

    /**
     * i must be within 0 until the stop count, or the list throws IndexOutOfBoundsException.
     */
    override fun getAddress(i: Int): Address {
        return addresses[i].clientAddress
    }

    override fun removeAddress(i: Int) {
        addresses.removeAt(i)
    }

    override fun setAddress(i: Int, addressForOrder: ClientAddress) {
        addresses[i] = addressForOrder
    }

    override fun getTripIds(): List<Long>? {
        val info = dataSource.getStopsByOrder()[getTripId()]

        // Ids of the options marked selected. The result is null when the current tariff has no
        // entry.
        val ids = info?.filter { it.isSelected }?.map(transform = Order::id)

        return ids
    }

    override fun refreshTrip() {
        dataSource.setStopsByOrder(mapOf<Long, List<Order>>())
    }

    override fun setTripState(v: TariffNetworkModel?) {
        dataSource.setTariff(
            tariff = v
        )

        // Options are seeded only for a tariff id not yet in the map, so choosing a tariff again
        // keeps earlier selections.
        if (v != null && !dataSource.getStopsByOrder().containsKey(key = v.id)) {
            dataSource.setStopsByOrder(mapOf(v.id to v.options))
        }
    }

    override fun setPhone(timeStamp: String) {
        dataSource.setEstimationParams(
            params = OrderTime("absolute", timeStamp)
        )
    }

    // Moves the address at lowerLimit to upperLimit by successive swaps
    override fun setRange(lowerLimit: Int, upperLimit: Int) {
        // For [A, B, C, D], limits 1 and 3 give [A, C, D, B], and limits 3 and 1 give [A, D, B,
        // C]. Equal limits run no swaps.
        if (lowerLimit < upperLimit) {
            for (i in lowerLimit until upperLimit) {
                java.util.Collections.swap(addresses, i, i + 1)
            }
        } else {
            for (i in lowerLimit downTo upperLimit + 1) {
                java.util.Collections.swap(addresses, i, i - 1)
            }
        }
    }

    override fun setWallet(
        selectedPaymentMethod: OptionalCacheEntry
    ) {
        dataSource.setSelectedPaymentMethod(selectedPaymentMethod)
    }

    override fun closeTrip() {
        // Clears the error message, option map, note and time; route, tariff and payment method
        // are left as they are.
        dataSource.getErrorMessage().set(null)
        refreshTrip()
        dataSource.setNote(null)
        pauseTrip()
    }

    override fun setPrice(bonuses: BigDecimal) {
        dataSource.setPrice(bonuses)
    }

    override fun getCard(): OptionalCacheEntry {
        return dataSource.getSelectedPaymentMethod()
    }

    override fun getTripDuration(): Long {
        return dataSource.getClientId()
    }

    override fun setTripDuration(v: Long) {
        // Does nothing when no tariff has id v. getTripDuration reads the client id, not this
        // tariff.
        val match = dataSource.getOrderStateRef().get()
            .tariffs
            ?.find { it.id == v }

        match?.let { model ->
            setTripState(model)
        }
    }

    override fun setDriverAddress(addressForOrder: ClientAddress) {
        // Appends the address as the last stop.
        addresses.add(addressForOrder)
    }

    override fun isCancelled(): Boolean {
        val currentName = getClientAddress()
            ?.clientAddress
            ?.administrativeComponent
            ?.name

        val stops = getTripAddresses().map { k ->
            k.administrativeComponent?.name
        }

        // True for an empty stop list, and null names match a null departure name.
        val allStopsMatch = stops.all {
            it == currentName
        }

        return allStopsMatch
    }

    /**
     * Resets the time to OrderTime's defaults, replacing any absolute time set by setPhone.
     */
    override fun pauseTrip() {
        dataSource.setEstimationParams(
            params = OrderTime()
        )
    }
}
