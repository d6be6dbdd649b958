/*
 * Fills the view with the stored email once. On save or back it calls router.runThenCloseFlow with
 * a block that hides the keyboard, and saving first passes the text to ProfileStore and posts a
 * ScreenState.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail

import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.ScreenState
import com.gartebex.domain.ProfileStore
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.util.runThenCloseFlow
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class EditProfileEmailPresenter(
        private val router: Router,
        private val rxBusCommon: EventBus,
        private val profileUseCase: ProfileStore) : BasePresenter<EditProfileEmailView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs once per presenter, not on each re-attach; a null email leaves the field empty.
        profileUseCase.getUserSettings().email?.let { viewState.showEmail(it) }
    }

    fun onBackClicked() = router.runThenCloseFlow { viewState.hideKeyboard() }
    fun saveEmail(clientEmail: String) {
        profileUseCase.setName(clientEmail) // UserProfileRepository.setName stores the email
        // Posted after the store call, so listeners run only after the new value has been handed
        // over.
        rxBusCommon.post(ScreenState())
        router.runThenCloseFlow { viewState.hideKeyboard() }
    }
}
