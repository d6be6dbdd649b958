/*
 * Loads the loyalty program each time a view attaches. On success it shows the returned fields and
 * caches the summary. On failure it replaces the screen with registration or a failure screen.
 * Later share and QR actions read the cached description, so before a successful load they do
 * nothing or navigate with an empty URL.
 */
package com.gartebex.ui.main.bonuses.typeVip

import android.webkit.URLUtil
import com.gartebex.domain.LoyaltyApi
import com.gartebex.model.PriceSummary
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusHistoryScreen
import com.gartebex.ui.navigation.BonusInfoScreen
import com.gartebex.ui.navigation.BonusesRegistrationScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.QrCodeGenerateScreen
import com.gartebex.util.isNetworkError
import com.gartebex.util.parseApiError
import ru.terrakok.cicerone.Router
import timber.log.Timber
import moxy.InjectViewState

@InjectViewState
class BonusesTypeVipPresenter(

    private val loyaltyProgramUseCase: LoyaltyApi,
    private val router: Router,

    ) : BasePresenter<BonusesTypeVipView>() {

    /**
     * Each of title, count and amount goes to the view only when it is non-null. Missing fields
     * leave their views unchanged.
     */
    private fun onLoadSuccess(loyaltyProgram: PriceSummary) {

        loyaltyProgram.title?.let { referralCode ->

            viewState.showReferralCode(referralCode)
        }

        loyaltyProgram.count?.toInt()?.let { friendsCount ->

            viewState.showFriendsCount(friendsCount)
        }

        loyaltyProgram.amount?.let { bonusBalance ->

            viewState.showBonusBalance(bonusBalance)
        }

        // Cached after the view updates, for shareReferral and openQrCode to use.
        this.loyaltyProgram = loyaltyProgram
    }

    private fun onLoadError(throwable: Throwable) {

        val exception = throwable.parseApiError()

        // Error -60009 opens registration instead of the failure screen and is not passed to
        // Timber.e.
        if (exception?.code == -60009) {

            router.replaceScreen(BonusesRegistrationScreen())

        } else {

            Timber.e(throwable)

            // The failure screen gets this screen's tag and a flag telling whether the throwable
            // was a network error.
            router.replaceScreen(FailScreen(FailScreenData(

                "bonusesTypeVipFragment",
                isConnectionError = throwable.isNetworkError()

            )))
        }
    }

    override fun attachView(view: BonusesTypeVipView?) {
        super.attachView(view)

        // Runs on every attach, so each reattach requests the program again. Results go through
        // the presenter's viewState.
        subscribe(loyaltyProgramUseCase.getLoyaltyProgram(),
            { loyaltyProgram -> onLoadSuccess(loyaltyProgram) },
            { throwable -> onLoadError(throwable) }
        )
    }

//### Navigation ----------------------------------------------------------------------------------

    fun closeScreen() {

        router.exit()
    }

    fun openHistory() {

        router.navigateTo(BonusHistoryScreen())
    }

    fun openInfo() {

        router.navigateTo(BonusInfoScreen())
    }

    /**
     * Stays null until the first successful load, and each later success overwrites it.
     */
    private var loyaltyProgram: PriceSummary? = null

    fun shareReferral() {

        // Does nothing when no program has loaded yet or its description is null.
        loyaltyProgram?.description?.let { shareMessage ->

            viewState.shareText(shareMessage)
        }
    }

    fun openQrCode() {

        // Splits the description on single spaces and takes the first token that
        // URLUtil.isValidUrl accepts. For "Scan <url> now", the second token is used. With no
        // match, no description or no loaded program, an empty string goes to the QR screen.
        val qrCodeImageUrl: String = loyaltyProgram?.
        run { description?.split(" ")?.
        find { element -> URLUtil.isValidUrl(element) } } ?: ""

        router.navigateTo(QrCodeGenerateScreen(qrCodeImageUrl))
    }
}
