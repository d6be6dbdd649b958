/*
 * Drives the completion screen: it loads the ride and its final receipt for the stored order id
 * and sends them to the view. Rating changes are saved through setSeats, and a debounced subject
 * decides whether to open the rating screen. Every exit resets the seat count, posts a
 * ListingHelper event and picks the target screen from the navigation type and the round-trip
 * setting.
 */
package com.gartebex.ui.main.orderCompletion

import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.ListingHelper
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.Marker
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.AppSettings
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.model.RideReceipt
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.RatingScreen
import com.gartebex.util.formatCents
import moxy.InjectViewState
import java.util.concurrent.TimeUnit

@InjectViewState
class OrderCompletionPresenter(
    private val router: ru.terrakok.cicerone.Router,
    private val orderProcessingUseCase: ActiveOrderApi,
    private val orderUseCase: TripStateApi,
    private val serviceUseCase: Marker,
    private val appSettingsUseCase: AppSettings,
    private val rxBusCommon: EventBus
) : BasePresenter<OrderCompletionView>() {

    /**
     * Each rating change emits here; the subscription made in onFirstViewAttach debounces these
     * emissions.
     */
    private var sendSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Unit>()
    private var orderId: Long = 0L
    private var navigationType: String = "regularNavigation"

    override fun attachView(view: OrderCompletionView?) {
        super.attachView(view)
        // setRating2 uses SkipStrategy and is not replayed, so the stored rating is pushed again
        // on every attach.
        val rate = orderProcessingUseCase.seatCount?.toInt()
        rate?.let {
            viewState.setRating2(it)
        }
    }

    fun getTripIds() {
        navigateNext()
    }

    fun onBackPressClicked() {
        navigateNext()
    }

    fun requestRatingCheck() {
        sendSubject.onNext( Unit )
    }

    fun setRating(rating: Int) {
        orderProcessingUseCase.setSeats(rating)
    }

    fun setOrderArguments(id: Long, navigationType: String) {
        this.navigationType = navigationType
        orderId = id
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // If loading the ride fails, the screen is left at once.
        subscribe(orderProcessingUseCase.getOrderInfo(orderId),
            {
                viewState.showOrderInfo( it )
            },
            {
                navigateNext()
            })
        // Errors from the finished-order stream are ignored, so the price fields keep whatever
        // they last showed.
        subscribe(orderProcessingUseCase.getOrderInfoFinished(orderId),
            {
                onOrderFinished( it )
            },
            {
            })

        // Rating changes are debounced before the rating screen may be opened
        disposables().add(sendSubject.debounce(DEBOUNCE_VALUE, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                maybeOpenRating()
            }, {}))
        orderUseCase.cancelTrip()
    }

    private fun maybeOpenRating() {
        // A null seat count counts as 0, so the rating screen opens only after a rating of at
        // least 1.
        if((orderProcessingUseCase.seatCount ?: 0) > 0) {
            router.navigateTo(RatingScreen(orderId, navigationType))
        }
    }

    private fun navigateNext() {
        orderProcessingUseCase.setSeats(0)
        rxBusCommon.post(ListingHelper())
        // "regularNavigation" goes back to a screen already in the Cicerone stack; any other value
        // replaces the whole stack with a new root.
        if (navigationType == "regularNavigation") {
            if (appSettingsUseCase.isRoundTrip()) {
                router.backTo(OneScreenOrderCreation())
            } else {
                router.backTo(DepartureMapScreen())
            }
        } else {
            if(appSettingsUseCase.isRoundTrip()){
                router.newRootScreen(OneScreenOrderCreation())
            } else {
                router.newRootScreen(DepartureMapScreen())
            }
        }
    }

    private fun onOrderFinished( order: RideReceipt ) {
        val price = order.toPay
        val fractionalPartOfPrice: String = price.formatCents()
        // When the cents are "00", nothing is sent and the fractional view keeps its earlier text;
        // "07" is shown as ",07".
        if (fractionalPartOfPrice != "00") {
            viewState.showFractionalPartOfPrice(",$fractionalPartOfPrice")
        }
        // toInt truncates, so 125.75 shows as "125".
        val integerPartOfPrice: Int = price.toInt()
        viewState.showIntPartOfPrice(integerPartOfPrice.toString())

        // This cast throws unless serviceUseCase is a ServiceInfoRepository.
        val currencySign = (serviceUseCase as ServiceInfoRepository).getSelectedOptionName()

        viewState.showCurrencySign(currencySign)
    }

    companion object {
        /**
         * Milliseconds of quiet after the last rating change before maybeOpenRating runs.
         */
        private const val DEBOUNCE_VALUE = 300L
    }
}
