/*
 * Exposes the app's server calls through one object. Most methods forward their arguments to
 * GarteBexApi unchanged and return what that call returns, so callers subscribe and pick threads
 * themselves. A few methods reshape data on the way: they pack arguments into request objects,
 * unpack model objects into separate arguments, copy lists into ArrayList, pass a result through a
 * mapper object, or turn a completion into a Single of true. Reverse geocoding is the one local,
 * blocking operation, and it uses the Geocoder and label held as fields.
 */
package com.gartebex.domain.network

import android.content.Context
import android.location.Geocoder
import android.location.Location
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.data.network.GarteBexApi
import com.gartebex.mapping.toDtoStop
import com.gartebex.mapping.toPlace
import com.gartebex.mapping.dto.AddressUpdateRequest
import com.gartebex.mapping.dto.BonusHistoryDto
import com.gartebex.mapping.dto.CommentParams
import com.gartebex.mapping.dto.CreditCardRequest
import com.gartebex.mapping.dto.DeviceTokenNetworkModel
import com.gartebex.mapping.dto.DriverLocationNetworkModel
import com.gartebex.mapping.dto.FcmTokenRequest
import com.gartebex.mapping.dto.FeedbackRequest2
import com.gartebex.mapping.dto.LoyaltyRegistrationRequest
import com.gartebex.mapping.dto.OrderNetworkModel
import com.gartebex.mapping.dto.OrderOptionsParams
import com.gartebex.mapping.dto.ParamsForCreateOrderNetworkModel
import com.gartebex.mapping.dto.ParamsNearestDriversBodyNetworkModel
import com.gartebex.mapping.dto.PaymentMethodEdit
import com.gartebex.mapping.dto.PhoneRegistrationRequest
import com.gartebex.mapping.dto.PriceRequestNetworkModel
import com.gartebex.mapping.dto.ProlongationRequest
import com.gartebex.mapping.dto.PromoValueRequest
import com.gartebex.mapping.dto.ServiceParams
import com.gartebex.mapping.dto.TransactionNetworkModel
import com.gartebex.mapping.dto.UpdatedRouteNetworkModel
import com.gartebex.model.Address2
import com.gartebex.model.ClientAddress
import com.gartebex.model.Feedback
import com.gartebex.model.MapRectangle
import com.gartebex.model.RequestDriversTicketsParams
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal

/**
 * Facade over GarteBexApi. The Geocoder and the point-to-maps label are created once, when the
 * repository is constructed.
 */
class GarteBexRepository(context: Context, private val garteBexApi: GarteBexApi) {
    /**
     * Built from the context passed in and kept for the repository's lifetime, so geocodeLocation
     * does not create a Geocoder on each call.
     */
    private val geocoder = Geocoder(context)
    /**
     * getPointToMapsLabel returns this same string, and geocodeLocation hands it to every
     * converted address, so both keep the value read at construction.
     */
    private val pointToMaps = context.getString(R.string.point_to_maps)

    fun getHistoryTickets(offset: Long?, limit: Int?) = garteBexApi.getHistoryTickets(offset, limit)

    /**
     * An empty search pattern is sent as null instead of an empty string; offset and limit pass
     * through as given, and offset may be null.
     */
    fun getHitchhikeAddresses(pattern: String, offset: Long?, limit: Int) = garteBexApi.getHitchhikeAddresses(pattern.ifEmpty { null }, offset, limit)

    fun getHitchhikeStatus() = garteBexApi.getHitchhikeStatus()

    fun getLines(id: Long) = garteBexApi.getLines(id)

    fun getLoyaltyProgram() = garteBexApi.getLoyaltyProgram()

    /**
     * The API's list is copied into a new ArrayList so callers get the ArrayList type the
     * signature promises; a fresh copy is made each time the Single emits.
     */
    fun getLoyaltyProgramByDay(): Single<ArrayList<BonusHistoryDto>> = garteBexApi.getLoyaltyProgramByDay().map{ ArrayList(it) }

    fun getLoyaltyProgramDetailedTransactions(id: Long?)
            : Single<ArrayList<TransactionNetworkModel>> = garteBexApi.getLoyaltyProgramDetailedTransactions(id).map { ArrayList(it) }

    fun getNearestDrivers(params: ParamsNearestDriversBodyNetworkModel)
            : Single<List<DriverLocationNetworkModel>> = garteBexApi.getNearestDrivers(params)

    fun getOrderHistoryAddresses() = garteBexApi.getOrderHistoryAddresses()

    fun getOrderInfo(orderId: Long) =garteBexApi.getOrderInfo(orderId)

