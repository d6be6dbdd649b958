/*
 * Gathers the client app's data access behind one object, forwarding most calls to one of several
 * collaborators: stored preferences, an in-memory order draft, local storage, the remote service,
 * or the location source. Remote calls hand back the remote source's RxJava Single or Completable
 * unchanged, while local-storage writes are wrapped so they run only when subscribed. Draft and
 * preference getters and setters run synchronously and share state across callers, so a value set
 * by one screen (price, tariff, route points) is what a later getter returns. A small
 * registration-in-progress state lives in this instance's own fields.
 */
package com.gartebex.domain.network

import android.location.Location
import com.gartebex.AppConfig
import com.gartebex.location.source.ClientPreferences
import com.gartebex.location.source.LocationSource
import com.gartebex.location.source.LocationState
import com.gartebex.mapping.PaymentMethod
import com.gartebex.mapping.OtherPaymentMethod
import com.gartebex.model.AppInfo
import com.gartebex.model.ClientAddress
import com.gartebex.model.ClientInfo
import com.gartebex.model.Feedback
import com.gartebex.model.BooleanFlag
import com.gartebex.model.Address2
import com.gartebex.model.MapRectangle
import com.gartebex.model.OrderTime
import com.gartebex.model.Amount
import com.gartebex.model.Question
import com.gartebex.model.RequestDriversTicketsParams
import com.gartebex.mapping.dto.AddressNetworkModel
import com.gartebex.mapping.dto.AddressUpdateRequest
import com.gartebex.mapping.dto.BonusInfo
import com.gartebex.model.dto.CardBindingNetworkModel
import com.gartebex.mapping.dto.ChatInfo
import com.gartebex.mapping.dto.CommentParams
import com.gartebex.mapping.dto.ConfirmationResult
import com.gartebex.mapping.dto.Country
import com.gartebex.mapping.dto.ClientTicket
import com.gartebex.mapping.dto.DriverLocationNetworkModel
import com.gartebex.mapping.dto.MyAddress
import com.gartebex.mapping.dto.DriverTicket
import com.gartebex.mapping.dto.EstimationResult
import com.gartebex.mapping.dto.FinishedOrderInfo
import com.gartebex.model.dto.HistoryAddress
import com.gartebex.mapping.dto.HistoryTicket
import com.gartebex.mapping.dto.HitchhikeAddress
import com.gartebex.mapping.dto.HitchhikeOrderResult
import com.gartebex.mapping.dto.HitchhikeStatus
import com.gartebex.mapping.dto.LineInfo
import com.gartebex.mapping.dto.LoyaltyProgram
import com.gartebex.mapping.dto.BonusHistoryDto
import com.gartebex.mapping.dto.Order
import com.gartebex.model.dto.OrderCreationResult
import com.gartebex.mapping.dto.OrderDetailsNetworkModel
import com.gartebex.mapping.dto.OrderInfo
import com.gartebex.mapping.dto.OrderNetworkModel
import com.gartebex.mapping.dto.OrderOptionsParams
import com.gartebex.mapping.dto.ParamsForCreateOrderNetworkModel
import com.gartebex.mapping.dto.ParamsNearestDriversBodyNetworkModel
import com.gartebex.mapping.dto.PaymentMethodEdit
import com.gartebex.mapping.dto.PhoneRegistrationResult
import com.gartebex.mapping.dto.PickupPoint
import com.gartebex.mapping.dto.PriceRequestNetworkModel
import com.gartebex.mapping.dto.PromoValueRequest
import com.gartebex.mapping.dto.ServiceInfo
import com.gartebex.mapping.dto.ServiceParams
import com.gartebex.mapping.dto.TariffNetworkModel
import com.gartebex.mapping.dto.TransactionNetworkModel
import com.gartebex.mapping.dto.TimeNetworkModel
import com.gartebex.model.coordinates.Coordinates
import com.gartebex.cache.OptionalCacheEntry
import com.gartebex.mapping.room.MyAddressRoomModel
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction
import java.math.BigDecimal
import java.util.ArrayList
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements five interfaces at once, so callers can be given whichever narrow view they need
 * while all views share the same collaborators and draft. The constructor fixes the routing:
 * preferences hold persisted client settings and credentials, the draft holds the order being
 * built, local storage holds saved addresses and chat-notification records, the remote repository
 * makes server calls, and the location source supplies position and tracking.
 */
