/*
 * Declares the stored state the app reads and writes. The existing section comments split it into
 * three groups: preference getters and setters, order-draft accessors and local-database
 * operations. The first two groups return plain values, so a caller has the result as soon as the
 * call returns. The database group returns RxJava Completable or Single, so its outcome and any
 * error arrive through the stream. The draft's shared state is exposed through AtomicReference and
 * MutableList, so several callers can hold and change the same object without a setter.
 */
package com.gartebex.domain.network

import com.gartebex.cache.OptionalCacheEntry
import com.gartebex.mapping.dto.Order
import com.gartebex.mapping.dto.ServiceInfo
import com.gartebex.mapping.dto.TariffNetworkModel
import com.gartebex.mapping.dto.TimeNetworkModel
import com.gartebex.mapping.room.MyAddressRoomModel
import com.gartebex.model.AppInfo
import com.gartebex.model.ClientAddress
import com.gartebex.model.ClientInfo
import com.gartebex.model.OrderTime
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference

/** The stored state AppRepository offers: preferences, the order draft and the local database. */
interface LocalDataSource {
    // preferences (ClientPreferencesStore)
    fun hasAccessToken(): Boolean
    fun setClientId(clientId: Long)
    fun getFcmToken(): String?
    fun setFcmToken(fcmToken: String)
    fun setSecretKey(secretKey: String)
    /**
     * Two payment-method slots exist: this one and the ByUser one. They use the same
     * OptionalCacheEntry type, each has its own getter and setter, and clearPaymentMethods is the
     * one call that covers the pair.
     */
    fun getSelectedPaymentMethod(): OptionalCacheEntry
    fun setSelectedIso(selectedIso: String)
    fun getSelectedPaymentMethodByUser(): OptionalCacheEntry
    fun setLanguageAcronym(languageAcronym: String)
    fun setSelectedPaymentMethod(selectedPaymentMethod: OptionalCacheEntry)
    fun setSelectedPaymentMethodByUser(selectedPaymentMethod: OptionalCacheEntry)
    fun getClientInfo(): ClientInfo
    /**
     * The getter may return null and setPhoneNumber accepts null, so a stored number can be set
     * back to absent through the setter.
     */
    fun getPhoneNumber(): String?
    fun isLocationActive(): Boolean
    fun getSelectedIso(): String
    fun getClientId(): Long
    fun isDoNotCall(): Boolean
    fun isDoNotSendSms(): Boolean
    fun isFcmTokenRegistered(): Boolean
    fun isFirstAppStart(): Boolean
    fun setClientInfo(clientInfo: ClientInfo)
    fun setPhoneNumber(phoneNumber: String?)
    fun setRegistrationId(registrationId: Long)
    fun clearPaymentMethods()
    fun clearPreferences()
    fun setDoNotCall(doNotCall: Boolean)
    fun setDoNotSendSms(doNotSendSms: Boolean)
    fun setFcmTokenRegistered(registered: Boolean)
    fun setFirstAppStart(firstAppStart: Boolean)
    fun setLocationActive(locationActive: Boolean)
    fun getReferralCode(): String?
    fun setReferralCode(referralCode: String?)
    fun getAppVersionInfo(): AppInfo
    fun getAvailableLanguages(): List<String>
    fun setTimeZone(zone: TimeZone)
    // order draft (OrderDraft)
    fun setStopsByOrder(stopsByOrder: Map<Long, List<Order>>)
    fun setPassengerCount(passengerCount: Int?)
    fun setEstimationParams(params: OrderTime)
    /**
     * Returns the holder itself, not its value. Every caller shares one reference and can read or
     * replace the message atomically, and the held message may be null.
     */
    fun getErrorMessage(): AtomicReference<String?>
    fun getRouteTitle(): String?
    fun setRouteTitle(routeTitle: String?)
    /**
     * Uses the same shared-holder pattern as the error message, but the type parameter is
     * non-null. A write through the reference is seen by every holder of it.
     */
    fun getOrderStateRef(): AtomicReference<ServiceInfo>
    fun getTripDuration(): Long
    fun setTripDuration(tripDuration: Long)
    fun getTariff(): TariffNetworkModel?
    fun setTariff(tariff: TariffNetworkModel?)
    fun getStartTimeMillis(): Long
    fun setStartTimeMillis(startTimeMillis: Long)
    fun setPrice(price: BigDecimal?)
    fun getPrice(): BigDecimal?
    fun getNote(): String?
    fun isPrepaid(): Boolean
    fun getPromoCode(): String?
    fun isRoundTrip(): Boolean
    fun getTripInfo(): TimeNetworkModel?
    fun getPickupAddress(): ClientAddress?
    fun getFavoriteAddresses(): MutableList<ClientAddress>
    fun setPrepaid(prepaid: Boolean)
    fun setRoundTrip(roundTrip: Boolean)
    fun setUrgent(urgent: Boolean)
    fun setNote(note: String?)
    fun setPromoCode(promoCode: String?)
    fun setLastUpdateTime(lastUpdateTime: Long)
    fun setPickupAddress(address: ClientAddress?)
    fun getStopsByOrder(): Map<Long, List<Order>>
    /**
     * Like the favorites, this is returned as a MutableList that callers can edit directly.
     */
    fun getRouteAddresses(): MutableList<ClientAddress>
    fun getPassengerCount(): Int?
    fun getEstimationParams(): OrderTime
    fun setScheduled(scheduled: Boolean)
    // local database (LocalStorage)
    fun deleteMyAddress(id: Long): Completable
    fun clearTimeStartWorkStatus(): Completable
    fun insertMyAddress(myAddressRoomModel: MyAddressRoomModel): Completable
    fun deleteAllMyAddresses(): Completable
    fun deleteChatNotificationByOrderId(orderId: Long): Completable
    fun getChatNotificationIds(orderId: Long): Single<List<Long>>
    /**
     * Keyed by order id, while clearTimeStartWorkStatus takes no id.
     */
    fun getWorkStartTimeStatus(orderId: Long): Single<Long>
    /**
     * The other database operations return Completable or Single, but this one returns Unit. The
     * caller gets no completion or error signal to subscribe to.
     */
    fun clearChatNotifications()
    fun getMyAddresses(): Single<List<MyAddressRoomModel>>
}
