/*
 * Holds the editable state of one ride request for the edit-ticket screen: UI callbacks mutate the
 * RideRequest and a TicketTime, and each change is echoed to the view. setTicketModel must run
 * before the first view attach, because onFirstViewAttach reads the lateinit ticketModel and would
 * throw otherwise. Origin and destination searches share one PublishSubject of requests that is
 * filtered, debounced, paged ten results at a time on the io scheduler and observed on the main
 * thread. submit builds TripDetails from the model and either creates a new order or edits the
 * existing one, then navigates to the orders screen or a fail screen.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

import com.gartebex.ui.navigation.showFailScreen
import com.gartebex.domain.HitchhikeApi
import com.gartebex.domain.Marker
import com.gartebex.model.LoadHitchhikeUiModel
import com.gartebex.model.NamedValue
import com.gartebex.model.RideRequest
import com.gartebex.model.TicketTime
import com.gartebex.model.TripDetails
import com.gartebex.mapping.toDomainRecord
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.MyOrdersScreen
import com.gartebex.util.formatMinutesAsTime
import com.gartebex.util.isNetworkError
import io.reactivex.rxjava3.subjects.PublishSubject
import ru.terrakok.cicerone.Router
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.zipWith
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Calendar
import moxy.InjectViewState

@InjectViewState
class HitchhikingEditTicketPresenter(
    private val router: Router,
    private val hitchhikingUseCase: HitchhikeApi,
    private val serviceUseCase : Marker
) : BasePresenter<HitchhikingEditTicketView>() {

    /**
     * Mutated in place by every setter below and read again by submit.
     */
    private lateinit var ticketModel: RideRequest
    /**
     * Built in onFirstViewAttach from the clock, so showDate, showTime, setDate, setTime and
     * submit all require the first attach to have run.
     */
    private lateinit var ticketsTime: TicketTime
    /**
     * Last query per field, kept so the page loaders can fetch further pages of the same search.
     */
    private var originPattern: String = ""
    private var destinationPattern: String = ""
    /**
     * Shared by both fields, so a new request arriving inside the debounce window replaces the
     * pending one whichever field it came from.
     */
    private var searchSubject: PublishSubject<LoadHitchhikeUiModel> = PublishSubject.create()

    fun setTicketModel(ticketModel: RideRequest) {
        this.ticketModel = ticketModel
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val currentMillis = System.currentTimeMillis()
        val c = Calendar.getInstance()
        c.timeInMillis = currentMillis

        // Calendar.MONTH is zero-based (January is 0), and that value is stored unchanged in
        // ticketsTime.
        ticketsTime = TicketTime(
            c.get(Calendar.YEAR) ,
            c.get(Calendar.MONTH) ,
            c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE)
        )
        // The view's destination field shows ticketModel.origin and its origin field shows
        // ticketModel.destination; setOriginAddress and setDestinationAddress keep the same
        // pairing.
        viewState.showDestinationName(ticketModel.origin)
        viewState.showOriginName(ticketModel.destination)
        // BigDecimal.toInt drops the fraction, so a cost of 150.75 is shown as 150 followed by the
        // selected option name.
        viewState.showPrice(ticketModel.cost.toInt().toString() + " ${serviceUseCase.getSelectedOptionName()}")
        // The view's date field displays promoCode, the same value setTicketDate writes.
        ticketModel.promoCode?.let { viewState.showDate(it) }
        ticketModel.comment?.let{viewState.showComment(it)}
        // With no tariffId the stored desiredDateTime is parsed and replayed through setDate and
        // setTime, which re-format it into the model and refresh the labels; otherwise the current
        // time taken above stays in ticketsTime.
        if(ticketModel.tariffId == null) {
            ticketsTime.parseDateTime(ticketModel.desiredDateTime)
            val year = ticketsTime.year
            val month = ticketsTime.month
            val day = ticketsTime.day
            setDate(year, month, day)
            val hour = ticketsTime.hour
            val minute = ticketsTime.minute
            setTime(hour, minute)
        }
        // Debounced address search; each request carries its own result callback
        compositeDisposable().add(searchSubject
            .filter(NonEmptyTextPredicate.instance)
            .debounce(DestinationSearchDebounceFunction(this))
            .flatMapMaybe { n: LoadHitchhikeUiModel ->
                searchAddresses(n).toMaybe().doOnError(ErrorLogConsumer.instance).onErrorComplete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackInvokingConsumer.instance, ErrorLogConsumer.instance))
    }

    /**
     * Starts a new origin search at page zero; only this callback hides the origin loading
     * indicator, while loadOriginPage just replaces the suggestions.
     */
    fun searchOrigin(addressOriginPattern: String) {
        originPattern = addressOriginPattern
        val n = LoadHitchhikeUiModel(0, addressOriginPattern) { names: List<NamedValue> ->
            viewState.hideOriginLoading()
            viewState.showOriginSuggestions(names)
        }
        searchSubject.onNext(n)
    }

    /**
     * Requests another page of the last destination query, e.g. page 2 becomes offset 20 in
     * searchAddresses.
     */
    fun loadDestinationPage(page: Int) {
        val n = LoadHitchhikeUiModel(page, destinationPattern) { names: List<NamedValue> ->
            viewState.showDestinationSuggestions(names)
        }
        searchSubject.onNext(n)
    }


    fun loadOriginPage(page: Int) {
        val n = LoadHitchhikeUiModel(page, originPattern) { names: List<NamedValue> ->
            viewState.showOriginSuggestions(names)
        }
        searchSubject.onNext(n)
    }

    /**
     * Starts a new destination search at page zero and remembers the query for
     * loadDestinationPage.
     */
    fun searchDestination(addressDestinationPattern: String) {
        destinationPattern = addressDestinationPattern
        val n = LoadHitchhikeUiModel(0, addressDestinationPattern) { names: List<NamedValue> ->
            viewState.hideDestinationLoading()
            viewState.showDestinationSuggestions(names)
        }
        searchSubject.onNext(n)
    }

    fun openMyOrders() {
        router.replaceScreen(MyOrdersScreen())
    }

    fun showDate() {
        viewState.showDatePicker(ticketsTime.year, ticketsTime.month, ticketsTime.day)
    }

    fun showTicketDate() {
        viewState.showTicketDate(ticketModel.promoCode)
    }

    fun showNote() {
        viewState.showNote(ticketModel.comment)
    }

    /**
     * The price input starts from the whole-number part of cost, matching the truncated label.
     */
    fun showPrice() {
            viewState.showPriceInput(BigDecimal.valueOf(ticketModel.cost.toInt().toLong()))

    }

    fun showTime() {
        viewState.showTimePicker(ticketsTime.minute, ticketsTime.hour)
    }

    /**
     * The picked name and key go into destination and passengers, which submit later copies into
     * TripDetails.
     */
    fun setOriginAddress(hitchhikeAddress: NamedValue) {
        ticketModel.destination = hitchhikeAddress.name
        ticketModel.passengers = hitchhikeAddress.key
        viewState.showOriginName(hitchhikeAddress.name)
        viewState.hideDestinationLoading()
    }

    /**
     * The picked name and key go into origin and clientId, which submit later copies into
     * TripDetails.
     */
    fun setDestinationAddress(hitchhikeAddress: NamedValue) {
        ticketModel.origin = hitchhikeAddress.name
        ticketModel.clientId = hitchhikeAddress.key
        viewState.showDestinationName(hitchhikeAddress.name)
        viewState.hideOriginLoading()
    }
    fun setPrice(price: BigDecimal) {
            ticketModel.cost = price
            val priceText = "${price} ${serviceUseCase.getSelectedOptionName()}"
            viewState.showPrice(priceText)
    }

    /**
     * An empty comment is stored as null, while the view still receives the empty text.
     */
    fun setComment(comment: String) {
        if ((comment.isEmpty())) {
            ticketModel.comment = null
        } else {
            ticketModel.comment = comment
        }
        viewState.showComment(comment)
    }

    /**
     * desiredDateTime is re-formatted from all five ticketsTime fields, so the previously chosen
     * time is kept.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        ticketsTime.year = year
        ticketsTime.month = month
        ticketsTime.day = day
        ticketModel.desiredDateTime = ticketsTime.formatDateTime()
        viewState.showTimeValue(month, day)
        viewState.refreshTime()
    }

    fun setTicketDate(date: String?) {
        ticketModel.promoCode = date
        viewState.showDate(date)
    }

    /**
     * The label is built from minutes since midnight, e.g. 14:05 gives 14 * 60 + 5 = 845.
     */
    fun setTime(hour: Int, minute: Int) {
        ticketsTime.hour = hour
        ticketsTime.minute = minute
        ticketModel.desiredDateTime = ticketsTime.formatDateTime()
        val time: String = formatMinutesAsTime((hour * 60 + minute).toLong())
        viewState.showTimeLabel(time)
        viewState.refreshTime()
    }

    fun submit() {
        val tripDetails = TripDetails(
            ticketModel.clientId,
            ticketModel.origin,
            ticketModel.passengers,
            ticketModel.destination,
            ticketsTime.formatDateTime(),
            ticketModel.cost,
            ticketModel.comment,
            ticketModel.promoCode
        )

        // A non-null tariffId creates a new order and discards its result through ignoreElement; a
        // null one edits the order identified by rideId.
        val tripRequest = if (ticketModel.tariffId != null) {
            val tripModel = tripDetails.toDomainRecord()!!
            hitchhikingUseCase.createHitchhikeOrder(tripModel).ignoreElement()
        } else {
            val rideId = ticketModel.rideId
            val tripModel = tripDetails.toDomainRecord()!!
            hitchhikingUseCase.editHitchhikeOrder(rideId,tripModel)
        }

        // Success replaces the screen with the orders list; failure opens the fail screen, flagged
        // as a connection error for network throwables.
        subscribeCompletable(tripRequest,
            { router.replaceScreen(MyOrdersScreen()) },
            { throwable: Throwable ->
                showFailScreen(
                    FailScreenData("HitchhikingEditTicket", isConnectionError = throwable.isNetworkError()),
                    router
                )
            })
    }

    /**
     * The result is zipped with its own request so the subscriber receives both together, e.g.
     * page 3 queries offset 30 with limit 10.
     */
    private fun searchAddresses(n: LoadHitchhikeUiModel): Single<Pair<List<NamedValue>, LoadHitchhikeUiModel>> {
        // Pages hold 10 addresses each
        val offset = (n.page * 10)
        return hitchhikingUseCase.searchHitchhikes(n.query, offset.toLong(), 10)
            .zipWith(Single.just(n))
    }
}