    fun getOrderInfoFinished(orderId: Long) = garteBexApi.getOrderInfoFinished(orderId)

    fun getOrderHistory(offset: Long?, limit: Int) = garteBexApi.getOrderHistory(offset, limit)

    /**
     * The API result goes through PaymentMethodListMapper.INSTANCE via map before callers see it;
     * if the mapper throws, the stream fails with that error.
     */
    fun getPaymentMethods() = garteBexApi.getPaymentMethod().map(PaymentMethodListMapper.INSTANCE)

    /**
     * Same pattern as above, with RouteOptionMapper.INSTANCE applied to the emitted value.
     */
    fun getPersonalAccount() = garteBexApi.getPersonalAccount().map(RouteOptionMapper.INSTANCE)

    /**
     * The rectangle is sent as four separate coordinates in the order top-left latitude, top-left
     * longitude, bottom-right latitude, bottom-right longitude; swapping them changes the area
     * queried.
     */
    fun getPickupPoints(mapRectangle: MapRectangle) = garteBexApi.getPickupPoints(
            mapRectangle.topLeftLatitude,
            mapRectangle.topLeftLongitude,
            mapRectangle.bottomRightLatitude,
            mapRectangle.bottomRightLongitude)

    fun getServerTime() = garteBexApi.getServerTime()

    fun getService(params: ServiceParams) = garteBexApi.getService(params)

    fun getShortOrders() = garteBexApi.getShortOrders()

    /**
     * The API's completion becomes a Single that emits true; an error from the call still reaches
     * the subscriber as an error, never as false.
     */
    fun isOkStatusWait(orderId: Long) = garteBexApi.isOkStatusWait(orderId).toSingle{ true }

    fun payForDebt(orderId: Long) = garteBexApi.payForDebt(orderId)

    /**
     * Packs the client id, token and type into one DeviceTokenNetworkModel in that positional
     * order before calling recapthaValidate.
     */
    fun validateRecaptcha(deviceTokenClientId: Long, token: String
                          , type: String)= garteBexApi.recapthaValidate(DeviceTokenNetworkModel(
            deviceTokenClientId,
            token,
            type))

    fun confirmRegistration(deviceTokenClientId: Long, codeFromSms: String) = garteBexApi.registrationConfirm(deviceTokenClientId, codeFromSms)

    fun registerLoyaltyProgram(referralCode: String) = garteBexApi.registrationLoyaltyProgram(LoyaltyRegistrationRequest(referralCode))

    /**
     * The request takes the confirmation type first and the phone number second, the reverse of
     * this method's parameters, so keep that positional order when editing; extraInfo is passed by
     * name and may be null.
     */
    fun registerPhone(clientPhoneNumber: String, confirmationType: String, extraInfo:String?) = garteBexApi.registrationPhone(PhoneRegistrationRequest(
            confirmationType, clientPhoneNumber, extraInfo = extraInfo))

    fun resubmitRegistration(
            deviceId: Long,
            confirmationType: String) = garteBexApi.registrationReSubmit(deviceId, confirmationType)

    /**
     * The promo request is forwarded as given, and the result goes through
     * PaymentDataMapper.INSTANCE.
     */
    fun activatePromoCode(promoValueNetworkModel: PromoValueRequest) = garteBexApi.activatePromoCode(promoValueNetworkModel).map(PaymentDataMapper.INSTANCE)

    fun requestDriverCall(orderId: Long) = garteBexApi.requestDriverCall(orderId)

    /**
     * Sends a CreditCardRequest built with its default constructor; no caller data goes into this
     * request.
     */
    fun addCreditCard() = garteBexApi.addCreditCard(CreditCardRequest())

    fun searchAddresses(searchLine: String) = garteBexApi.searchAddresses(searchLine)

    fun findDispatcherCall(phoneNumber: String) = garteBexApi.findDispatcherCall(phoneNumber)

    /**
     * Only rate, comment and suggestions are copied from the Feedback into the request body.
     */
    fun sendFeedback(orderId: Long, feedback: Feedback) = garteBexApi.sendFeedback(orderId,
            FeedbackRequest2(feedback.rate, feedback.comment, feedback.suggestions))

    /**
     * As with the other toSingle calls, success emits true and failure stays an error.
     */
    fun cancelOrder(orderId: Long) = garteBexApi.cancelOrder(orderId).toSingle{ true }

    fun sendMyLocation(orderId: Long) = garteBexApi.sendMyLocation(orderId)

    fun createHitchhikeOrder(params: OrderNetworkModel) = garteBexApi.createHitchhikeOrder(params)

    fun sendSavedTokenToServer(fcmToken: String) = garteBexApi.sendSavedTokenToServer(FcmTokenRequest(fcmToken))

