/*
 * Collects a hitchhike order form from the create-ticket screen and sends it to the hitchhike API.
 * Setters called from the fragment's callbacks write into one shared TripDetails and a TicketTime,
 * push the new value to the view, and then check whether the form can become an order record so
 * saving can be enabled. Origin and destination address searches both pass through a single
 * subject that onFirstViewAttach filters, debounces and pages. Each search request carries the
 * callback that receives its results. onFirstViewAttach, or the street branch of applyFilter, must
 * run before any date or time method, because only they initialise ticketsTime.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import com.gartebex.ui.navigation.showFailScreen
import com.gartebex.mapping.toDomainRecord
import com.gartebex.model.LoadHitchhikeUiModel
import com.gartebex.model.NamedValue
import com.gartebex.model.PlaceAddress
import com.gartebex.model.TicketTime
import com.gartebex.model.TripDetails
import com.gartebex.domain.HitchhikeApi
import com.gartebex.domain.Marker
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.MyOrdersScreen
import com.gartebex.util.formatMinutesAsTime
import com.gartebex.util.isNetworkError
import io.reactivex.rxjava3.kotlin.zipWith
import ru.terrakok.cicerone.Router
import java.math.BigDecimal
import java.util.Calendar
import moxy.InjectViewState

@InjectViewState
class HitchhikingCreateTicketPresenter(
        private val router: Router,
        private val hitchhikingUseCase: HitchhikeApi,
        private val serviceUseCase: Marker
) : BasePresenter<HitchhikingCreateTicketView>() {

    /**
     * The last query typed in each field is kept so later page loads can repeat it. Each stays
     * empty until its first search.
     */
    private var originPattern = ""
    private var destinationPattern = ""

    private val ticketForm = TripDetails()

    /**
     * Origin and destination requests share this subject. Each request holds its own callback, so
     * results reach the right list.
     */
    private val searchSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<LoadHitchhikeUiModel>()
    /**
     * Read by the date and time setters and by showDatePicker and showTime, so calling any of them
     * before initialisation throws.
     */
    private lateinit var ticketsTime: TicketTime

    // Tells the view once the form can be turned into a complete order record
    private fun updateSubmitState() {
        // A null record means the form is still incomplete, and nothing is sent. This method only
        // ever enables the button, never disables it.
        ticketForm.toDomainRecord()?.let {
            viewState.enableSaveButton()
        }
    }

    private fun initTicketTime() {
        val timestamp = System.currentTimeMillis()

        val calendar = Calendar.getInstance().apply {
            timeInMillis = timestamp
        }

        // Calendar.MONTH is zero-based, so January is stored as 0 and passed to the view as is.
        ticketsTime = TicketTime(
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH],
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE]
        )
    }

    /**
     * Each pair of fields is applied only when both its name and its id are non-null. firstName
     * with entityId fills the destination, and city with cityId fills the origin.
     */
    fun applyFilter(hitchhikeFilterFieldForCreateTicket: PlaceAddress) {
        hitchhikeFilterFieldForCreateTicket.firstName?.let {
            hitchhikeFilterFieldForCreateTicket.entityId?.also { destinationCode ->
                setDestination(NamedValue(destinationCode, it, null))
            }
        }

        hitchhikeFilterFieldForCreateTicket.city?.let {
            hitchhikeFilterFieldForCreateTicket.cityId?.also { originCode ->
                setOrigin(NamedValue(originCode, it, null))
            }
        }

        hitchhikeFilterFieldForCreateTicket.street?.let {
            // Resets the date and time to now before storing the street as the label, so any time
            // picked earlier is replaced.
            initTicketTime()
            ticketsTime.label = it
            setTicketDate(ticketsTime.year, ticketsTime.month, ticketsTime.day)
            setArrivalTime(ticketsTime.hour, ticketsTime.minute)
        }

        hitchhikeFilterFieldForCreateTicket.house?.let {
            ticketForm.status = it
            viewState.showNote(it)
        }
    }

    fun setTicketDate(year: Int, month: Int, day: Int) {
        ticketsTime.year = year
        ticketsTime.month = month
        ticketsTime.day = day

        // Copies ticketsTime.label into the form on every date or time change.
        ticketForm.pickupAddress = ticketsTime.label
        viewState.showSelectedTime(month, day)
        updateSubmitState()
    }

    fun setOrigin(hitchhikeAddress: NamedValue) {
        ticketForm.vehicleType = hitchhikeAddress.name
        ticketForm.driverId = hitchhikeAddress.key
        viewState.showOriginName(hitchhikeAddress.name)
        viewState.hideDestinationList()
        updateSubmitState()
    }

    fun setDestination(hitchhikeAddress: NamedValue) {
        ticketForm.title = hitchhikeAddress.name
        ticketForm.tripId = hitchhikeAddress.key
        viewState.showDestinationName(hitchhikeAddress.name)
        viewState.hideOriginList()
        updateSubmitState()
    }

    fun setPrice(price: BigDecimal) {
        ticketForm.fare = price
        // Builds the shown text as the price, a space, then the selected option's name, for
        // example 150 followed by that name.
        val priceText = "${price} ${serviceUseCase.getSelectedOptionName()}"
        viewState.showPriceText(priceText)
        updateSubmitState()
    }

    fun setNote(note: String?) {
        ticketForm.status = note
        viewState.showNote(note)
    }

    fun setArrivalTime(hour: Int, minute: Int) {
        ticketsTime.hour = hour
        ticketsTime.minute = minute
        ticketForm.pickupAddress = ticketsTime.label
        // Converts the time to minutes since midnight for formatting: 14:05 gives 14 * 60 + 5 =
        // 845.
        viewState.showTimeText(formatMinutesAsTime((hour * 60 + minute).toLong()))
        updateSubmitState()
    }

    fun searchDestination(addressDestinationPattern: String) {
        destinationPattern = addressDestinationPattern
        // A new pattern always starts at page 0. The callback hides the list before showing the
        // new suggestions.
        val uiModel = LoadHitchhikeUiModel(
                0, addressDestinationPattern) {
            viewState.hideDestinationList()
            viewState.showDestinationSuggestions(it)
        }
        searchSubject.onNext(uiModel)
    }

    fun searchOrigin(addressOriginPattern: String) {
        originPattern = addressOriginPattern
        val uiModel = LoadHitchhikeUiModel(
                0, addressOriginPattern) {
            viewState.hideOriginList()
            viewState.showOriginSuggestions(it)
        }
        searchSubject.onNext(uiModel)
    }

    fun loadDestinationPage(page: Int) {
        // Reuses the last destination query with the requested page. Unlike a new search, the list
        // is not hidden before this page is shown.
        val uiModel = LoadHitchhikeUiModel(page, destinationPattern) {
            viewState.showDestinationSuggestions(it)
        }
        searchSubject.onNext(uiModel)
    }

    fun loadOriginPage(page: Int) {
        val uiModel = LoadHitchhikeUiModel(page, originPattern) {
            viewState.showOriginSuggestions(it)
        }
        searchSubject.onNext(uiModel)
    }

    fun goBack() {
        router.exit()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        initTicketTime()

        // Requests rejected by TextLengthPredicate never reach the network. With a per-item
        // selector, debounce drops a request if a newer one arrives before that request's selector
        // source emits. A request for page 2 asks for offset 20 with limit 10. Search errors are
        // logged and turned into completion, so one failed search does not end the subscription.
        // flatMapMaybe does not cancel or order earlier requests, so an older response can arrive
        // after a newer one. Each result and request pair reaches InvokeCallbackConsumer on the
        // main thread.
        disposables().add(searchSubject
                .filter(TextLengthPredicate.INSTANCE)
                .debounce(SearchDebounceFunction(this))
                .flatMapMaybe { model ->
                    // Loads a page of 10 addresses and pairs it with the request that asked for it
                    hitchhikingUseCase
                                    .searchHitchhikes(model.query,
                                            model.page * 10 * 1L, 10).zipWith(
                            io.reactivex.rxjava3.core.Single.just(model))
                            .doOnError(ThrowableLogConsumer.INSTANCE)
                            .toMaybe()
                            .onErrorComplete()
                }
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        InvokeCallbackConsumer.INSTANCE,
                        ThrowableLogConsumer.INSTANCE))
    }

    fun showDatePicker() = viewState.showDate(
            ticketsTime.year,
            ticketsTime.month,
            ticketsTime.day)

    /**
     * Does nothing while the form is incomplete. On success this screen is replaced by
     * MyOrdersScreen, so going back does not return to the form. On failure, the fail screen
     * receives this screen's key and whether the error was a network error.
     */
    fun submitOrder() {
        ticketForm.toDomainRecord()?.let { orderRecord ->
            execute(hitchhikingUseCase.createHitchhikeOrder(orderRecord),
                    { router.replaceScreen(MyOrdersScreen()) },
                    {
                        showFailScreen(
                                FailScreenData(
                                        previousScreenKey = "HitchhikingCreateTicket",
                                        isConnectionError = it.isNetworkError()),
                                router)
                    })
        }
    }

    fun showDestination() = viewState.showDestinationAddress(ticketForm.status)
    fun showOrigin() = viewState.showOriginAddress(ticketForm.paymentMethod)
    fun showPrice() = viewState.showPriceValue(ticketForm.fare)
    /**
     * Passes the minute before the hour, matching the view's parameter order.
     */
    fun showTime() = viewState.showTimeValue(
            ticketsTime.minute, ticketsTime.hour)

    fun setComment(comment: String) {
        // Empty text is stored as null so the form treats the comment as unset, while the view
        // still receives the raw text.
        if(comment.isEmpty())
            ticketForm.paymentMethod = null
        else ticketForm.paymentMethod = comment

        viewState.showComment(comment)
    }
}