class AppRepository(
    private val preferencesDataSourceImpl: ClientPreferencesStore,
    private val appStateDataSourceImpl: OrderDraft,
    private val databaseDataSourceImpl: LocalStorage,
    private val configDataSourceImpl: OrderDefaults,
    private val remoteDataSourceImpl: GarteBexRepository,
    private val locationDataSource: LocationSource
) : ClientPreferences, LocationState, LocationSource, RemoteDataSource, LocalDataSource {

    // Database work is deferred until the returned Completable is subscribed.
    override fun deleteMyAddress(id: Long): Completable {
        // Copying the property into a local val makes the lambda capture the storage object. Each
        // subscription runs the action again, so subscribing twice deletes twice. An exception
        // from storage reaches the subscriber as onError instead of being thrown from this method.
        val storage = databaseDataSourceImpl
        return CompletableFromAction(Action { storage.deleteMyAddress(id) })
    }

    /**
     * Uses the same deferred pattern, but the storage call takes no order id, unlike
     * getWorkStartTimeStatus(orderId), which reads per order.
     */
    override fun clearTimeStartWorkStatus(): Completable {
        val storage = databaseDataSourceImpl
        return CompletableFromAction(Action { storage.clearTimeStartWorkStatus() })
    }

    /**
     * Both the name and the code are literals in this method and are not read from the installed
     * package. Changing the shipped version therefore does not change what this returns.
     */
    override fun getAppVersionInfo(): AppInfo = AppInfo("3.12.1", 3340)

    /**
     * toList builds a new list on each call, so callers cannot alter AppConfig's language set
     * through the result.
     */
    override fun getAvailableLanguages(): List<String> = AppConfig.availableLanguages.toList()

    override fun setTimeZone(zone: TimeZone) {}

    /**
     * Any non-empty stored secret key counts as a token, and its content is not checked. Calling
     * setSecretKey with an empty string makes this false.
     */
    override fun hasAccessToken(): Boolean = preferencesDataSourceImpl.getSecretKey().isNotEmpty()

    override fun insertMyAddress(myAddressRoomModel: MyAddressRoomModel): Completable {
        val storage = databaseDataSourceImpl
        // Insertion is deferred to subscription, like the deletes. The lambda holds the given room
        // model, so the object's state at subscription time is what is stored.
        return CompletableFromAction(Action { storage.insertMyAddress(myAddressRoomModel) })
    }

    override fun deleteAllMyAddresses(): Completable {
        val storage = databaseDataSourceImpl
        return CompletableFromAction(Action { storage.clearMyAddresses() })
    }

    override fun deleteChatNotificationByOrderId(orderId: Long): Completable {
        val storage = databaseDataSourceImpl
        // Removes, on subscription, the stored notification records for one order. These are the
        // same records whose ids getChatNotificationIds(orderId) reads.
        return CompletableFromAction(Action { storage.deleteChatNotification(orderId) })
    }

    /**
     * Remote calls such as this one return the remote source's stream as is, so threading, retries
     * and error handling are left to the subscriber.
     */
    override fun deleteHitchhikeOrder(orderId: Long): Completable = remoteDataSourceImpl.deleteHitchhikeOrder(orderId)

    /**
     * fromId may be null and is passed through untouched together with limit, so the paging rules
     * belong to the remote source.
     */
    override fun getOrderHistory(fromId: Long?, limit: Int): Single<List<MyAddress>> =
        remoteDataSourceImpl.getOrderHistory(fromId, limit)

    override fun setStopsByOrder(stopsByOrder: Map<Long, List<Order>>) {
        // Assigns a whole new map to the draft rather than merging. Stops for orders missing from
        // the new map are no longer returned by getStopsByOrder.
        appStateDataSourceImpl.stopsByOrder = stopsByOrder }

    override fun getPaymentMethods(): Single<List<PaymentMethod>> = remoteDataSourceImpl.getPaymentMethods()

    /**
     * Null is stored as is, so a missing passenger count stays distinct from zero when read back
     * through getPassengerCount.
     */
    override fun setPassengerCount(passengerCount: Int?) { appStateDataSourceImpl.passengerCount = passengerCount }

    override fun getPersonalAccount(): Single<OtherPaymentMethod> = remoteDataSourceImpl.getPersonalAccount()

    override fun setEstimationParams(params: OrderTime) { appStateDataSourceImpl.estimationParams = params }

    override fun editHitchhikeOrder(orderId: Long, params: OrderNetworkModel): Completable =
        remoteDataSourceImpl.editHitchhikeOrder(orderId, params)

    override fun getPickupPoints(mapRectangle: MapRectangle): Single<List<PickupPoint>> =
        remoteDataSourceImpl.getPickupPoints(mapRectangle)

    /**
     * The client id is written through the preferences' setOrderId and read back by getClientId
     * through getOrderId, so both names refer to one stored value.
     */
    override fun setClientId(clientId: Long) = preferencesDataSourceImpl.setOrderId(clientId)

    override fun editOrderComments(orderId: Long, paramsCommentsNetworkModel: CommentParams): Single<Boolean> =
        remoteDataSourceImpl.editOrderComments(orderId, paramsCommentsNetworkModel)

    /**
     * Returns an AtomicReference rather than a plain value, so callers read and set the message
     * through that reference instead of through a setter on this class.
     */
    override fun getErrorMessage(): AtomicReference<String?> = appStateDataSourceImpl.errorMessage

    override fun setProlongation(orderId: Long, minutes: Int): Single<Boolean> =
        remoteDataSourceImpl.setProlongation(orderId, minutes)

    override fun editOrderOptions(orderId: Long, params: OrderOptionsParams): Single<Boolean> =
        remoteDataSourceImpl.editOrderOptions(orderId, params)

    override fun getFcmToken(): String? = preferencesDataSourceImpl.getFcmToken()

    override fun setFcmToken(fcmToken: String) = preferencesDataSourceImpl.setFcmToken(fcmToken)

    override fun editPaymentMethod(orderId: Long, editPaymentMethod: PaymentMethodEdit): Single<Boolean> =
        remoteDataSourceImpl.editPaymentMethod(orderId, editPaymentMethod)

    override fun getRouteTitle(): String? = appStateDataSourceImpl.routeTitle

    override fun setRouteTitle(routeTitle: String?) { appStateDataSourceImpl.routeTitle = routeTitle }

    override fun editSubmissionDetails(orderId: Long, params: AddressUpdateRequest): Single<Boolean> =
        remoteDataSourceImpl.editSubmissionDetails(orderId, params)

    /**
     * Works like getErrorMessage: the current trip details sit in an atomic reference that callers
     * read and replace directly.
     */
    override fun getOrderStateRef(): AtomicReference<ServiceInfo> = appStateDataSourceImpl.orderStateRef

    override fun setSecretKey(secretKey: String) = preferencesDataSourceImpl.setSecretKey(secretKey)

    override fun getAddressByGeocode(): Single<List<AddressNetworkModel>> = remoteDataSourceImpl.getAddressByGeocode()

    override fun getSelectedPaymentMethod(): OptionalCacheEntry = preferencesDataSourceImpl.getSelectedPaymentMethod()

    /**
     * The ISO value goes to the preferences' setCountries and comes back in getSelectedIso through
     * the preferences' getCountries. That getCountries is not this class's remote getCountries,
     * which returns a list of Country.
     */
    override fun setSelectedIso(selectedIso: String) = preferencesDataSourceImpl.setCountries(selectedIso)

    /**
     * Unlike its neighbours, this runs on the calling thread and returns only after the remote
     * source has produced the list.
     */
    override fun geocodeLocation(location: Location, maxResults: Int): List<Address2> =
        remoteDataSourceImpl.geocodeLocation(location, maxResults)

    override fun getSelectedPaymentMethodByUser(): OptionalCacheEntry =
        preferencesDataSourceImpl.getSelectedPaymentMethodByUser()

    override fun setLanguageAcronym(languageAcronym: String) = preferencesDataSourceImpl.setLanguage(languageAcronym)

    override fun getServerTime(): Single<String> = remoteDataSourceImpl.getServerTime()

    override fun setSelectedPaymentMethod(selectedPaymentMethod: OptionalCacheEntry) =
        preferencesDataSourceImpl.setSelectedPaymentMethod(selectedPaymentMethod)

    /**
     * Forwards to the remote getService. The params and the result pass through unchanged.
     */
    override fun getTripDetails(params: ServiceParams): Single<ServiceInfo> = remoteDataSourceImpl.getService(params)

    override fun setSelectedPaymentMethodByUser(selectedPaymentMethod: OptionalCacheEntry) =
        preferencesDataSourceImpl.setSelectedPaymentMethodByUser(selectedPaymentMethod)

    override fun getBonuses(orderId: Long?): Single<BonusInfo> = remoteDataSourceImpl.getBonuses(orderId)

    /**
     * Forwards to the remote getShortOrders.
     */
    override fun getActiveOrders(): Single<List<MyAddress>> = remoteDataSourceImpl.getShortOrders()

    /**
     * Reads from local storage, not from the server.
     */
    override fun getChatNotificationIds(orderId: Long): Single<List<Long>> =
        databaseDataSourceImpl.getChatNotificationIds(orderId)

    override fun getTripDuration(): Long = appStateDataSourceImpl.tripDuration

    override fun setTripDuration(tripDuration: Long) { appStateDataSourceImpl.tripDuration = tripDuration }

    override fun getChatPath(orderId: Long): Single<ChatInfo> = remoteDataSourceImpl.getChatPath(orderId)

    /**
     * The tariff is kept in the draft's route property. setTariff(null) clears it.
     */
    override fun getTariff(): TariffNetworkModel? = appStateDataSourceImpl.route

    override fun setTariff(tariff: TariffNetworkModel?) { appStateDataSourceImpl.route = tariff }

    override fun getClientInfo(): ClientInfo = preferencesDataSourceImpl.getClientInfo()

    override fun getStartTimeMillis(): Long = appStateDataSourceImpl.startTimeMillis

    override fun setStartTimeMillis(startTimeMillis: Long) { appStateDataSourceImpl.startTimeMillis = startTimeMillis }

    override fun getPhoneNumber(): String? = preferencesDataSourceImpl.getPhoneNumber()

    /**
     * Read from local storage per order. clearTimeStartWorkStatus clears the stored state without
     * taking an order id.
     */
    override fun getWorkStartTimeStatus(orderId: Long): Single<Long> =
        databaseDataSourceImpl.getWorkStartTimeStatus(orderId)

    override fun setPrice(price: BigDecimal?) { appStateDataSourceImpl.price = price }

    override fun getCountries(): Single<List<Country>> = remoteDataSourceImpl.getCountries()

    override fun getPrice(): BigDecimal? = appStateDataSourceImpl.price

    override fun updateRoute(orderId: Long, addresses: List<ClientAddress>): Completable =
        remoteDataSourceImpl.updateRoute(orderId, addresses)

    override fun getNote(): String? = appStateDataSourceImpl.note

    override fun isPrepaid(): Boolean = appStateDataSourceImpl.prepaid

    override fun getRegistrationId(): Long = preferencesDataSourceImpl.getRegistrationId()

    override fun isLocationActive(): Boolean = preferencesDataSourceImpl.isLocationActive()

    override fun getPromoCode(): String? = appStateDataSourceImpl.promoCode

    override fun isOkStatusWait(orderId: Long): Single<Boolean> = remoteDataSourceImpl.isOkStatusWait(orderId)

    /**
     * Forwards to the remote getClientTickets.
     */
    override fun getCreditCards(): Single<List<ClientTicket>> = remoteDataSourceImpl.getClientTickets()

    override fun isRoundTrip(): Boolean = appStateDataSourceImpl.roundTrip

    override fun getDeviceId(): String = remoteDataSourceImpl.getPointToMapsLabel()

    /**
     * Built on each call by the draft's buildSchedule rather than read from a stored field, and it
     * may be null.
     */
    override fun getTripInfo(): TimeNetworkModel? = appStateDataSourceImpl.buildSchedule()

    override fun payForDebt(orderId: Long): Completable = remoteDataSourceImpl.payForDebt(orderId)

    override fun getPickupAddress(): ClientAddress? = appStateDataSourceImpl.pickupAddress

    override fun registerPushToken(clientId: Long, token: String, type: String): Completable =
        remoteDataSourceImpl.validateRecaptcha(clientId, token, type)

    override fun getFavoriteAddresses(): MutableList<ClientAddress> = appStateDataSourceImpl.favoriteAddresses

    /**
     * The code from the SMS is sent together with the client id chosen at registration. The
     * outcome is a ConfirmationResult, not an error, so callers check its content.
     */
    override fun confirmRegistration(clientId: Long, codeFromSms: String): Single<ConfirmationResult> =
        remoteDataSourceImpl.confirmRegistration(clientId, codeFromSms)

    /**
     * A get() accessor, so each access asks the location source again; this class caches no
     * stream.
     */
    override val locationEvents: Flowable<Coordinates> get() = locationDataSource.locationEvents

    override fun getDriverShortTickets(requestDriversTicketsParams: RequestDriversTicketsParams): Single<List<OrderDetailsNetworkModel>> =
        remoteDataSourceImpl.getDriverShortTickets(requestDriversTicketsParams)

    override fun registerLoyaltyProgram(referralCode: String): Completable =
        remoteDataSourceImpl.registerLoyaltyProgram(referralCode)

    /**
     * May be null, passed through from the location source. defaultLocation below is non-null and
     * can serve as a fallback.
     */
    override val lastLocation: Location? get() = locationDataSource.lastLocation

    override fun getDriverTicket(driverId: Long, ticketId: Long): Single<DriverTicket> =
        remoteDataSourceImpl.getDriverTicket(driverId, ticketId)

    override fun registerPhone(clientPhoneNumber: String, confirmationType: String, appHash: String?): Single<PhoneRegistrationResult> =
        remoteDataSourceImpl.registerPhone(clientPhoneNumber, confirmationType, appHash)

    override fun isGpsEnabled(): Boolean = locationDataSource.isGpsEnabled()

    override fun getEstimations(params: PriceRequestNetworkModel): Single<EstimationResult> =
        remoteDataSourceImpl.getEstimations(params)

    override fun resubmitRegistration(clientId: Long, confirmationType: String): Completable =
        remoteDataSourceImpl.resubmitRegistration(clientId, confirmationType)

    override fun hasLocationPermission(): Boolean = locationDataSource.hasLocationPermission()

    override fun getSelectedIso(): String = preferencesDataSourceImpl.getCountries()

    override fun requestDriverCall(orderId: Long): Completable = remoteDataSourceImpl.requestDriverCall(orderId)

    override val lastUpdateTime: Long get() = appStateDataSourceImpl.lastUpdateTime

    override fun getFeedBackSuggestions(rating: Int): Single<List<Question>> =
        remoteDataSourceImpl.getFeedBackSuggestions(rating)

    /**
     * Tracking is started and stopped only on the location source. locationEvents reads from that
     * same source.
     */
    override fun startTracking() = locationDataSource.startTracking()

    override fun getFirstScreenInfo(): Single<BooleanFlag> = remoteDataSourceImpl.getFirstScreenInfo()

    override fun searchAddresses(searchLine: String): Single<List<AddressNetworkModel>> =
        remoteDataSourceImpl.searchAddresses(searchLine)

    override fun getClientId(): Long = preferencesDataSourceImpl.getOrderId()

    /**
     * Here limit is nullable as well as fromId, unlike getOrderHistory, whose limit is a plain
     * Int. Both are passed through unchanged.
     */
    override fun getHistoryTickets(fromId: Long?, limit: Int?): Single<List<HistoryTicket>> =
        remoteDataSourceImpl.getHistoryTickets(fromId, limit)

    override fun sendFeedback(orderId: Long, feedback: Feedback): Completable =
        remoteDataSourceImpl.sendFeedback(orderId, feedback)

    override val defaultLocation: Location get() = locationDataSource.defaultLocation

    override fun getHitchhikeAddresses(pattern: String, fromId: Long?, limit: Int): Single<ArrayList<HitchhikeAddress>> =
        remoteDataSourceImpl.getHitchhikeAddresses(pattern, fromId, limit)

    override fun sendMyLocation(orderId: Long): Completable = remoteDataSourceImpl.sendMyLocation(orderId)

    override fun stopTracking() = locationDataSource.stopTracking()

    override fun getHitchhikeStatus(): Single<HitchhikeStatus> = remoteDataSourceImpl.getHitchhikeStatus()

    override fun sendSavedTokenToServer(fcmToken: String): Completable =
        remoteDataSourceImpl.sendSavedTokenToServer(fcmToken)

    override fun getLanguage(): String = preferencesDataSourceImpl.getLanguage()

    override fun isDoNotCall(): Boolean = preferencesDataSourceImpl.isDoNotCall()

    /**
     * Prepaid, round trip, urgent and scheduled are plain draft flags. Each setter overwrites the
     * previous value with no check against the others.
     */
    override fun setPrepaid(prepaid: Boolean) { appStateDataSourceImpl.prepaid = prepaid }

    override fun getSecretKey(): String = preferencesDataSourceImpl.getSecretKey()

    override fun isDoNotSendSms(): Boolean = preferencesDataSourceImpl.isDoNotSendSms()

    override fun setRoundTrip(roundTrip: Boolean) { appStateDataSourceImpl.roundTrip = roundTrip }

    /**
     * Separate from lastLocation: this is the draft's own reference, not the location source's
     * reading, so the two can hold different locations.
     */
    override val lastLocationRef: AtomicReference<Location?> get() = appStateDataSourceImpl.lastLocationRef

    override fun isFcmTokenRegistered(): Boolean = preferencesDataSourceImpl.isFcmTokenRegistered()

    override fun setUrgent(urgent: Boolean) { appStateDataSourceImpl.urgent = urgent }

    /**
     * The request object goes straight to the remote source. The resulting Amount is not written
     * into the draft's price or promoCode.
     */
    override fun activatePromoCode(promoValueNetworkModel: PromoValueRequest): Single<Amount> =
        remoteDataSourceImpl.activatePromoCode(promoValueNetworkModel)

    override fun isFirstAppStart(): Boolean = preferencesDataSourceImpl.isFirstAppStart()

    override fun setClientInfo(clientInfo: ClientInfo) = preferencesDataSourceImpl.setClientInfo(clientInfo)

    override fun addCreditCard(): Single<CardBindingNetworkModel> = remoteDataSourceImpl.addCreditCard()

    override fun getLines(orderId: Long): Single<LineInfo> = remoteDataSourceImpl.getLines(orderId)

    override fun setPhoneNumber(phoneNumber: String?) = preferencesDataSourceImpl.setPhoneNumber(phoneNumber)

    override fun addPhoneNumber(phoneNumber: String): Completable = remoteDataSourceImpl.findDispatcherCall(phoneNumber)

    override fun getLoyaltyProgram(): Single<LoyaltyProgram> = remoteDataSourceImpl.getLoyaltyProgram()

    override fun setNote(note: String?) { appStateDataSourceImpl.note = note }

    override fun cancelOrder(orderId: Long): Single<Boolean> = remoteDataSourceImpl.cancelOrder(orderId)

    override fun getLoyaltyProgramByDay(): Single<ArrayList<BonusHistoryDto>> =
        remoteDataSourceImpl.getLoyaltyProgramByDay()

    override fun setRegistrationId(registrationId: Long) = preferencesDataSourceImpl.setRegistrationId(registrationId)

    // The registration under way (its client id, and the phone the code went to) is held apart from the stored credentials.
    private var registeringClientId = -1L
    private var registeringPhone: String? = null
    /**
     * This overload of setClientInfo only keeps the id in this instance's field and writes nothing
     * to preferences. The id is therefore gone once this object is discarded.
     */
    fun setClientInfo(clientId: Long) { registeringClientId = clientId }
    /**
     * Returns -1 until setClientInfo(Long) has been called on this instance.
     */
    fun getUserIdValue(): Long = registeringClientId
    /**
     * Keeps the phone in memory only; nothing is persisted.
     */
    fun setLastCity(phone: String?) { registeringPhone = phone }
    /**
     * Unlike the lines just above, this one persists: it goes through setRegistrationId to the
     * preferences, and getRegistrationId reads the value back.
     */
    fun setUserId(userId: Long) = setRegistrationId(userId)

    override fun clearChatNotifications() = databaseDataSourceImpl.clearChatNotifications()

    override fun getLoyaltyProgramDetailedTransactions(fromId: Long?): Single<ArrayList<TransactionNetworkModel>> =
        remoteDataSourceImpl.getLoyaltyProgramDetailedTransactions(fromId)

    override fun setPromoCode(promoCode: String?) { appStateDataSourceImpl.promoCode = promoCode }

    /**
     * Clears payment methods in the preferences only. The draft's prepaid flag and the remote
     * methods are not touched here.
     */
    override fun clearPaymentMethods() = preferencesDataSourceImpl.clearPaymentMethods()

    /**
     * These are locally stored rows. getOrderHistoryAddresses, by contrast, asks the server.
     */
    override fun getMyAddresses(): Single<List<MyAddressRoomModel>> = databaseDataSourceImpl.getMyAddresses()

    override fun setLastUpdateTime(lastUpdateTime: Long) { appStateDataSourceImpl.startTimeMillis = lastUpdateTime }

    /**
     * Resets the whole preferences store through resetPreferences, including the stored
     * credentials and flags read above. The in-memory draft and local storage are left as they
     * are.
     */
    override fun clearPreferences() = preferencesDataSourceImpl.resetPreferences()

    override fun getNearestDrivers(params: ParamsNearestDriversBodyNetworkModel): Single<List<DriverLocationNetworkModel>> =
        remoteDataSourceImpl.getNearestDrivers(params)

    /**
     * Null is accepted and clears the pickup address in the draft.
     */
    override fun setPickupAddress(address: ClientAddress?) { appStateDataSourceImpl.pickupAddress = address }

    override fun createHitchhikeOrder(params: OrderNetworkModel): Single<HitchhikeOrderResult> =
        remoteDataSourceImpl.createHitchhikeOrder(params)

    override fun getStopsByOrder(): Map<Long, List<Order>> = appStateDataSourceImpl.stopsByOrder

    override fun setDoNotCall(doNotCall: Boolean) = preferencesDataSourceImpl.setDoNotCall(doNotCall)

    /**
     * Reads none of the draft fields set above; the caller must build the full parameter object
     * before calling.
     */
    override fun createOrder(params: ParamsForCreateOrderNetworkModel): Single<OrderCreationResult> =
        remoteDataSourceImpl.createOrder(params)

    override fun getOrderHistoryAddresses(): Single<List<HistoryAddress>> = remoteDataSourceImpl.getOrderHistoryAddresses()

    /**
     * The amount is passed through as a BigDecimal and is not copied into the draft's price.
     */
    override fun setFixedPrice(orderId: Long, fixAmount: BigDecimal): Completable =
        remoteDataSourceImpl.setFixedPrice(orderId, fixAmount)

    override fun getOrderInfo(orderId: Long): Single<OrderInfo> = remoteDataSourceImpl.getOrderInfo(orderId)

    override fun setDoNotSendSms(doNotSendSms: Boolean) = preferencesDataSourceImpl.setDoNotSendSms(doNotSendSms)

    override fun deleteCard(cardId: Long): Completable = remoteDataSourceImpl.deleteCard(cardId)

    override fun getOrderInfoFinished(orderId: Long): Single<FinishedOrderInfo> =
        remoteDataSourceImpl.getOrderInfoFinished(orderId)

    /**
     * The preferences setter is named setFcmTokenStatus. isFcmTokenRegistered reads the same flag
     * back.
     */
    override fun setFcmTokenRegistered(registered: Boolean) = preferencesDataSourceImpl.setFcmTokenStatus(registered)

    override fun getRouteAddresses(): MutableList<ClientAddress> = appStateDataSourceImpl.routePoints

    override fun setFirstAppStart(firstAppStart: Boolean) = preferencesDataSourceImpl.setFirstAppStart(firstAppStart)

    override fun deleteHistoryOrder(orderId: Long): Completable = remoteDataSourceImpl.deleteHistoryOrder(orderId)

    override fun getPassengerCount(): Int? = appStateDataSourceImpl.passengerCount

    /**
     * Stored in the preferences, so it persists. isGpsEnabled and hasLocationPermission instead
     * ask the location source live.
     */
    override fun setLocationActive(locationActive: Boolean) = preferencesDataSourceImpl.setLocationActive(locationActive)

    override fun deleteHitchhikeHistoryOrder(orderId: Long): Completable =
        remoteDataSourceImpl.deleteHitchhikeHistoryOrder(orderId)

    override fun getEstimationParams(): OrderTime = appStateDataSourceImpl.estimationParams

    override fun setScheduled(scheduled: Boolean) { appStateDataSourceImpl.scheduled = scheduled }

    override fun getReferralCode(): String? = preferencesDataSourceImpl.getReferralCode()

    /**
     * Null is passed through to the preferences, and getReferralCode may return null as well.
     */
    override fun setReferralCode(referralCode: String?) = preferencesDataSourceImpl.setReferralCode(referralCode)
}
