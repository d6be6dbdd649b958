/*
 * Drives a trip-filter screen. It keeps the chosen origin, destination, tag text, date and time in
 * three parallel objects: ticketFilter is sent to getHitchhikeRoutes, addressFilter is handed to
 * the create-ticket screen, and filterState is rendered by the view. Each setter or clear method
 * updates these and then calls validateAndLoad, which loads routes only once an origin name is
 * set. Origin and destination searches share one BehaviorSubject that is subscribed in
 * onFirstViewAttach, which also creates ticketsTime, so the time and date methods rely on that
 * first attach.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import com.gartebex.model.LoadHitchhikeUiModel
import com.gartebex.model.NamedValue
import com.gartebex.model.PlaceAddress
import com.gartebex.model.RequestDriversTicketsParams
import com.gartebex.model.TicketTime
import com.gartebex.model.TripOrder
import com.gartebex.domain.HitchhikeApi
import com.gartebex.domain.Marker
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.HitchhikingCreateTicketScreen
import com.gartebex.ui.navigation.MyOrdersScreen
import com.gartebex.util.formatMinutesAsTime
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.zipWith
import io.reactivex.rxjava3.subjects.BehaviorSubject
import ru.terrakok.cicerone.Router
import java.util.Calendar
import moxy.InjectViewState

@InjectViewState
class HitchhikingFilterPresenter(
    private val router: Router,
    private val hitchhikingUseCase: HitchhikeApi,
    private val serviceUseCase: Marker
) : BasePresenter<HitchhikingFilterView2>() {

    /**
     * Display values; its isDefault result decides whether an empty route list is reported as an
     * error.
     */
    private val filterState = HitchhikingFilterState()
    /**
     * Assigned in onFirstViewAttach; methods that read or write it throw
     * UninitializedPropertyAccessException if called before then.
     */
    private lateinit var ticketsTime: TicketTime
    /**
     * The last typed queries, kept so that loadMoreOrigins and loadMoreDestinations fetch later
     * pages of the same search.
     */
    private var originAddressPattern = ""
    private var destinationAddressPattern = ""
    /**
     * Its offset is set from the first returned route's id, and validateAndLoad resets it to null
     * whenever a filter changes.
     */
    private var ticketFilter = RequestDriversTicketsParams()
    private var addressFilter = PlaceAddress()
    /**
     * Both address fields feed this one subject, and each request carries its own successAction,
     * so results reach the right list even though the requests share one debounce.
     */
    private var addressSearchSubject: BehaviorSubject<LoadHitchhikeUiModel> = BehaviorSubject.create()
    /**
     * The date and time flags record whether the user picked each one; each reset method checks
     * the other flag to decide whether desiredDateTime stays set.
     */
    private var dayTimeSelected = false
    private var timeTicketSelected = false
    /**
     * True after a load that counted as successful, so a later empty result does not show
     * NO_TICKETS; validateAndLoad clears it.
     */
    private var ticketsLoaded= false
    fun showTicketsDate() {
        viewState.showTime(ticketsTime.year, ticketsTime.month, ticketsTime.day)
    }

    fun openDriverTicket(driverShortTicket: TripOrder) {
        // On success, the driver's phone is stored as selectedTicketId, which showSelectedTicket
        // later passes to showDestination; failures are only logged.
        execute(hitchhikingUseCase.getDriverTicket(driverShortTicket.id, driverShortTicket.createdAt), {
                selectedTicketId = it.driver.phone
                viewState.showDriver(it, (serviceUseCase as ServiceInfoRepository).getSelectedOptionName())
            }, DriverTicketErrorLogger)
    }

    fun openMyOrders() {
        router.navigateTo(MyOrdersScreen())
    }

    fun showTicketFilter() {
        viewState.showOrigin(ticketFilter.tags)
    }

    fun showTicketsTime() {
        viewState.showPriceRange(ticketsTime.hour, ticketsTime.minute)
    }

    fun setTicketsDate(year: Int, month: Int, dayOfMonth: Int) {
        ticketsTime.apply {
            this.year = year
            this.month = month
            this.day = dayOfMonth
        }
        ticketFilter.desiredDateTime = ticketsTime.desiredDateTime
        validateAndLoad()
        dayTimeSelected = true
        // Stores (month, day) for display; resetTime later sets it to (-1, -1).
        filterState.dayTicket = Pair(month, dayOfMonth)
        viewState.showDeparture(filterState)
    }

    /**
     * A non-empty addressFilter.firstName set here is what lets validateAndLoad and
     * requestDriverTickets request routes.
     */
    fun selectOriginAddress(hitchhikeAddress: NamedValue) {
        addressFilter.firstName = hitchhikeAddress.name
        addressFilter.entityId = hitchhikeAddress.key
        ticketFilter.originId = hitchhikeAddress.key
        validateAndLoad()
        filterState.originAddressName = hitchhikeAddress.name
        viewState.showSeats(filterState)
        viewState.clearFilters()
    }

    fun selectDestinationAddress(hitchhikeAddress: NamedValue) {
        addressFilter.city = hitchhikeAddress.name
        addressFilter.cityId = hitchhikeAddress.key
        ticketFilter.destinationId = hitchhikeAddress.key
        validateAndLoad()
        filterState.destinationAddressName = hitchhikeAddress.name
        viewState.showDateTime(filterState)
        viewState.resetFilters()
    }

    fun setDayTextFilter(dayText: String?) {
        // Repeating the same text, including null after null, returns here without reloading;
        // otherwise the text goes into tags and house as well.
        if (dayText == filterState.dayText) {
            return
        }
        filterState.dayText = dayText
        ticketFilter.tags = dayText
        addressFilter.house = dayText
        viewState.showDateFilter(filterState)

        validateAndLoad()
    }

    fun setTimeTicket(hours: Int, minutes: Int) {
        ticketsTime.apply {
            hour = hours
            minute = minutes
        }
        ticketFilter.desiredDateTime = ticketsTime.desiredDateTime
        validateAndLoad()
        timeTicketSelected = true
        // formatMinutesAsTime takes minutes since midnight; for example, 14:05 gives 14 * 60 + 5 =
        // 845.
        val time = formatMinutesAsTime(((hours * 60) + minutes).toLong())
        filterState.timeTicket = time
        viewState.showArrival(filterState)
    }

    fun searchDestinationAddresses(addressDestinationPattern: String) {
        // Page 0 starts a new search, and the pattern is saved for loadMoreDestinations.
        destinationAddressPattern = addressDestinationPattern
        val params = LoadHitchhikeUiModel(
            page = 0,
            query = addressDestinationPattern, successAction = { hitchhikeAddresses ->
                viewState.clearFilters()
                viewState.showOrigins(hitchhikeAddresses)

            })
        addressSearchSubject.onNext(params)
    }

    fun searchOriginAddresses(addressOriginPattern: String) {
        originAddressPattern = addressOriginPattern
        val params = LoadHitchhikeUiModel(
            page = 0,
            query = addressOriginPattern,
            successAction = { hitchhikeAddresses ->
                viewState.resetFilters()
                viewState.showRoutes(hitchhikeAddresses)
            }
        )
        addressSearchSubject.onNext(params)
    }

    fun loadMoreDestinations(page: Int) {
        // Page n asks for offset n * pageSize; for example, page 2 with pageSize 10 requests 10
        // items starting at offset 20.
        val params = LoadHitchhikeUiModel(
            page = page,
            query = destinationAddressPattern,
            successAction = { hitchhikeAddresses -> viewState.showOrigins(hitchhikeAddresses) })
        addressSearchSubject.onNext(params)
    }

    fun loadMoreOrigins(page: Int) {
        val params = LoadHitchhikeUiModel(
            page = page,
            query = originAddressPattern,
            successAction = { hitchhikeAddresses -> viewState.showRoutes(hitchhikeAddresses) })
        addressSearchSubject.onNext(params)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // First attach: shows the currency, sets ticketsTime to now, and runs the first
        // validation, which shows EMPTY_ORIGIN because no origin is chosen yet.
        viewState.showCurrency((serviceUseCase as ServiceInfoRepository).getSelectedOptionName())
        val selectedTime = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selectedTime
        ticketsTime = TicketTime(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)
        )
        validateAndLoad()
        val compositeDisposable = disposables()
        // Searches are filtered by QueryLengthPredicate and debounced, and each is loaded with
        // flatMapMaybe. A failed load is logged and turned into completion, so the stream keeps
        // running for the next query. ActionConsumer receives each result paired with its request.
        val disposable = addressSearchSubject
            .filter(QueryLengthPredicate.INSTANCE)
            .debounce(DebounceDelayFunction(this))
            .flatMapMaybe { params ->
                loadHitchhikeAddresses(params)
                    .doOnError(ErrorConsumer.INSTANCE)
                    .onErrorComplete()
            }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ActionConsumer.INSTANCE, ErrorConsumer.INSTANCE)
        // Kept in the composite from disposables() together with the presenter's other
        // subscriptions.
        compositeDisposable.add(disposable)
        viewState.showSelectionCleared()

    }



    private var selectedTicketId = ""
    fun openCreateTicket() {
        // The desired date-time goes into addressFilter.street only when a date or time was
        // picked; otherwise street keeps what the reset methods left in it.
        if(dayTimeSelected||timeTicketSelected) {
            addressFilter.street = ticketsTime.desiredDateTime
        }
        router.navigateTo(HitchhikingCreateTicketScreen(addressFilter))
    }

    fun clearDestination() {
        destinationAddressPattern = ""
        ticketFilter.originId = null
        addressFilter.firstName = null
        addressFilter.entityId = null
        filterState.originAddressName = ""
        viewState.showSeats(filterState)
        validateAndLoad()

    }

    fun clearOrigin() {
        originAddressPattern = ""
        ticketFilter.destinationId = null
        addressFilter.city = null
        addressFilter.cityId = null
        filterState.destinationAddressName = ""
        viewState.showDateTime(filterState)
        viewState.showError(HitchhikingFilterView2.FilterError.EMPTY_ORIGIN)
        validateAndLoad()
    }

    fun clearDayText() {
        filterState.dayText = null
        ticketFilter.tags = null
        addressFilter.house = null
        viewState.showDateFilter(filterState)
        validateAndLoad()
    }

    /**
     * Puts the current hour and minute back into ticketsTime; desiredDateTime stays set only while
     * a date is still chosen, combining that date with the current time.
     */
    fun resetTimeToNow() {
        filterState.timeTicket = ""
        viewState.showArrival(filterState)
        timeTicketSelected = false
        val selectedTime = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selectedTime
        ticketsTime.hour = calendar.get(Calendar.HOUR_OF_DAY)
        ticketsTime.minute= calendar.get(Calendar.MINUTE)
        if(!dayTimeSelected) {
            ticketFilter.desiredDateTime = null
            addressFilter.street = null
        } else {
            ticketFilter.desiredDateTime = ticketsTime.desiredDateTime
            addressFilter.street = ticketsTime.desiredDateTime
        }
        validateAndLoad()
    }

    /**
     * Puts today's date back into ticketsTime; desiredDateTime stays set only while a time is
     * still chosen.
     */
    fun resetTime() {
        filterState.dayTicket = Pair(-1, -1)
        viewState.showDeparture(filterState)
        dayTimeSelected = false
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        ticketsTime.day = calendar.get(Calendar.DATE)
        ticketsTime.month = calendar.get(Calendar.MONTH)
        ticketsTime.year = calendar.get(Calendar.YEAR)
        if(!timeTicketSelected) {
            ticketFilter.desiredDateTime = null
            addressFilter.street = null
        } else {
            ticketFilter.desiredDateTime = ticketsTime.desiredDateTime
            addressFilter.street = ticketsTime.desiredDateTime
        }
        validateAndLoad()
    }

    // Pairs the loaded page of addresses with the request that asked for it
    private fun loadHitchhikeAddresses(params: LoadHitchhikeUiModel) =
        hitchhikingUseCase.searchHitchhikes(params.query, (params.page * pageSize).toLong(), pageSize).zipWith(
            Single.just(params)
        )



    private fun validateAndLoad() {
        // Each filter change clears ticketsLoaded and the offset, so the next load starts afresh
        // and an empty result can show NO_TICKETS again. Without an origin name, only EMPTY_ORIGIN
        // is shown.
        viewState.hideLoading2()
        ticketsLoaded=false
        ticketFilter.offset = null
        if (addressFilter.firstName.isNullOrEmpty()) {
            viewState.showError(HitchhikingFilterView2.FilterError.EMPTY_ORIGIN)
        } else {
            viewState.hideDialog()
            requestDriverTickets()
        }
    }

    fun requestDriverTickets() {
        // This check guards direct calls too, so no request is made until an origin is selected.
        if (addressFilter.firstName.isNullOrEmpty()) {
            return
        }
        execute(hitchhikingUseCase.getHitchhikeRoutes(ticketFilter), {
                if(it.isNotEmpty()) {
                    ticketFilter.offset=it.first().id
                }
                // The dialog is hidden when the filter is default, the list is non-empty, or an
                // earlier load succeeded. For example, with tag text set, an empty first result
                // shows NO_TICKETS.
                if (filterState.isDefault() || it.isNotEmpty() || ticketsLoaded) {
                    ticketsLoaded=true
                    viewState.hideDialog()
                } else {
                    viewState.showError(HitchhikingFilterView2.FilterError.NO_TICKETS)
                }
                // The list is passed on in every case, even when empty.
                viewState.showPassengers(it)
            }, DriverTicketsErrorLogger)
    }

    fun goBack() {
        router.exit()
    }



    fun showSelectedTicket() {
        viewState.showDestination(selectedTicketId)
    }

    companion object {
        /**
         * Page size for address searches, used both as the limit and as the offset multiplier.
         */
        val pageSize = 10
    }
}
