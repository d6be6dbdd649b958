/*
 * Declares the server-facing calls the app makes, from registration and push tokens to ordering,
 * hitchhike rides, payment cards, loyalty bonuses and history. Almost every call returns an RxJava
 * Single or Completable: Single carries a response body or a Boolean result, and Completable only
 * signals success or error. Two calls, geocodeLocation and getDeviceId, return plain values, so
 * their result is computed before they return, on the caller's thread. Orders are addressed by a
 * Long orderId throughout, so the id from createOrder or createHitchhikeOrder is what the later
 * edit, cancel, chat and feedback calls take.
 */
package com.gartebex.domain.network

import android.location.Location
import com.gartebex.mapping.OtherPaymentMethod
import com.gartebex.mapping.PaymentMethod
import com.gartebex.mapping.dto.AddressNetworkModel
import com.gartebex.mapping.dto.AddressUpdateRequest
import com.gartebex.mapping.dto.BonusHistoryDto
import com.gartebex.mapping.dto.BonusInfo
import com.gartebex.mapping.dto.ChatInfo
import com.gartebex.mapping.dto.ClientTicket
import com.gartebex.mapping.dto.CommentParams
import com.gartebex.mapping.dto.ConfirmationResult
import com.gartebex.mapping.dto.Country
import com.gartebex.mapping.dto.DriverLocationNetworkModel
import com.gartebex.mapping.dto.DriverTicket
import com.gartebex.mapping.dto.EstimationResult
import com.gartebex.mapping.dto.FinishedOrderInfo
import com.gartebex.mapping.dto.HistoryTicket
import com.gartebex.mapping.dto.HitchhikeAddress
import com.gartebex.mapping.dto.HitchhikeOrderResult
import com.gartebex.mapping.dto.HitchhikeStatus
import com.gartebex.mapping.dto.LineInfo
import com.gartebex.mapping.dto.LoyaltyProgram
import com.gartebex.mapping.dto.MyAddress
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
import com.gartebex.mapping.dto.TransactionNetworkModel
import com.gartebex.model.Address2
import com.gartebex.model.Amount
import com.gartebex.model.BooleanFlag
import com.gartebex.model.ClientAddress
import com.gartebex.model.Feedback
import com.gartebex.model.MapRectangle
import com.gartebex.model.Question
import com.gartebex.model.RequestDriversTicketsParams
import com.gartebex.model.dto.CardBindingNetworkModel
import com.gartebex.model.dto.HistoryAddress
import com.gartebex.model.dto.OrderCreationResult
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import java.util.ArrayList

