package com.gartebex.ui.main.agreement

import com.gartebex.BuildConfig
import com.gartebex.ui.navigation.LoginScreen
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.terrakok.cicerone.Router

/**
 * Accepting opens the login for the screen that asked (backToScreenKey); the toolbar's back leaves.
 * Both titles link to the documents of the build, as on the about screen.
 */
@InjectViewState
class AgreementPresenter(private val router: Router) : MvpPresenter<AgreementView>() {
    private var backToScreenKey: String? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showAgreementLinks(BuildConfig.USER_AGREEMENT_URL, BuildConfig.PRIVACY_POLICY_URL)
    }

    fun setBackToScreen(screenKey: String?) {
        backToScreenKey = screenKey
    }

    fun onAcceptClicked() = router.navigateTo(LoginScreen(backToScreenKey))

    fun onButtonClick() = router.exit()
}