    fun createOrder(params: ParamsForCreateOrderNetworkModel) = garteBexApi.createOrder(params)

    fun setFixedPrice(orderId: Long, fixAmount: BigDecimal) = garteBexApi.setFixedPrice(orderId, fixAmount)

    fun deleteCard(cardId: Long) = garteBexApi.deleteCard(cardId)

    fun setProlongation(orderId: Long, prolongation: Int) = garteBexApi.setProlongation(orderId, ProlongationRequest(prolongation)).toSingle{ true }

    fun deleteHistoryOrder(orderId: Long) = garteBexApi.deleteHistoryOrder(orderId)

    /**
     * Each ClientAddress is converted with toDtoStop, and the stops keep the list's order; an
     * empty list sends a route with no stops.
     */
    fun updateRoute(orderId: Long, addresses: List<ClientAddress>) = garteBexApi.updateRoute(orderId, UpdatedRouteNetworkModel(
            addresses.map(ClientAddress::toDtoStop)))

    fun deleteHitchhikeHistoryOrder(orderId: Long) = garteBexApi.deleteHitchhikeHistoryOrder(orderId)

    fun deleteHitchhikeOrder(orderId: Long) = garteBexApi.deleteHitchhikeOrder(orderId)

    fun editHitchhikeOrder(orderId: Long, params: OrderNetworkModel) = garteBexApi.editHitchhikeOrder(orderId, params)

    fun editOrderComments(orderId: Long, paramsCommentsNetworkModel: CommentParams)= garteBexApi.editOrderComments(orderId, paramsCommentsNetworkModel).toSingle{ true }

    fun editOrderOptions(orderId: Long, params: OrderOptionsParams) = garteBexApi.editOrderOptions(orderId, params).toSingle{ true }

    fun editPaymentMethod(orderId: Long, editPaymentMethod: PaymentMethodEdit) = garteBexApi.editPaymentMethod(orderId, editPaymentMethod).toSingle{ true }

    fun editSubmissionDetails(orderId: Long, params: AddressUpdateRequest) = garteBexApi.editSubmissionDetails(orderId, params).toSingle{ true }

    fun getAddressByGeocode() = garteBexApi.getAddressByGeocode()

    /**
     * Geocoder.getFromLocation runs synchronously and does I/O, so it blocks the calling thread.
     * It throws IOException when the lookup fails, and IllegalArgumentException for latitude
     * outside -90..90 or longitude outside -180..180. A null answer (no geocoding backend) gives an
     * empty list.
     */
    fun geocodeLocation(location: Location, maxResults: Int): List<Address2> {
        val addresses = geocoder.getFromLocation(location.latitude, location.longitude, maxResults).orEmpty()
        // Each platform address becomes an Address2 through toPlace with the cached label, in the
        // order the Geocoder returned them, so at most maxResults come back.
        return addresses.map { address -> address.toPlace(pointToMaps) }
    }

    fun getBonuses(orderId: Long?) = garteBexApi.getBonuses(orderId)

    fun getChatPath(orderId: Long) = garteBexApi.getChatPath(orderId)

    fun getClientTickets() = garteBexApi.getClientTickets()

    fun getCountries() = garteBexApi.getCountries()

    fun getPointToMapsLabel() = pointToMaps

    /**
     * Unpacks the six fields of the params object into separate API arguments: offset, limit,
     * origin, destination, desired time and tags, in that order.
     */
    fun getDriverShortTickets(requestDriversTicketsParams: RequestDriversTicketsParams) = garteBexApi.getDriverShortTickets(
            requestDriversTicketsParams.offset,
            requestDriversTicketsParams.limit,
            requestDriversTicketsParams.originId,
            requestDriversTicketsParams.destinationId,
            requestDriversTicketsParams.desiredDateTime,
            requestDriversTicketsParams.tags)

    fun getDriverTicket(orderId: Long, driverId: Long) = garteBexApi.getDriverTicket(orderId, driverId)

    fun getEstimations(params: PriceRequestNetworkModel) = garteBexApi.getEstimations(params)

    /**
     * The rate is forwarded as is, and the result goes through OrderGroupListMapper.INSTANCE
     * before reaching the caller.
     */
    fun getFeedBackSuggestions(rate: Int) = garteBexApi.getFeedBackSuggestions(rate).map(OrderGroupListMapper.INSTANCE)

    /**
     * The result goes through PaymentStatusMapper.INSTANCE before reaching the caller.
     */
    fun getFirstScreenInfo() = garteBexApi.getFirstScreenInfo().map(PaymentStatusMapper.INSTANCE)
}
