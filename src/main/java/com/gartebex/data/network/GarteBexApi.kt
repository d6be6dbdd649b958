/*
 * Retrofit interface for the taxi service's REST endpoints, grouped by feature. Each Single emits
 * the parsed response body and each Completable completes on a successful status. An HTTP error
 * status or a network failure arrives as the stream's error. Path values go into the URL, Query
 * values are appended as parameters (Retrofit leaves out one whose value is null), and Body
 * objects are serialised by the client's converter.
 */
package com.gartebex.data.network

import com.gartebex.mapping.dto.*
import com.gartebex.model.dto.CardBindingNetworkModel
import com.gartebex.model.dto.HistoryAddress
import com.gartebex.model.dto.OrderCreationResult
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.*
import java.math.BigDecimal

/** The taxi service's REST API, one method per GarteBexRepository wrapper. */
interface GarteBexApi {
    // registration
    @GET("countries") fun getCountries(): Single<List<Country>>
    @POST("registration/phone") fun registrationPhone(@Body body: PhoneRegistrationRequest): Single<PhoneRegistrationResult>
    @POST("registration/recaptcha") fun recapthaValidate(@Body body: DeviceTokenNetworkModel): Completable
    /**
     * The confirmation code travels as a query parameter, not in a body.
     */
    @POST("registration/{clientId}/confirm") fun registrationConfirm(@Path("clientId") clientId: Long, @Query("code") code: String): Single<ConfirmationResult>
    @POST("registration/{clientId}/resubmit") fun registrationReSubmit(@Path("clientId") clientId: Long, @Query("confirmationType") confirmationType: String): Completable

    // start and service
    @GET("time") fun getServerTime(): Single<String>
    @GET("first-screen") fun getFirstScreenInfo(): Single<FirstScreenInfo>
    /**
     * Uses POST so the ServiceParams object can go as a request body.
     */
    @POST("service") fun getService(@Body params: ServiceParams): Single<ServiceInfo>
    @GET("payment-methods") fun getPaymentMethod(): Single<List<PaymentMethod>>
    @PUT("client/fcm-token") fun sendSavedTokenToServer(@Body body: FcmTokenRequest): Completable

    // map
    @GET("addresses") fun searchAddresses(@Query("search") line: String): Single<List<AddressNetworkModel>>
    /**
     * The request carries no coordinates in its URL or body, so the point to geocode can only
     * travel in headers such as AuthInterceptor's X-Point.
     */
    @GET("addresses/geocode") fun getAddressByGeocode(): Single<List<AddressNetworkModel>>
    /**
     * tlLat and tlLon give one corner and brLat and brLon the opposite corner of the area whose
     * pickup points are returned.
     */
    @GET("pickup-points") fun getPickupPoints(@Query("tlLat") tlLat: Double, @Query("tlLon") tlLon: Double,
                                              @Query("brLat") brLat: Double, @Query("brLon") brLon: Double): Single<List<PickupPoint>>
    @POST("drivers/nearest") fun getNearestDrivers(@Body params: ParamsNearestDriversBodyNetworkModel): Single<List<DriverLocationNetworkModel>>
    @GET("orders/history/addresses") fun getOrderHistoryAddresses(): Single<List<HistoryAddress>>

    // order creation
    @POST("estimations") fun getEstimations(@Body params: PriceRequestNetworkModel): Single<EstimationResult>
    /**
     * The same ParamsForCreateOrderNetworkModel body covers both immediate orders and orders with
     * a time.
     */
    @POST("orders") fun createOrder(@Body params: ParamsForCreateOrderNetworkModel): Single<OrderCreationResult>

    // active orders
    @GET("orders/short") fun getShortOrders(): Single<List<MyAddress>>
    @GET("orders/{id}") fun getOrderInfo(@Path("id") id: Long): Single<OrderInfo>
    @GET("orders/{id}/lines") fun getLines(@Path("id") id: Long): Single<LineInfo>
    @GET("orders/{id}/chat") fun getChatPath(@Path("id") id: Long): Single<ChatInfo>
    /**
     * No body or parameters besides the id, so the location can only travel in headers such as
     * AuthInterceptor's X-Location.
     */
    @POST("orders/{id}/location") fun sendMyLocation(@Path("id") id: Long): Completable
    @POST("orders/{id}/wait") fun isOkStatusWait(@Path("id") id: Long): Completable
    /**
     * DELETE on the order itself cancels it; deleteHistoryOrder uses the separate orders/history
     * path.
     */
    @DELETE("orders/{id}") fun cancelOrder(@Path("id") id: Long): Completable
    @POST("orders/{id}/prolongation") fun setProlongation(@Path("id") id: Long, @Body body: ProlongationRequest): Completable
    /**
     * The amount goes as a query value written with BigDecimal.toString, so 250.00 keeps its two
     * decimals.
     */
    @PUT("orders/{id}/fixed-price") fun setFixedPrice(@Path("id") id: Long, @Query("amount") amount: BigDecimal): Completable
    @PUT("orders/{id}/comment") fun editOrderComments(@Path("id") id: Long, @Body body: CommentParams): Completable
    @PUT("orders/{id}/options") fun editOrderOptions(@Path("id") id: Long, @Body body: OrderOptionsParams): Completable
    @PUT("orders/{id}/payment-method") fun editPaymentMethod(@Path("id") id: Long, @Body body: PaymentMethodEdit): Completable
    @PUT("orders/{id}/submission") fun editSubmissionDetails(@Path("id") id: Long, @Body body: AddressUpdateRequest): Completable
    @PUT("orders/{id}/route") fun updateRoute(@Path("id") id: Long, @Body body: UpdatedRouteNetworkModel): Completable
    @POST("orders/{id}/driver-call") fun requestDriverCall(@Path("id") id: Long): Completable
    @POST("dispatcher-call") fun findDispatcherCall(@Query("phone") phone: String): Completable

