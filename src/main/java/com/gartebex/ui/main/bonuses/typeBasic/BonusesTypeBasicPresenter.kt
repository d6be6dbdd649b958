/*
 * Loads the loyalty program once, when the first view attaches, keeps it for later share requests
 * and pushes its amount to the view. An error coded -60009 sends the user to referral registration
 * instead. Any other error is logged, the presenter's disposables are disposed and the fail screen
 * replaces this one.
 */
package com.gartebex.ui.main.bonuses.typeBasic

import com.gartebex.domain.LoyaltyApi
import com.gartebex.model.PriceSummary
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusesRegistrationScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.util.isNetworkError
import com.gartebex.util.parseApiError
import ru.terrakok.cicerone.Router
import timber.log.Timber
import moxy.InjectViewState

@InjectViewState
class BonusesTypeBasicPresenter(
    private val router: Router,
    private val loyaltyProgramUseCase: LoyaltyApi
) :
        BasePresenter<BonusesTypeBasicView>() {

    /**
     * Stays null until the load succeeds, so shareInvite does nothing before then.
     */
    private var loyaltyProgram: PriceSummary? = null

    fun shareInvite() {
        // A missing description also means no share dialog opens.
        loyaltyProgram?.description?.let {
            viewState.showShareDialog(it)
        }
    }

    private fun handleError(error: Throwable) {
        val errorDescription = error.parseApiError()
        // -60009: the user is not registered in the bonus program yet
        if (errorDescription != null && errorDescription.code == -60009) {
            router.replaceScreen(BonusesRegistrationScreen())
        }
        else {
            Timber.e(error)
            compositeDisposable.dispose()
            router.replaceScreen(
                FailScreen(
                    FailScreenData(
                        previousScreenKey = "bonusesTypeBasicFragment",
                        isConnectionError = error.isNetworkError()
                    )
                )
            )
        }
    }

    fun goBack() = router.exit()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscribeSingle(
            loyaltyProgramUseCase.getLoyaltyProgram(),
            onSuccess = {
                loyaltyProgram = it
                it.amount?.let { amount ->
                    viewState.showBonusBalance(amount)
                }
            },
            onError = {
                handleError(it)
            }
        )
    }
}
