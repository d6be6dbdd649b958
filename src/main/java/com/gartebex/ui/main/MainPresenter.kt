/*
 * Moxy presenter for the main screen that turns event-bus events, deep-link data and view calls
 * into Cicerone navigation and MainView commands. Order and chat identifiers arrive through
 * setOrderContext or a UserIdName event and sit in two fields that the later navigation methods
 * read. onFirstViewAttach registers the bus listeners once, while attachView and detachView flip
 * the urgent setting on each attach cycle.
 */
package com.gartebex.ui.main

import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.NavigationState
import com.gartebex.eventbus.SessionCache
import com.gartebex.eventbus.UserIdName
import com.gartebex.domain.Marker
import com.gartebex.domain.ProfileStore
import com.gartebex.domain.SettingsStore
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.AppSettings
import com.gartebex.repository.impl.DriverStatusRepository
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.ChatScreen
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import com.gartebex.ui.navigation.SplashScreen
import com.gartebex.countdown.TimerSlots.SlotTimerBuilder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import java.util.Locale
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import timber.log.Timber

@InjectViewState
class MainPresenter(
  private val router: Router,
  private val rxBusCommon: EventBus,
  private val serviceUseCase: Marker,
  private val appSettingsUseCase: AppSettings,
  private val profileUseCase: ProfileStore,
  private val firebaseUseCase: SettingsStore,
  private val permissionUseCase: DriverStatusRepository,
  private val locationUseCase: AddressSource,
  private val orderUseCase: TripStateApi
) : BasePresenter<MainView>() {

    /**
     * Last known order and chat; null until setOrderContext or onNewMessage fills them, and both
     * must be non-null for openOrderAndChat to navigate.
     */
    private var orderId: Long? = null
    private var chatKey: String? = null

    override fun attachView(view: MainView) {
        super.attachView(view)
        // Urgent is true only between attach and detach, so it follows whether a view is currently
        // shown.
        appSettingsUseCase.setUrgent(true)
    }

    override fun detachView(view: MainView) {
        super.detachView(view)
        appSettingsUseCase.setUrgent(false)
    }

    fun stopLocationUpdates() = locationUseCase.reset()

    fun clearOrders() {
        orderUseCase.apply {
            cancelTrip()
            startTrip()
            closeTrip()
            confirmTrip()
        }
    }

    val isPermissionGranted: Boolean
        get() = permissionUseCase.isRideActive()

    fun openDefaultScreen() = router.newRootScreen(SplashScreen(orderId, chatKey, "openDefault"))

    fun openOrderAndChat() {
        // Returns silently if either value is missing; otherwise the stack becomes orders list,
        // then order processing, with the chat screen on top.
        val id = orderId ?: return
        val chat = chatKey ?: return
        viewState.hideProgress()
        router.newRootChain(OrdersListScreen(), OrderProcessingScreen(id), ChatScreen(chat,  id))
    }

    fun loadServiceStatus() {
        subscribe(serviceUseCase.submitPhoneNumber(),
                  { viewState.showAlert() },
                  ErrorLogger)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscribeEvent(rxBusCommon,
                       NavigationState::class.java) { subscribeFirebase() }
        subscribeEvent(rxBusCommon,
                       SessionCache::class.java) { applyLinkState() }
        subscribeEvent(rxBusCommon,
                       UserIdName::class.java, ::onNewMessage)
        // Runs only while the flag reads false and then sets it true, so the device language is
        // stored once, e.g. "de" on a German-locale device.
        if (!appSettingsUseCase.isFirstAppStart()) {
            val language = Locale.getDefault().language
            appSettingsUseCase.setLanguage(language)
            appSettingsUseCase.setFirstAppStart(true)
        }
    }

    private fun subscribeFirebase() {
        // Skips subscribing once active; on error the flag is reset to false, so the next
        // NavigationState event tries again.
        if (!firebaseUseCase.isActive) {
            subscribe(firebaseUseCase.saveState(), ::enableFirebase, ::onFirebaseError)
        }
    }

    private fun enableFirebase() {
        firebaseUseCase.setActive(true)
    }

    private fun onFirebaseError(it: Throwable) {
        firebaseUseCase.setActive(false)
        Timber.e(it)
    }

    fun handleReferral(data: PendingDynamicLinkData?) {
        // A link whose query holds referral=ABC passes "ABC"; a null link or a missing parameter
        // leaves the profile unchanged.
        val referralCode = data?.link?.getQueryParameter("referral")
        if (referralCode != null) {
            profileUseCase.setEmail(referralCode)
        }
    }

    fun openBonusScreen(id: Long) {
        // Each open method replaces the whole back stack with a splash screen carrying the given
        // id, the current chatKey and an action string.
        router.newRootScreen(SplashScreen(id, chatKey, "openBonusScreen"))
    }

    fun openChat(id: Long) {
        router.newRootScreen(SplashScreen(id, chatKey, "openChat"))
    }

    fun openOrder(id: Long) {
        router.newRootScreen(SplashScreen(id, chatKey, "openOrder"))
    }

    fun openOrderCompleted(id: Long) {
        router.newRootScreen(SplashScreen(id, chatKey, "openOrderCompleted"))
    }

    fun setOrderContext(id: Long, chat: String?) {
        orderId = id
        chatKey = chat
    }

    fun requestLocationIfReady() {
            if (permissionUseCase.isRideActive() && permissionUseCase.isCashOnly()) {
                locationUseCase.clearCache()
            }
    }

    private fun applyLinkState() {
        // found stays false for a null location, an unknown allow value, or "direct" with a null
        // label; each of these ends in showFallback.
        var found = false
        serviceUseCase.getLocation()?.let { location ->
            when (location.allow) {
                "direct" -> location.label?.let {
                    viewState.showDirectLink(it)
                    found = true
                }
                "via server" -> {
                    viewState.showServerPrompt()
                    found = true
                }
                else -> {}
            }
        }
        if (!found) viewState.showFallback()
    }

    fun onNewMessage(event: UserIdName) {
        // The message is handled on the main thread
        Single.fromCallable {
            orderId = event.userId
            chatKey = event.userName
            SlotTimerBuilder(8).cancel()
            SlotTimerBuilder(8)
                .apply {
                    setFinishAction {
                        viewState.hideProgress()
                    }
                    start()
                }
            viewState.updateOrderView()
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Reusable error callback that only logs, passed where no recovery is needed.
     */
    private object ErrorLogger: (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            Timber.e(it)
        }
    }
}
