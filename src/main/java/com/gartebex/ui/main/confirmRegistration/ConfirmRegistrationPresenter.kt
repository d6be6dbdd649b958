/*
 * Runs the confirmation step: it starts or resumes a resend countdown, submits the entered code,
 * requests new codes by sms or voice, and routes the user on success or error. The fragment must
 * call setData before the view attaches, because onFirstViewAttach and confirmCode read phone. The
 * countdown keeps its remaining seconds and the voice-request flag in companion fields. These
 * outlive any single presenter, so reopening the screen for the same phone resumes the earlier
 * countdown. When the timer finishes, it resets those fields and brings back both request links.
 */
package com.gartebex.ui.main.confirmRegistration

import com.gartebex.eventbus.ClockSource
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.NavigationState
import com.gartebex.eventbus.ScreenState
import com.gartebex.domain.AuthApi
import com.gartebex.domain.ProfileStore
import com.gartebex.countdown.TimerSlots.SlotTimerBuilder
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.ConfirmRegistrationScreenData
import com.gartebex.ui.navigation.Screens
import com.gartebex.util.parseApiError
import com.gartebex.util.runThenCloseFlow
import com.gartebex.util.runThenNavigate
import moxy.InjectViewState

@InjectViewState
class ConfirmRegistrationPresenter(private val userRegistrationUseCase: AuthApi,
                                   private val profileUseCase: ProfileStore,
                                   private val rxBusCommon: EventBus,
                                   private val router: ru.terrakok.cicerone.Router) : BasePresenter<ConfirmRegistrationView>() {

    /**
     * Holds the data whose backToScreenKey picks the destination after success. It stays null
     * until setData runs.
     */
    private var screenData: ConfirmRegistrationScreenData? = null
    /**
     * Assigned only when the screen data carries a non-null phoneNumber.
     */
    private lateinit var phone: String

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val targetPhone = userRegistrationUseCase.getSessionToken()
        viewState.showTargetPhone(phone)

        // For a different phone, any running slot-0 countdown is cancelled, the count resets to 60
        // and a fresh timer starts with a null delay. For the same phone, the countdown resumes
        // from the stored resendSeconds and the call link state is restored.
        if(phone != targetPhone) {
            userRegistrationUseCase.setLanguage(phone)
            if(SlotTimerBuilder(0).getTimer() != null) {
                SlotTimerBuilder(0).cancel()
                resendSeconds = 60
            }
            callRequested = false
            viewState.showSmsRequest()
            startTimer(null)
        } else {
            viewState.showSmsRequest()
            if(callRequested) {
                viewState.showCallRequest()
            }

            startTimer(resendSeconds)
        }

        // Slot 5 timer: when it finishes, it hides the keyboard, leaves the screen and cancels
        // itself. The countdown's finish action also cancels this slot.
        val slotTimer = SlotTimerBuilder(5)
        slotTimer.setFinishAction {
            viewState.hideKeyboard()
            router.exit()
            SlotTimerBuilder(5).cancel()
        }

        slotTimer.start()
    }

    fun confirmCode(codeFromSMS: String) {
        try {
            // Building the login arguments reads phone right away, so a missing setData throws
            // inside this try. The catch turns that into an explanatory RuntimeException.
            subscribe(userRegistrationUseCase.login(phone, codeFromSMS), { onCodeConfirmed() }, { handleError(it) })
        } catch (e: kotlin.UninitializedPropertyAccessException) {
            throw RuntimeException("setData(ConfirmRegistrationData) from ConfirmRegistrationPresenter must be called." +
                    "ConfirmRegistrationData passed in setData must contain user phone number.")
        }
    }

    /**
     * The first voice request resumes the countdown from resendSeconds, and any later one starts
     * with a null delay. Request errors are only logged. Setting callRequested lets
     * onFirstViewAttach restore this state.
     */
    fun requestVoiceCode() {
        subscribe(userRegistrationUseCase.register("voice"), {}, { timber.log.Timber.e(it) })
        if(!callRequested) {
            startTimer(resendSeconds)
        } else {
            startTimer(null)
        }
        viewState.showSmsRequest()
        viewState.showCallRequest()
        callRequested = true
    }

    /**
     * Unlike the voice request, this leaves callRequested unchanged.
     */
    fun requestSmsCode() {
        subscribe(userRegistrationUseCase.register("sms"), {}, { timber.log.Timber.e(it) })
        startTimer(null)
        viewState.showSmsRequest()
        viewState.showCallRequest()
    }

    fun setData(confirmationInfo: ConfirmRegistrationScreenData) {
        this.screenData = confirmationInfo
        val targetPhone = confirmationInfo.phoneNumber

        if(targetPhone != null) {
            phone = targetPhone
        }
    }

    fun onErrorDismissed() {
        router.runThenCloseFlow {
            viewState.hideKeyboard()
        }
    }

    private fun startTimer(delaySeconds: Int?) {
        viewState.hideWaitCount()
        val timer = SlotTimerBuilder(0)
        timer.setDelaySeconds(delaySeconds)
        timer.setTickAction { millisUntilFinished ->
            val seconds = (millisUntilFinished / 1000).toInt()
            resendSeconds = seconds
            viewState.showWaitTime(seconds)
        }
        // Cancels the slot 5 timer, resets the count to 60 and clears callRequested. It also hides
        // the countdown text and shows both request links.
        timer.setFinishAction {
            SlotTimerBuilder(5).cancel()
            resendSeconds = 60
            viewState.showWaitCount()
            viewState.hideSmsRequest()
            viewState.hideCallRequest()
            callRequested = false
        }
        timer.start()
    }

    private fun handleError(error: Throwable) {
        val dataError = error.parseApiError()

        // An unparseable error shows the generic confirm error. Code -10008 shows a dialog that
        // keeps the flow open. Any other code shows a dialog that closes the flow, and -60009
        // additionally calls setEmail(null) first.
        when {
            dataError == null -> viewState.showConfirmError()
            dataError.code == -10008 -> viewState.showErrorDialog(dataError.message, false)
            else -> {
                if(dataError.code == -60009) {
                    profileUseCase.setEmail(null)
                }
                viewState.showErrorDialog(dataError.message, true)
            }
        }

    }

    private fun onCodeConfirmed() {
        userRegistrationUseCase.setCountryCode(phone)
        userRegistrationUseCase.clearSession()
        // Navigation runs only when screenData and its backToScreenKey are both non-null. The
        // three bus events below are posted either way.
        screenData
                ?.run { backToScreenKey }
                ?.run { Screens.createFrom(this) }
                ?.run { router.runThenNavigate(this, { viewState.hideKeyboard() }) }

        rxBusCommon.post(ClockSource())
        rxBusCommon.post(NavigationState())
        rxBusCommon.post(ScreenState())
    }

    /**
     * These fields are shared by every presenter instance for the life of the process, which is
     * what carries the countdown across screen recreations.
     */
    companion object {
        private var resendSeconds = 60
        private var callRequested = false
    }

}
