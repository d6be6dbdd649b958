/*
 * Sends a referral code to the loyalty API and routes on the outcome. Success replaces the current
 * screen with the VIP bonuses screen. Any failure is logged and replaced by the fail screen, which
 * is told whether the error was a network problem and which screen key to return to.
 */
package com.gartebex.ui.main.bonuses.registration

import com.gartebex.domain.LoyaltyApi
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusesTypeVipScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.util.isNetworkError
import com.gartebex.util.runThenCloseFlow
import ru.terrakok.cicerone.Router
import timber.log.Timber
import moxy.InjectViewState

@InjectViewState
class BonusesRegistrationPresenter(
    private val router: Router,
    private val loyaltyProgramUseCase: LoyaltyApi
) :
        BasePresenter<BonusesRegistrationView>() {

    private fun handleError(error: Throwable) {
        Timber.e(error)
        // replaceScreen swaps out the current screen rather than stacking on it, so going back
        // from the fail screen does not return here.
        router.replaceScreen(
            FailScreen(
                FailScreenData(
                    previousScreenKey = "bonusesRegistrationFragment",
                    isConnectionError = error.isNetworkError()
                )
            )
        )
    }

    private fun openVipScreen() =
        router.replaceScreen(BonusesTypeVipScreen())

    fun dismissKeyboard() {
        router.runThenCloseFlow {
            viewState.hideKeyboard()
        }
    }

    fun submitReferralCode(referralCode: String) {
        subscribeCompletable(
            loyaltyProgramUseCase.redeemPromo(referralCode),
            onComplete = { openVipScreen() },
            onError = { handleError(it) }
        )
    }
}
