/*
 * Decides where to go when leaving the failure screen, and runs the timer that retries on its own.
 * showFailure stores the FailScreenData and picks the message. navigateBack later reads its
 * previousScreenKey and turns it into a router call, using the stored previous data for screens
 * that need arguments. navigateBack, scheduleRetry and onDestroy share the slot-1 timer, and each
 * cancels an active one before going on.
 */
package com.gartebex.ui.main.failScreen

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.TimerSlots
import com.gartebex.model.ShortOrderInfo
import com.gartebex.repository.impl.AppSettings
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.ConfirmRegistrationScreen
import com.gartebex.ui.navigation.ConfirmRegistrationScreenData
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.HistoryDetailsScreen
import com.gartebex.ui.navigation.MyOrdersScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.Screens
import com.gartebex.ui.navigation.SplashScreen
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class FailScreenPresenter(private val router: Router, private val appSettingsUseCase: AppSettings) : BasePresenter<FailScreenView>() {
    private var screenData: FailScreenData? = null

    fun hasActiveTask() = TimerSlots.SlotTimerBuilder(1).getTimer() != null

    /**
     * Cancels any pending retry first; if showFailure was never called, the method then returns
     * without navigating.
     */
    fun navigateBack() {
        if (hasActiveTask())
            TimerSlots.SlotTimerBuilder(1).cancel()
        val screenData = screenData ?: return
        when (screenData.previousScreenKey) {
            "departureMapFragment" -> {
                // A round trip goes to the one-screen order creation instead of the departure map.
                if (appSettingsUseCase.isRoundTrip())
                    router.replaceScreen(OneScreenOrderCreation())
                else router.replaceScreen(DepartureMapScreen())
            }
            "orderProcessingFragment" -> {
                // The previous data must be a Long. When it is null the method returns without
                // navigating, and the same holds for the parcelables read in the branches below.
                router.replaceScreen(OrderProcessingScreen(this.screenData?.previousScreenData as Long?
                        ?: return))
            }
            "editOrderOptionsFragment" -> {
                router.exit()
            }
            "historyItemDetailsFragment" -> {
                router.replaceScreen(HistoryDetailsScreen(this.screenData?.previousScreenParcelable as ShortOrderInfo? ?: return))
            }

            "confirmRegistrationFragment" -> {
                router.replaceScreen(ConfirmRegistrationScreen(this.screenData?.previousScreenParcelable as ConfirmRegistrationScreenData? ?: return))
            }

            "MainActivity" -> {
                router.newRootChain()
                // The activity is recreated through the view, because the presenter holds no
                // activity reference.
                viewState.recreateActivity()
            }
            "agreementFragment" -> {

                // If the key maps to a screen, the router goes back to it. Otherwise the chain is
                // finished and a new root is started, either order creation or the departure map
                // depending on the round-trip setting.
                Screens.createFrom(screenData.previousScreenKey)?.let {
                    router.backTo(it)
                } ?: {
                    router.finishChain()
                    if (appSettingsUseCase.isRoundTrip())
                        router.newRootChain(OneScreenOrderCreation())
                    else router.newRootChain(DepartureMapScreen())
                }.invoke()
            }
            "HitchhikingCreateTicket", "HitchhikingEditTicket" -> {
                router.replaceScreen(MyOrdersScreen())
            }
            else -> {
                // Any other key becomes a screen through Screens.createFrom; when that gives null,
                // the app restarts from the splash screen with "openDefault".
                Screens.createFrom(screenData.previousScreenKey)?.let {
                    router.replaceScreen(it)
                } ?: router.newRootScreen(SplashScreen(null, null, "openDefault"))
            }
        }
    }

    fun showFailure(previousScreenKey: FailScreenData) {
        this.screenData = previousScreenKey
        // isConnectionError picks the connection message; any other failure gets the generic one.
        if (previousScreenKey.isConnectionError)
            viewState.showErrorMessage(R.string.fail_screen_please_check_connection)
        else
            viewState.showErrorMessage(R.string.fail_screen_something_went_wrong)
    }

    fun scheduleRetry() {
        if (hasActiveTask())
            TimerSlots.SlotTimerBuilder(1).cancel()
        // Starts a fresh slot-1 timer whose finish calls the view's retry, after any active one
        // was cancelled above.
        TimerSlots.SlotTimerBuilder(1).apply {
            setFinishAction { viewState.retry() }
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps the timer from firing retry after the presenter is destroyed.
        if (hasActiveTask())
            TimerSlots.SlotTimerBuilder(1).cancel()
    }
}