/** The server calls AppRepository offers; AppRepository forwards each to a GarteBexRepository wrapper. */
interface RemoteDataSource {
    fun deleteHitchhikeOrder(orderId: Long): Completable
    /**
     * History paging takes a nullable fromId, so a first page can be requested with null. The
     * limit is a non-null Int here but nullable in getHistoryTickets.
     */
    fun getOrderHistory(fromId: Long?, limit: Int): Single<List<MyAddress>>
    fun getPaymentMethods(): Single<List<PaymentMethod>>
    fun getPersonalAccount(): Single<OtherPaymentMethod>
    fun editHitchhikeOrder(orderId: Long, params: OrderNetworkModel): Completable
    fun getPickupPoints(mapRectangle: MapRectangle): Single<List<PickupPoint>>
    /**
     * The order-edit calls report a Boolean in a Single rather than completing silently, so
     * callers must inspect the value as well as handle errors. editHitchhikeOrder and updateRoute
     * return Completable instead.
     */
    fun editOrderComments(orderId: Long, paramsCommentsNetworkModel: CommentParams): Single<Boolean>
    fun setProlongation(orderId: Long, minutes: Int): Single<Boolean>
    fun editOrderOptions(orderId: Long, params: OrderOptionsParams): Single<Boolean>
    fun editPaymentMethod(orderId: Long, editPaymentMethod: PaymentMethodEdit): Single<Boolean>
    fun editSubmissionDetails(orderId: Long, params: AddressUpdateRequest): Single<Boolean>
    /**
     * Takes no location argument, unlike geocodeLocation. Whatever position it resolves is not
     * passed in by the caller.
     */
    fun getAddressByGeocode(): Single<List<AddressNetworkModel>>
    /**
     * Returns a plain List rather than a Single, so it blocks until results are ready. maxResults
     * bounds how many addresses the caller asks for.
     */
    fun geocodeLocation(location: Location, maxResults: Int): List<Address2>
    fun getServerTime(): Single<String>
    fun getTripDetails(params: ServiceParams): Single<ServiceInfo>
    fun getBonuses(orderId: Long?): Single<BonusInfo>
    fun getActiveOrders(): Single<List<MyAddress>>
    fun getChatPath(orderId: Long): Single<ChatInfo>
    fun getCountries(): Single<List<Country>>
    fun updateRoute(orderId: Long, addresses: List<ClientAddress>): Completable
    fun isOkStatusWait(orderId: Long): Single<Boolean>
    fun getCreditCards(): Single<List<ClientTicket>>
    /**
     * Synchronous String, with no Rx wrapper and no server round trip visible in the type.
     */
    fun getDeviceId(): String
    fun payForDebt(orderId: Long): Completable
    fun registerPushToken(clientId: Long, token: String, type: String): Completable
    /**
     * Takes the clientId and the SMS code. registerPhone's parameters include no clientId, so that
     * id has to come from another source before this call or resubmitRegistration can run.
     */
    fun confirmRegistration(clientId: Long, codeFromSms: String): Single<ConfirmationResult>
    fun getDriverShortTickets(requestDriversTicketsParams: RequestDriversTicketsParams): Single<List<OrderDetailsNetworkModel>>
    fun registerLoyaltyProgram(referralCode: String): Completable
    fun getDriverTicket(driverId: Long, ticketId: Long): Single<DriverTicket>
    /**
     * appHash is nullable, so a caller without one can still request a code by the chosen
     * confirmationType.
     */
    fun registerPhone(clientPhoneNumber: String, confirmationType: String, appHash: String?): Single<PhoneRegistrationResult>
    fun getEstimations(params: PriceRequestNetworkModel): Single<EstimationResult>
    fun resubmitRegistration(clientId: Long, confirmationType: String): Completable
    fun requestDriverCall(orderId: Long): Completable
    fun getFeedBackSuggestions(rating: Int): Single<List<Question>>
    fun getFirstScreenInfo(): Single<BooleanFlag>
    fun searchAddresses(searchLine: String): Single<List<AddressNetworkModel>>
    fun getHistoryTickets(fromId: Long?, limit: Int?): Single<List<HistoryTicket>>
    fun sendFeedback(orderId: Long, feedback: Feedback): Completable
    /**
     * Returns the concrete ArrayList rather than List, as do the two loyalty transaction calls.
     * Paging uses the same nullable fromId with a non-null limit.
     */
    fun getHitchhikeAddresses(pattern: String, fromId: Long?, limit: Int): Single<ArrayList<HitchhikeAddress>>
    fun sendMyLocation(orderId: Long): Completable
    fun getHitchhikeStatus(): Single<HitchhikeStatus>
    fun sendSavedTokenToServer(fcmToken: String): Completable
    fun activatePromoCode(promoValueNetworkModel: PromoValueRequest): Single<Amount>
    /**
     * Takes no card details. The returned binding model is all the caller gets to continue adding
     * the card.
     */
    fun addCreditCard(): Single<CardBindingNetworkModel>
    fun getLines(orderId: Long): Single<LineInfo>
    fun addPhoneNumber(phoneNumber: String): Completable
    fun getLoyaltyProgram(): Single<LoyaltyProgram>
    /**
     * Cancelling reports a Boolean, while every delete call on orders and cards returns a
     * Completable.
     */
    fun cancelOrder(orderId: Long): Single<Boolean>
    fun getLoyaltyProgramByDay(): Single<ArrayList<BonusHistoryDto>>
    /**
     * Pages by fromId alone, with no limit parameter.
     */
    fun getLoyaltyProgramDetailedTransactions(fromId: Long?): Single<ArrayList<TransactionNetworkModel>>
    fun getNearestDrivers(params: ParamsNearestDriversBodyNetworkModel): Single<List<DriverLocationNetworkModel>>
    fun createHitchhikeOrder(params: OrderNetworkModel): Single<HitchhikeOrderResult>
    fun createOrder(params: ParamsForCreateOrderNetworkModel): Single<OrderCreationResult>
    fun getOrderHistoryAddresses(): Single<List<HistoryAddress>>
    /**
     * The amount is a BigDecimal, as in LocalDataSource's price, so no floating-point rounding
     * enters the value passed in.
     */
    fun setFixedPrice(orderId: Long, fixAmount: BigDecimal): Completable
    fun getOrderInfo(orderId: Long): Single<OrderInfo>
    fun deleteCard(cardId: Long): Completable
    fun getOrderInfoFinished(orderId: Long): Single<FinishedOrderInfo>
    fun deleteHistoryOrder(orderId: Long): Completable
    fun deleteHitchhikeHistoryOrder(orderId: Long): Completable
}
