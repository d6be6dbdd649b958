package com.gartebex.ui.main.aboutApp

import com.gartebex.BuildConfig
import com.gartebex.repository.impl.AppSettings
import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

/**
 * Shows the app version (read like the side menu's) and the two legal links from the build; the
 * toolbar's back (AboutAppClickListener) leaves the screen.
 */
@InjectViewState
class AboutAppPresenter(
    private val router: Router,
    private val appSettingsUseCase: AppSettings
) : BasePresenter<AboutAppView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        appSettingsUseCase.getAppVersion()?.let { viewState.showAppVersion(it) }
        viewState.showLegalLinks(BuildConfig.USER_AGREEMENT_URL, BuildConfig.PRIVACY_POLICY_URL)
    }

    fun onViewClicked() {
        router.exit()
    }
}
