/*
 * Drives the side menu by reacting to bus events, loading the user's loyalty program and
 * navigating through the Cicerone router. On first attach it subscribes to bus events, starts the
 * loyalty and hitchhiking status requests and builds the menu list. Every attach after that
 * redraws the profile, service details and app version. Loyalty results are stored in
 * loyaltyStatus and fallbackUrl, and openLoyaltyScreen later reads both to decide where a loyalty
 * tap leads. All output goes through viewState commands declared in SlidingMenuView.
 */
package com.gartebex.ui.main.slidingMenu

import com.gartebex.BonusType
import com.gartebex.BuildConfig
import com.gartebex.eventbus.ClockSource
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.LayoutState
import com.gartebex.eventbus.ListingHelper
import com.gartebex.eventbus.ScreenState
import com.gartebex.eventbus.ServiceHolder
import com.gartebex.eventbus.SessionCache
import com.gartebex.domain.HitchhikeApi
import com.gartebex.domain.LoyaltyApi
import com.gartebex.domain.Marker
import com.gartebex.domain.ProfileStore
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.AppSettings
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.mapping.toPaymentModelChecked
import com.gartebex.model.MenuItem
import com.gartebex.model.PriceSummary
import com.gartebex.model.ServiceKind
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AboutAppScreen
import com.gartebex.ui.navigation.BonusesRegistrationScreen
import com.gartebex.ui.navigation.BonusesTypeBasicScreen
import com.gartebex.ui.navigation.BonusesTypeVipScreen
import com.gartebex.ui.navigation.HistoryScreen
import com.gartebex.ui.navigation.HitchhikingFilterScreen
import com.gartebex.ui.navigation.MyAddressScreen
import com.gartebex.ui.navigation.MyOrdersScreen
import com.gartebex.ui.navigation.PaymentSelectionScreen
import com.gartebex.ui.navigation.ProfileScreen
import com.gartebex.ui.navigation.PromoCodeScreen
import com.gartebex.ui.navigation.SettingsScreen
import com.gartebex.util.parseApiError
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppScreen
import timber.log.Timber
import moxy.InjectViewState

