/*
 * Fills the view with the stored name once. Save and back both call router.runThenCloseFlow with a
 * block that hides the keyboard. Save first passes the text to ProfileStore and posts a
 * ScreenState on the shared bus.
 */
package com.gartebex.ui.main.profileScreen.editProfileName

import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.ScreenState
import com.gartebex.domain.ProfileStore
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.util.runThenCloseFlow
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class EditProfileNamePresenter(
        private val router: Router,
        private val rxBusCommon: EventBus,
        private val profileUseCase: ProfileStore) : BasePresenter<EditProfileNameView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // A null name leaves the field empty, and because of SkipStrategy this call is not
        // replayed to a recreated view.
        profileUseCase.getUserSettings().name?.let { viewState.showName(it) }
    }

    fun onBackClicked() = router.runThenCloseFlow { viewState.hideKeyboard() }
    fun saveName(clientName: String) {
        profileUseCase.setPhone(clientName) // UserProfileRepository.setPhone stores the name
        // Posted after the store call, so listeners react only once the text has been handed over.
        rxBusCommon.post(ScreenState())
        router.runThenCloseFlow { viewState.hideKeyboard() }
    }
}
