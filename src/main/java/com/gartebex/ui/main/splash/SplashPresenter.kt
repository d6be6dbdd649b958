/*
 * Decides where the app goes after launch. onFirstViewAttach either waits up to 30 seconds for a
 * location event or continues at once. loadScreens2 then loads service data and, for a logged-in
 * user, the order list, retrying on failure. onOrdersLoaded updates the order cache, picks
 * navigationType from the login state and the number of orders, and may look up one order.
 * navigateByType maps navigationType to a Cicerone root screen or chain. navigationType, orderId
 * and hasOrders are written along this path and read at its end.
 */
package com.gartebex.ui.main.splash

import com.gartebex.BonusType
import com.gartebex.OrderState
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.coordinates.Coordinates.LocationChangedEvent
import com.gartebex.model.PriceSummary
import com.gartebex.model.Ride
import com.gartebex.model.ShortOrderInfo
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.LoyaltyApi
import com.gartebex.domain.Marker
import com.gartebex.domain.ProfileStore
import com.gartebex.domain.SettingsStore
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.AppSettings
import com.gartebex.repository.impl.DriverStatusRepository
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusesRegistrationScreen
import com.gartebex.ui.navigation.BonusesTypeBasicScreen
import com.gartebex.ui.navigation.BonusesTypeVipScreen
import com.gartebex.ui.navigation.ChatScreen
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCompletionScreen
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.Screen
import ru.terrakok.cicerone.android.support.SupportAppScreen
import java.util.concurrent.TimeUnit