@InjectViewState
class SlidingMenuPresenter(

    private val router: Router,
    private val orderUseCase: TripStateApi,
    private val profileUseCase: ProfileStore,
    private val loyaltyProgramUseCase: LoyaltyApi,
    private val appSettingsUseCase: AppSettings,
    private val serviceUseCase: Marker,
    private val hitchhikerUseCase: HitchhikeApi,
    private val rxBusCommon: EventBus

) : BasePresenter<SlidingMenuView>() {

    /**
     * Holds the last known loyalty type. The load handler, the refresh handler and two error codes
     * set it, and only openLoyaltyScreen reads it. It stays null until the first result arrives.
     */
    private var loyaltyStatus: BonusType? = null
    /**
     * Holds the link opened in place of a loyalty screen. It is filled only from the description
     * of a program labelled NONE and is kept after that.
     */
    private var fallbackUrl: String? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Each service event updates the service details and the orders button.
        subscribeEvent(rxBusCommon, ServiceHolder::class.java) { event: ServiceHolder ->
            this.handleServiceEvent(
                event.service
            )
        }

        subscribeEvent(rxBusCommon, LayoutState::class.java) {
            // Precondition: getPaymentCard() must return non-null here, or the !! throws.
            viewState?.showServiceInfo(
                orderUseCase.getPaymentCard()!!.toPaymentModelChecked()
            )
        }

        subscribeEvent(rxBusCommon, ScreenState::class.java) {
            refreshProfile()
        }

        subscribeEvent(rxBusCommon, ClockSource::class.java) {
            subscribeLoyaltyProgram()
        }

        subscribeEvent(rxBusCommon, ListingHelper::class.java) { subscribeLoyaltyProgram() }

        // Loyalty is fetched here at start, again on every ClockSource or ListingHelper event, and
        // on logged-in attaches, so several requests may overlap.
        subscribeLoyaltyProgram()

        // The error handler is empty, so a failed status request leaves the hitchhiking indicator
        // as it was.
        subscribe(
            hitchhikerUseCase.getHitchhikeStatus(),
            { status ->
                if (status)
                    viewState.showHitchhikingEnabled()
                else
                    viewState.hideHitchhikingStatus()
            },
            {
            }
        )

        val menuItems = ArrayList<MenuItem>()

        val menuItemsCount = BuildConfig.menuTitles.size
        // Items are built only when the link and image arrays each have at least as many entries
        // as the titles. For example, 3 titles and 3 images with 2 links give an empty menu. Extra
        // links or images are ignored.
        if (BuildConfig.menuLinks.size >= menuItemsCount
            && BuildConfig.menuImages.size >= menuItemsCount
        ) {
            for (i in 0 until menuItemsCount) {

                val title = BuildConfig.menuTitles[i]
                val image = BuildConfig.menuImages[i]
                val link = BuildConfig.menuLinks[i]

                menuItems.add(
                    MenuItem(title, image, link)
                )
            }
        }

        viewState.showMenuItems(menuItems)
    }

    /**
     * Runs on every attach, including reattaching a recreated view, so the profile, loyalty
     * request, service details and version are refreshed each time.
     */
    override fun attachView(view: SlidingMenuView) {
        super.attachView(view)
        if (profileUseCase.isLoggedIn) {
            val info = profileUseCase.getUserSettings()
            viewState.showProfile(info)
            subscribeLoyaltyProgram()
        }
        // The cast requires serviceUseCase to be a ServiceInfoRepository; any other Marker throws
        // ClassCastException.
        onServiceChange((serviceUseCase as ServiceInfoRepository).getServiceKey())
        viewState.setAppVersion(appSettingsUseCase.getAppVersion())
    }

    private fun handleServiceEvent(service: ServiceKind) {
        onServiceChange(service.kind)
        val allow = service.rule?.dispatcherCall?.allow
        // The orders button is shown unless allow is exactly "no". A missing rule or
        // dispatcherCall makes allow null, and null also shows the button.
        if (allow != "no")
            viewState.showOrdersButton()
        else
            viewState.hideOrdersButton()
    }

    private fun subscribeLoyaltyProgram() {
        subscribe(
            loyaltyProgramUseCase
                .getLoyaltyProgram(),
            {
                handleLoyaltyProgramLoaded(it)
            },
            {
                handleLoyaltyProgramError(it)
            }
        )
    }

    /**
     * Shows the user settings without checking isLoggedIn, unlike attachView.
     */
    private fun refreshProfile() {
        val info = profileUseCase
            .getUserSettings()
        viewState.showProfile(info)
    }

    private fun onServiceChange(serviceKey: String?) {
        // Logged-out users get no service info. Only the keys "service" and "stub" take any
        // action; any other key, null included, does nothing.
        if (!profileUseCase.isLoggedIn) return
        when (serviceKey) {
            "service" -> {
                val model = orderUseCase.getPaymentCard()!!.toPaymentModelChecked()
                viewState.showServiceInfo(model)
                subscribeLoyaltyProgram()
                viewState.showServiceDetails()
            }

            "stub" -> {
                viewState.showStubMessage()
            }
        }
    }

    /**
     * This method only posts the event; this presenter does not itself listen for SessionCache.
     */
    fun postRefreshEvent() {
        rxBusCommon
            .post(SessionCache())
    }

    private fun handleLoyaltyProgramLoaded(price: PriceSummary) {
        viewState.setLoyaltyLoading(false)
        // A BASIC or VIP label marks the program active; any other label, null included, marks it
        // inactive.
        when (price.label) {
            BonusType.BASIC.lpType,
            BonusType.VIP.lpType -> viewState.showLoyaltyActive()
            else -> viewState.showLoyaltyInactive()
        }
        // A null label leaves loyaltyStatus unchanged here, whereas handleLoyaltyRefreshed sets
        // UNDEFINE for it.
        price.label?.let { loyaltyStatus = BonusType.findByLpType(it) }
        // The description becomes fallbackUrl only for a NONE label, and a null description keeps
        // the previous URL.
        if (price.label == BonusType.NONE.lpType) {
            price.description?.let { fallbackUrl = it }
        }
        viewState.showLoyaltyProgram(price)
    }

    private fun handleLoyaltyProgramError(e: Throwable) {
        Timber.e(e)
        val error = e.parseApiError()
        // Only these two API error codes change state. Any other code, or a null result from
        // parseApiError, is only logged.
        when (error?.code) {
            -41308 -> {
                loyaltyStatus = BonusType.UNDEFINE
                viewState.showStubMessage()
            }

            -60009 -> {
                // After this, openLoyaltyScreen leads to the registration screen. Note that
                // loading is switched on in this branch rather than off.
                loyaltyStatus = BonusType.UNREGISTERED
                viewState.setLoyaltyLoading(true)
                viewState.showLoyaltyActive()
            }
        }
    }

    /**
     * Fetches the program again and then routes the user. Success and failure both end in
     * openLoyaltyScreen; on failure, the status left by the last load decides where it leads.
     */
    fun refreshLoyaltyProgram() {
        subscribe(
            loyaltyProgramUseCase
                .getLoyaltyProgram(),
            {
                handleLoyaltyRefreshed(it)
            },
            {
                handleLoyaltyRefreshError(it)
            }
        )
    }

    private fun handleLoyaltyRefreshError(e: Throwable) {
        Timber.e(e)
        openLoyaltyScreen()
    }

    private fun handleLoyaltyRefreshed(price: PriceSummary) {
        // Example: a null label gives UNDEFINE, so openLoyaltyScreen opens fallbackUrl if one was
        // stored.
        loyaltyStatus = if (price.label != null) {
            BonusType.findByLpType(price.label!!)
        } else
            BonusType.UNDEFINE
        viewState.showLoyaltyProgram(price)
        openLoyaltyScreen()
    }

    private fun openLoyaltyScreen() {
        // NONE and UNDEFINE never navigate. They open fallbackUrl, or do nothing when no URL was
        // stored.
        if (loyaltyStatus == BonusType.NONE
            || loyaltyStatus == BonusType.UNDEFINE
        ) {
            // переходим на ссылку
            fallbackUrl?.let {
                viewState.openExternalLink(it)
            }
            return
        }

        // A null status, meaning no result has arrived yet, or any other type opens nothing.
        val screen: SupportAppScreen? = when (loyaltyStatus) {
            BonusType.BASIC -> BonusesTypeBasicScreen()
            BonusType.VIP -> BonusesTypeVipScreen()
            BonusType.UNREGISTERED -> BonusesRegistrationScreen()
            else -> null
        }
        screen?.let { router.navigateTo(it) }
    }

    fun openHistory() {
        router.navigateTo(HistoryScreen())
    }

    fun openPaymentSelection() {
        router.navigateTo(
            PaymentSelectionScreen()
        )
    }

    fun openProfile() {
        router.navigateTo(ProfileScreen())
    }

    fun openMyAddress() {
        router.navigateTo(MyAddressScreen())
    }

    fun openHitchhikingFilter() {
        // When the client has at least one ticket, the orders screen opens on top of the filter in
        // one chain, so going back from orders leads to the filter. With no tickets, or when the
        // request fails, the filter opens alone.
        subscribe(hitchhikerUseCase.getClientTickets(), {
            if (it.isNotEmpty()) {
                router.newChain(
                    HitchhikingFilterScreen(),
                    MyOrdersScreen()
                )
            } else router.navigateTo(HitchhikingFilterScreen())
        }, {
            router.navigateTo(HitchhikingFilterScreen())
        })
    }


    fun openPromoCode() {
        router.navigateTo(PromoCodeScreen())
    }


    fun openSettings() {
        router.navigateTo(SettingsScreen())
    }

    fun openAboutApp() {
        router.navigateTo(AboutAppScreen())
    }


}
