/*
 * Drives the promo-code screen. On first attach it loads the loyalty program to pick the bonuses
 * screen to open later. activatePromoCode sends the code and reports either success or one of two
 * error dialogs to the view. pendingScreen and isOrderFlow are shared between these callbacks, and
 * a loyalty load failing with code -60009 switches both to the registration variant. The fragment
 * calls proceedToOrder or proceedToPendingScreen after the user closes a success dialog.
 */
package com.gartebex.ui.main.promoCode

import com.gartebex.BonusType
import com.gartebex.data.network.ErrorCodes
import com.gartebex.domain.LoyaltyApi
import com.gartebex.domain.ReferralApi
import com.gartebex.repository.impl.AppSettings
import com.gartebex.model.Amount
import com.gartebex.model.PriceSummary
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusesRegistrationScreen
import com.gartebex.ui.navigation.BonusesTypeBasicScreen
import com.gartebex.ui.navigation.BonusesTypeVipScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.util.parseApiError
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.Screen
import timber.log.Timber
import moxy.InjectViewState

@InjectViewState
class PromoCodePresenter(
    private val promoCodeUseCase: ReferralApi,
    private val loyaltyProgramUseCase: LoyaltyApi,
    private val appSettingsUseCase: AppSettings,
    private val router: Router
) : BasePresenter<PromoCodeView>() {

    // Bonuses screen opened on top of the order screen when the user skips ordering
    private var pendingScreen: Screen? = null
    /**
     * Starts true and is set false only by the -60009 branch. It selects which success dialog the
     * view shows.
     */
    private var isOrderFlow: Boolean = true

    private fun onPromoActivated(amount: Amount) {
        if (isOrderFlow) {
            viewState.showPromoSuccessForOrder(amount.amount)
        } else {
            viewState.showPromoSuccessForRegistration(amount.amount)
        }
    }

    /**
     * Handles failures of the getLoyaltyProgram call made in onFirstViewAttach. Every code other
     * than -60009, including a null code from an unparseable error, falls back to the basic
     * bonuses screen.
     */
    private fun onPromoError(e: Throwable) {
        Timber.e(e)
        val apiError = e.parseApiError()
        pendingScreen = when (apiError?.code) {
            -41308 -> BonusesTypeBasicScreen()
            -60009 -> {
                isOrderFlow = false
                BonusesRegistrationScreen()
            }
            else -> {
                BonusesTypeBasicScreen()
            }
        }
    }

    private fun onLoyaltyProgramLoaded(loyaltyProgram: PriceSummary) {
        // Any label other than the VIP type's lpType gives the basic screen.
        pendingScreen = if (loyaltyProgram.label == BonusType.VIP.lpType) {
            BonusesTypeVipScreen()
        } else {
            BonusesTypeBasicScreen()
        }
    }

    /**
     * newChain resets the stack to the order creation screen, using the one-screen variant when
     * isRoundTrip is true. pendingScreen is then opened on top, so back returns to ordering. If
     * the loyalty load has not finished, pendingScreen is null and only the order screen is shown.
     */
    fun proceedToPendingScreen() {
        if (appSettingsUseCase.isRoundTrip()) {
            router.newChain(OneScreenOrderCreation())
        } else {
            router.newChain(OrderCreationScreen())
        }
        pendingScreen?.let { router.navigateTo(it) }
    }

    /**
     * replaceScreen swaps this screen for order creation without opening any bonuses screen.
     */
    fun proceedToOrder() {
        if (appSettingsUseCase.isRoundTrip()) {
            router.replaceScreen(OneScreenOrderCreation())
        } else {
            router.replaceScreen(OrderCreationScreen())
        }
    }

    fun closeScreen() {
        viewState.hideKeyboard()
        router.exit()
    }

    /**
     * Error codes listed in ErrorCodes.errorCodes show the server's message, or an empty string
     * when it is null. Other codes, and errors that can't be parsed, show the generic invalid-code
     * dialog.
     */
    fun activatePromoCode(promoCode: String) {
        subscribe(
            promoCodeUseCase.getReferral(promoCode),
            ::onPromoActivated,
            {
                it.parseApiError()?.let { apiError ->
                    if (ErrorCodes.errorCodes.contains(apiError.code)) {
                        viewState.showErrorMessage(apiError.message.orEmpty())
                    } else {
                        viewState.showInvalidPromoCode()
                    }
                } ?: viewState.showInvalidPromoCode()
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        viewState.hideKeyboard()
    }

    /**
     * Runs once per presenter, so the loyalty program is not reloaded when a recreated view
     * attaches again.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscribe(loyaltyProgramUseCase.getLoyaltyProgram(), ::onLoyaltyProgramLoaded, ::onPromoError)
    }
}
