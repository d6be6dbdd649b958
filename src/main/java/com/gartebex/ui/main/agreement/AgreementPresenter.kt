package com.gartebex.ui.main.agreement

import com.gartebex.ui.navigation.LoginScreen
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.terrakok.cicerone.Router

/**
 * Accepting opens the login for the screen that asked (backToScreenKey); the toolbar's back leaves.
 * No document URL is known to the app, so both titles show as plain text.
 */
@InjectViewState
class AgreementPresenter(private val router: Router) : MvpPresenter<AgreementView>() {
    private var backToScreenKey: String? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showAgreementLinks(null, null)
    }

    fun setBackToScreen(screenKey: String?) {
        backToScreenKey = screenKey
    }

    fun onAcceptClicked() = router.navigateTo(LoginScreen(backToScreenKey))

    fun onButtonClick() = router.exit()
}