class SplashPresenter(
    private val router: Router,
    private val serviceUseCase: Marker,
    private val appSettingsUseCase: AppSettings,
    private val orderProcessingUseCase: ActiveOrderApi,
    private val orderUseCase: TripStateApi,
    private val permissionUseCase: DriverStatusRepository,
    private val locationUseCase: AddressSource,
    private val firebaseUseCase: SettingsStore,
    private val profileUseCase: ProfileStore,
    private val loyaltyProgramUseCase: LoyaltyApi
) : BasePresenter<SplashView>() {


    private var chatLocation: String? = null
    /**
     * Selects the target in navigateByType. onOrdersLoaded and onOrderInfoLoaded may overwrite it,
     * and null or an unknown value falls back to the default screen.
     */
    private var navigationType: String? = null
    /**
     * Stays -1 unless the arguments supply an id; onOrdersLoaded looks up a stored trip only when
     * this is exactly 0.
     */
    private var orderId: Long = -1
    /**
     * Makes loadScreens2 run once per presenter, even when more location events arrive or a later
     * timeout fires.
     */
    private var navigationStarted = false

    /* Status */
    private var hasOrders: Boolean = false
    private var bonusLevel: BonusType? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Only an active ride with cash-only status waits for a location; every other case loads
        // screens at once.
        if (permissionUseCase.isRideActive() && permissionUseCase.isCashOnly()) {
            // wait up to 30 seconds for the first location event
            val disposable = locationUseCase.getAddressStream().ofType(LocationChangedEvent::class.java).timeout(
                30L,
                TimeUnit.SECONDS,
                io.reactivex.rxjava3.schedulers.Schedulers.computation()
            )
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError { connected -> onLocationTimeout(connected) }
                .subscribe({ onLocationUpdate(it) })
            disposables().add(disposable)
        } else {
            loadScreens2()
        }
    }

    /* Load screens + Navigation */

    fun setNavigationArguments(orderId: Long, chatLocation: String, navigationType: String?) {
        this.orderId = orderId
        this.chatLocation = chatLocation
        this.navigationType = navigationType
    }

    private fun onLocationUpdate(connected: LocationChangedEvent?) {
        loadScreens2()
    }

    /**
     * Called for any error in the location stream, not only the timeout. It resets the address
     * source and clears its cache, then continues with navigation anyway.
     */
    private fun onLocationTimeout(connected: Throwable?) {
        locationUseCase.reset()
        locationUseCase.clearCache()
        loadScreens2()
    }


    private fun loadScreens2() {
        if (navigationStarted) {
            return
        }
        navigationStarted = true
        viewState.showSlidingMenu()

        // serviceUseCase is cast to ServiceInfoRepository, so it must be that type or the cast
        // throws. The three results arrive together as a Triple: first is saved as the server
        // time, second drives the round-trip setting, and third is not used here.
        val zipped = io.reactivex.rxjava3.kotlin.Singles.zip(
            (serviceUseCase as ServiceInfoRepository).observeServiceTypes(),
            (serviceUseCase as ServiceInfoRepository).observeServiceState(),
            (serviceUseCase as ServiceInfoRepository).observePaymentMethods()
        ).flatMap { triple ->
            val serverTime = triple.first
            (serviceUseCase as ServiceInfoRepository).saveServerTime(serverTime)
            val booleanFlag = triple.second
            // The round-trip flag is stored as the inverse of the service state's isEnabled flag.
            appSettingsUseCase.setRoundTrip(booleanFlag.enabled.not())

            // A guest gets an empty list without a request. A logged-in user's orders are mapped
            // by OrdersListMapper, and errors are handed to ErrorToEmptyListMapper.
            val orders: io.reactivex.rxjava3.core.Single<List<ShortOrderInfo>> = if (profileUseCase.isLoggedIn) {
                orderProcessingUseCase.getOrders().map(OrdersListMapper.INSTANCE).onErrorReturn(
                    ErrorToEmptyListMapper.INSTANCE
                )
            } else {
                io.reactivex.rxjava3.core.Single.just(emptyList<ShortOrderInfo>())
            }
            orders
        }.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

        // Runs on every failed attempt, including retries; the fragment shows only the first error
        // snackbar.
        val withErrorHint = zipped.doOnError {
            viewState.showError(R.string.connection_unreachable_hint)
        }

        // single to observable, using the fused form when the source offers one
        val observable: io.reactivex.rxjava3.core.Flowable<List<ShortOrderInfo>> =
            withErrorHint.toFlowable()

        // SplashTimeoutMapper decides whether and when the whole zip is subscribed again. A
        // Flowable made from a Single emits at most one list, and singleOrError turns it back into
        // a Single. Errors that reach the end are only logged, and no navigation follows.
        val disposable = observable.retryWhen(
            SplashTimeoutMapper.INSTANCE
        ).singleOrError().subscribe(
            { onOrdersLoaded(it) },
            { timber.log.Timber.e(it) }
        )
        disposables().add(disposable)
    }

    private fun onOrdersLoaded(screenList: List<ShortOrderInfo>) {
        viewState.apply {
            // A single order in state SET or WAIT is marked read. Any other single order, no
            // orders, or several orders clear the order cache instead.
            if (screenList.size == 1) {
                val firstOrder = screenList.first()
                when (firstOrder.state) {
                    OrderState.SET.stateId -> orderProcessingUseCase.markOrderRead(firstOrder.id)
                    OrderState.WAIT.stateId -> orderProcessingUseCase.markOrderRead(firstOrder.id)
                    else -> orderProcessingUseCase.clearOrderCache()
                }
            } else {
                orderProcessingUseCase.clearOrderCache()
            }
            hasOrders = screenList.isNotEmpty()


            // A logged-in user with orders and no specific target (null or "openDefault") goes to
            // the order list. A guest always goes to the default screen, whatever the arguments
            // asked for.
            if (profileUseCase.isLoggedIn) {

                // The active flag is set to true once saveState completes, and back to false on
                // error.
                if (firebaseUseCase.isActive.not()) {
                    subscribeCompletable(
                        firebaseUseCase.saveState(),
                        onComplete = { showLoading(true) },
                        onError = { onLoadingError(it) }
                    )
                }
                unlockDrawer()
                if (hasOrders && (navigationType == "openDefault" || navigationType == null)) {
                    navigationType = "openOrderList"
                }
            } else navigationType = "openDefault"


            // Cash-only without an active ride runs the host's location settings check. Not
            // cash-only requests location permissions with false. Cash-only with an active ride
            // does neither.
            val isCashOnly = permissionUseCase.isCashOnly()
            if (permissionUseCase.isRideActive().not() && isCashOnly) {
                showMainScreen()
            } else if (isCashOnly.not()) {
                showUnregisteredScreen()
            }

            // The stored trip value is used as an order id. Example: the arguments give orderId 0,
            // the stored value is 42 and there are no orders, so order 42 is fetched. With the
            // default orderId -1 this branch is skipped, the trip is cancelled and navigation
            // follows navigationType.
            val orderId = orderUseCase.getTripDuration()
            if (this@SplashPresenter.orderId == 0L && orderId > -1 && hasOrders.not()) {
                subscribeSingle(
                    orderProcessingUseCase.getOrderInfo(orderId),
                    { onOrderInfoLoaded(it, orderId) },
                    { navigateAfterError() }
                )
            } else {
                orderUseCase.cancelTrip()
                navigateByType()
            }
        }
    }

    private fun onOrderInfoLoaded(
        orderInfo: Ride, orderId: Long
    ) {
        // A finished order redirects to the completion screen for that order; any other status
        // keeps the navigationType chosen earlier.
        if (OrderState.fromStatusId(orderInfo.statusId) === OrderState.DONE) {

            navigationType = "openOrderCompleted"
            this@SplashPresenter.orderId = orderId
        }
        navigateByType()
    }


    private fun navigateAfterError() {
        navigateByType()
    }

    private fun navigateByType() {
        val type = navigationType
        // isRoundTrip being false selects DepartureMapScreen over OneScreenOrderCreation.
        val returnedNotFirstTime = appSettingsUseCase.isRoundTrip().not()

        // openChat and openOrder build back stacks under the order list or the default screen. A
        // null chatLocation becomes an empty string.
        when (type) {
            "openChat" -> {
                router.newRootChain(
                    OrdersListScreen(),
                    OrderProcessingScreen(orderId),
                    ChatScreen(chatLocation.orEmpty(), orderId)
                )
            }
            "openDefault" -> openDefaultScreen(returnedNotFirstTime)

            "openOrder" -> router.newRootChain(
                getDefaultScreen(returnedNotFirstTime),
                OrderProcessingScreen(orderId)
            )

            "openBonusScreen" -> subscribeSingle(
                loyaltyProgramUseCase.getLoyaltyProgram(),
                { onBonusInfoLoaded(returnedNotFirstTime, it) },
                { onBonusError(returnedNotFirstTime, it) }
            )
            "openOrderCompleted" -> router.newRootChain(
                OrderCompletionScreen(
                    orderId, "targetingNavigation"
                )
            )
            "openOrderList" -> router.newRootChain(OrdersListScreen())
            else -> openDefaultScreen(returnedNotFirstTime)
        }
    }

    private fun onBonusError(appLaunchedPreviously: Boolean, error: Throwable) {
        timber.log.Timber.e(error)
        openDefaultScreen(appLaunchedPreviously)
    }

    private fun onBonusInfoLoaded(
        appLaunchedPreviously: Boolean, priceSummary: PriceSummary
    ) {
        // A missing label maps to UNDEFINE; otherwise findByLpType converts it.
        bonusLevel = if (priceSummary.label == null) {
            BonusType.UNDEFINE
        } else {
            BonusType.findByLpType(priceSummary.label!!)
        }

        // NONE and UNDEFINE open the default screen and return here.
        if (bonusLevel === BonusType.NONE || bonusLevel === BonusType.UNDEFINE) {
            openDefaultScreen(appLaunchedPreviously)
            return
        }

        // Only BASIC, VIP and UNREGISTERED set a screen, which opens on top of the default screen.
        // A null level leaves screen null, and nothing is navigated.
        var screen: SupportAppScreen? = null
        when (bonusLevel) {
            BonusType.BASIC -> screen = BonusesTypeBasicScreen()
            BonusType.VIP -> screen = BonusesTypeVipScreen()
            BonusType.UNREGISTERED -> screen = BonusesRegistrationScreen()
            BonusType.NONE    -> {}
            BonusType.UNDEFINE -> {}
            null -> {}
        }

        if (screen != null) {
            val defaultScreen = getDefaultScreen(appLaunchedPreviously)
            router.newRootChain(defaultScreen, screen)
        }
    }

    private fun openDefaultScreen(appLaunchedPreviously: Boolean) {
        if (appLaunchedPreviously) {
            router.newRootScreen(DepartureMapScreen())
        } else {
            router.newRootScreen(OneScreenOrderCreation())
        }
    }

    /**
     * Unlike openDefaultScreen, this prefers the order list whenever hasOrders is true, so it
     * relies on onOrdersLoaded having run.
     */
    private fun getDefaultScreen(appLaunchedPreviously: Boolean): Screen {
        val screen: Screen
        if (hasOrders) {
            screen = OrdersListScreen()
        } else {
            screen = if (appLaunchedPreviously) DepartureMapScreen() else OneScreenOrderCreation()
        }
        return screen
    }

    /**
     * Only sets the active flag of firebaseUseCase; nothing on screen changes.
     */
    private fun showLoading(loading: Boolean) {
        firebaseUseCase.setActive(loading)
    }

    private fun onLoadingError(throwable: Throwable) {
        showLoading(false)
        timber.log.Timber.e(throwable)
    }
}