    // finished orders and history
    @GET("orders/{id}/finished") fun getOrderInfoFinished(@Path("id") id: Long): Single<FinishedOrderInfo>
    @GET("feedback/suggestions") fun getFeedBackSuggestions(@Query("rate") rate: Int): Single<List<FeedbackSuggestion>>
    @POST("orders/{id}/feedback") fun sendFeedback(@Path("id") id: Long, @Body body: FeedbackRequest2): Completable
    /**
     * A null offset leaves the parameter out of the URL; limit is always sent, because an Int
     * cannot be null.
     */
    @GET("orders/history") fun getOrderHistory(@Query("offset") offset: Long?, @Query("limit") limit: Int): Single<List<MyAddress>>
    @DELETE("orders/history/{id}") fun deleteHistoryOrder(@Path("id") id: Long): Completable

    // payments
    @GET("personal-account") fun getPersonalAccount(): Single<PersonalAccount>
    @POST("cards") fun addCreditCard(@Body body: CreditCardRequest): Single<CardBindingNetworkModel>
    @DELETE("cards/{id}") fun deleteCard(@Path("id") cardId: Long): Completable
    @POST("orders/{id}/debt") fun payForDebt(@Path("id") id: Long): Completable
    @POST("promo-codes") fun activatePromoCode(@Body body: PromoValueRequest): Single<PromoCodeActivationResult>

    // loyalty programme
    @GET("loyalty") fun getLoyaltyProgram(): Single<LoyaltyProgram>
    @POST("loyalty/registration") fun registrationLoyaltyProgram(@Body body: LoyaltyRegistrationRequest): Completable
    @GET("loyalty/days") fun getLoyaltyProgramByDay(): Single<List<BonusHistoryDto>>
    /**
     * A null fromId is left out of the URL, as is a null orderId in getBonuses.
     */
    @GET("loyalty/transactions") fun getLoyaltyProgramDetailedTransactions(@Query("fromId") fromId: Long?): Single<List<TransactionNetworkModel>>
    @GET("bonuses") fun getBonuses(@Query("orderId") orderId: Long?): Single<BonusInfo>

    // hitchhiking
    @GET("hitchhike/status") fun getHitchhikeStatus(): Single<HitchhikeStatus>
    /**
     * pattern and offset are dropped when null and limit is always sent; the result is an
     * ArrayList rather than a List.
     */
    @GET("hitchhike/addresses") fun getHitchhikeAddresses(@Query("pattern") pattern: String?, @Query("offset") offset: Long?,
                                                          @Query("limit") limit: Int): Single<ArrayList<HitchhikeAddress>>
    /**
     * Every filter here is nullable, so a call with all nulls sends no query string at all.
     */
    @GET("hitchhike/driver-tickets") fun getDriverShortTickets(@Query("offset") offset: Long?, @Query("limit") limit: Int?,
        @Query("originId") originId: Long?, @Query("destinationId") destinationId: Long?,
        @Query("desiredDateTime") desiredDateTime: String?, @Query("tags") tags: String?): Single<List<OrderDetailsNetworkModel>>
    /**
     * Both ids go into the path, orderId first and driverId second.
     */
    @GET("hitchhike/driver-tickets/{orderId}/{driverId}") fun getDriverTicket(@Path("orderId") orderId: Long, @Path("driverId") driverId: Long): Single<DriverTicket>
    /**
     * Creation returns a result, while editing sends the whole OrderNetworkModel again and only
     * the path id picks the order.
     */
    @POST("hitchhike/orders") fun createHitchhikeOrder(@Body body: OrderNetworkModel): Single<HitchhikeOrderResult>
    @PUT("hitchhike/orders/{id}") fun editHitchhikeOrder(@Path("id") id: Long, @Body body: OrderNetworkModel): Completable
    @DELETE("hitchhike/orders/{id}") fun deleteHitchhikeOrder(@Path("id") id: Long): Completable
    @DELETE("hitchhike/history/{id}") fun deleteHitchhikeHistoryOrder(@Path("id") id: Long): Completable
    @GET("hitchhike/orders") fun getClientTickets(): Single<List<ClientTicket>>
    /**
     * Unlike getOrderHistory, both offset and limit may be null here and are then omitted.
     */
    @GET("hitchhike/history") fun getHistoryTickets(@Query("offset") offset: Long?, @Query("limit") limit: Int?): Single<List<HistoryTicket>>
}
