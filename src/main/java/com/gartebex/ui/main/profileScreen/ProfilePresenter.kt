/*
 * Drives the profile screen. On attach it pushes the stored phone, the name or its placeholder,
 * and the photo or its placeholder into viewState. Exit and phone change both fetch active orders
 * first; OrdersCheckHandler shows the requested dialog only when there are none. A failed fetch
 * replaces the screen with FailScreen. A confirmed exit logs out, clears the order id and payment
 * method, and then resets the navigation root.
 */
package com.gartebex.ui.main.profileScreen

import android.net.Uri
import androidx.core.net.toFile
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.OrderIdHolder
import com.gartebex.eventbus.ScreenState
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.Marker
import com.gartebex.domain.ProfileStore
import com.gartebex.repository.impl.AppSettings
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.EditProfileNameScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.LoginScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.util.isNetworkError
import moxy.InjectViewState

@InjectViewState
class ProfilePresenter(
    private val router: ru.terrakok.cicerone.Router,
    private val rxBusCommon: EventBus,
    private val orderProcessingUseCase: ActiveOrderApi,
    private val serviceUseCase: Marker,
    private val appSettingsUseCase: AppSettings,
    private val profileUseCase: ProfileStore
) : BasePresenter<ProfileView>() {

    override fun attachView(view: ProfileView) {
        super.attachView(view)

        // The value from getToken is shown as the phone; when it is null, the phone text is left
        // as it is.
        profileUseCase.getToken()?.let { viewState.showPhone(it) }

        val appSettings = profileUseCase.getUserSettings()

        val name = appSettings.name
        if (name.isNullOrEmpty()) {
            viewState.showNamePlaceholder()
        } else {
            viewState.showName(name)
        }

        val avatarPath = appSettings.photoPath
        // The photo is shown only if a path is stored and its file still exists; toFile needs a
        // file-scheme uri and throws for any other scheme.
        if (avatarPath != null && avatarPath.toFile().exists()) {
            appSettings.photoPath?.let { viewState.showPhoto(it) }
        } else {
            viewState.showAddPhotoPlaceholder()
        }
    }

    fun goBack() {
        router.exit()
    }

    fun goToLogin() {
        router.navigateTo(LoginScreen("profileFragment"))
    }

    fun requestExit() {
        subscribeSingle(orderProcessingUseCase.getOrders(),
            OrdersCheckHandler(this, "dialogExit"), FailureHandler(this))
    }

    /**
     * The doOnComplete side effects run only after logout succeeds, and before the completion
     * callback navigates. A failed logout is only logged: no navigation and no cleanup.
     */
    fun confirmExit() {
        subscribeCompletable(profileUseCase.logout()
            .doOnComplete {
                rxBusCommon.post(OrderIdHolder(null))
                (serviceUseCase as ServiceInfoRepository).clearSelectedPaymentMethod()
            },
            { navigateAfterProfileUpdate() }, ThrowableLogger)
    }

    fun editName() {
        router.navigateTo(EditProfileNameScreen())
    }

    fun requestPhoneChange() {
        subscribeSingle(orderProcessingUseCase.getOrders(),
            OrdersCheckHandler(this, "dialogChangePhone"), FailureHandler(this))
    }

    /**
     * showPhoto is not called here; the stored avatar is read on the next attachView. The posted
     * ScreenState lets other subscribers refresh.
     */
    fun savePhoto(uri: Uri) {
        profileUseCase.setAvatar(uri)
        rxBusCommon.post(ScreenState())
    }

    private fun navigateAfterProfileUpdate() {
        rxBusCommon.post(ScreenState())
        // newRootScreen clears the back stack, so after logout the user cannot go back to the
        // profile.
        if (appSettingsUseCase.isRoundTrip()) {
            router.newRootScreen(OneScreenOrderCreation())
        } else {
            router.newRootScreen(DepartureMapScreen())
        }
    }

    /**
     * replaceScreen swaps out the profile for FailScreen instead of pushing on top of it. The
     * connection flag comes from isNetworkError.
     */
    private class FailureHandler(
        private val presenter: ProfilePresenter
    ) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            presenter.router.replaceScreen(
                FailScreen(FailScreenData("profileFragment", isConnectionError = throwable.isNetworkError()))
            )
            timber.log.Timber.e(throwable)
        }
    }

}

/**
 * Any dialogType other than "dialogChangePhone" leads to the exit dialog. For example, an empty
 * list with "dialogExit" shows the exit dialog, while a list with one order shows the have-orders
 * dialog for either type.
 */
private class OrdersCheckHandler(
    private val presenter: ProfilePresenter,
    private val dialogType: String
) : (List<*>) -> Unit {
    override fun invoke(orders: List<*>) {
        if (orders.isEmpty()) {
            if (dialogType == "dialogChangePhone") {
                presenter.viewState.showChangePhoneDialog()
            } else {
                presenter.viewState.showExitDialog()
            }
        } else {
            presenter.viewState.showHaveOrdersDialog()
        }
    }
}

/**
 * Used where failure needs no screen; the error is passed to Timber.e only.
 */
private object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)
    }
}
