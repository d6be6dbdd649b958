/*
 * Declares the state of a trip and its lifecycle (start, confirm, pause, resume, retry, refresh,
 * cancel, close and reset), along with trip ids, status, driver details, indexed addresses, cards,
 * promo codes, price, duration, note and tariff selection. Almost every member is a synchronous
 * getter, setter or command. observeTripId is the only one that delivers its value through a
 * Single.
 */
package com.gartebex.domain

import com.gartebex.cache.OptionalCacheEntry
import com.gartebex.mapping.dto.Order
import com.gartebex.mapping.dto.TariffNetworkModel
import com.gartebex.model.Address2
import com.gartebex.model.ClientAddress
import com.gartebex.model.OrderTime
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal

interface TripStateApi {
    fun isTripActive(): Boolean
    fun closeTrip()
    fun cancelTrip()
    fun confirmTrip()
    fun startTrip()
    fun setTripState(status: TariffNetworkModel?)
    fun getTripStatus(): Int
    /**
     * Nullable, whereas getTripStatus returns a plain Int that has no missing-value form.
     */
    fun getTripId(): Long?
    fun setTripId(tripId: Long)
    fun observeTripId(): Single<Long>
    fun getTripState(): TariffNetworkModel?
    fun setDriverName(driverName: String)
    fun getDriverName(): String
    fun setPhone(phone: String)
    fun getDriverPhone(): String?
    fun getVehicleInfo(): OrderTime
    fun refreshTrip()
    fun pauseTrip()
    fun retryTrip()
    fun resumeTrip()
    fun removeAddress(index: Int)
    /**
     * Addresses are held by index, but setAddress takes a ClientAddress while getAddress returns
     * an Address2, so a value read back has a different type from the one written.
     */
    fun setAddress(index: Int, address: ClientAddress)
    fun getTripAddresses(): List<Address2>
    fun getAddress(index: Int): Address2
    fun setCard(card: OptionalCacheEntry)
    fun getCard(): OptionalCacheEntry
    fun setPromoCodes(promoCodes: List<Order>)
    fun getPromoCodes(): List<Order>?
    fun setPrice(value: BigDecimal)
    fun setDestination(address: Address2)
    fun getClientAddress(): ClientAddress?
    fun setClientAddress(address: ClientAddress)
    fun setDriverAddress(address: ClientAddress)
    fun setNote(text: String?)
    fun resetTrip()
    fun isCancelled(): Boolean
    fun setWallet(wallet: OptionalCacheEntry)
    fun getPaymentCard(): OptionalCacheEntry?
    fun setPaymentType(type: ClientAddress.AddressDetails)
    fun getTripDuration(): Long
    fun setTripDuration(value: Long)
    fun selectFirstTariff()
    fun clearSelectionState()
    fun setRange(from: Int, to: Int)
    fun getTripIds(): List<Long>?
}
