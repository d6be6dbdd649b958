/*
 * Runs the login screen. On first attach it loads the country list. It requests an SMS code for a
 * normalized phone number and accepts a verification token, moving to the confirm-registration
 * screen on success. Results arrive through subscribeSingle and subscribeCompletable callbacks
 * into the companion's private extension functions, which update the view state or navigate
 * through the router. requestSmsCode and setUserName store phoneNumber and userName, which are
 * later passed to the confirmation screen, so these calls must come before a successful result.
 */
package com.gartebex.ui.main.login

import com.gartebex.domain.AuthApi
import com.gartebex.domain.ProfileStore
import com.gartebex.mapping.model.Country
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.ConfirmRegistrationScreen
import com.gartebex.ui.navigation.ConfirmRegistrationScreenData
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.showFailScreen
import com.gartebex.util.isNetworkError
import com.gartebex.util.runThenCloseFlow
import com.gartebex.util.runThenForward
import ru.terrakok.cicerone.Router
import timber.log.Timber
import moxy.InjectViewState
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@InjectViewState
class LoginPresenter(private val router: Router,
                     private val userRegistrationUseCase: AuthApi,
                     private val profileUseCase: ProfileStore)
    : BasePresenter<LoginView>() {

    /**
     * This single-thread executor is stopped with shutdownNow in onDestroy.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val countries = mutableListOf<Country>()
    private var phoneNumber = ""
    private var userName: String? = null

    /**
     * Builds the confirmation screen from the stored phoneNumber and userName and passes the
     * hideProgress block to runThenForward.
     */
    private fun openConfirmRegistration() {
        router.runThenForward(
            ConfirmRegistrationScreen(ConfirmRegistrationScreenData(phoneNumber, userName))
        ) {
            viewState.hideProgress()
        }
    }

    /**
     * Clears both the stored number and the country code held by AuthApi; onLoginError calls this
     * after a rejected token.
     */
    fun resetPhoneNumber() {
        phoneNumber = ""
        userRegistrationUseCase.setCountryCode("")
    }

    fun openAgreement() {
        router.runThenCloseFlow {
            viewState.hideProgress()
        }
    }

    fun showCountryList() {
        viewState.showCountries(countries)
    }

    override fun onDestroy() {
        super.onDestroy()
        executor.shutdownNow()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Each loaded item is copied into a Country, and a null key is replaced by a fixed
        // fallback string.
        subscribeSingle(userRegistrationUseCase.getCountries(), { list ->
                    val countries = list.mapTo(ArrayList<Country>(list.size)) {
                        Country(
                            name = it.name,
                            isoCode = it.isoCode,
                            phoneCode = it.phoneCode,
                            apiKey = it.key ?: "XXXXXXXXXXXXXX"
                        )
                    }
                    onCountriesLoaded(countries)
                }, { e ->
                    handleCountriesError(e)
                })
    }

    fun requestSmsCode(clientPhoneNumber: String) {
        // Keeps only '+' and digits; for example, "+7 (912) 345-67-89" becomes "+79123456789",
        // which is 12 characters long.
        val requestablePhoneNumber = clientPhoneNumber
            .filter { "+0123456789".contains(it) && it != ' ' }
            .toString()
        // Shorter input is ignored without any feedback, and phoneNumber keeps its previous value.
        if (requestablePhoneNumber.length < 12) return
        phoneNumber = requestablePhoneNumber

        subscribeSingle(
            userRegistrationUseCase.requestCode(requestablePhoneNumber, "sms", profileUseCase.getName()),
            { message ->
                onSmsResult(message)
            }, {
                viewState.showGenericError()
            }
        )
    }

    fun loginWithToken(token: String) {
        subscribeCompletable(userRegistrationUseCase.sendCode(token),
                { onTokenAccepted() }, { err -> onLoginError(err) })
    }

    fun onRecaptchaFailed() {
        viewState.showGenericError()
    }

    fun setUserName(name: String?) {
        userName = name
    }

    fun saveCountry(isoCode: String) {
        userRegistrationUseCase.setToken(isoCode)
    }

    companion object {

        private fun LoginPresenter.onCountriesLoaded(list: List<Country>) {
            countries.addAll(list)
            // Sorts twice with stable sorts: first by ISO code, then countries with empty codes
            // are moved last. So ["", "RU", "AM"] ends as ["AM", "RU", ""].
            if (countries.size > 1) {
                countries.sortWith(CountryCodeComparator())
            }
            if (countries.size > 1) {
                countries.sortWith(EmptyCodeLastComparator())
            }
            // The loaded list must not be empty, because first() throws NoSuchElementException
            // otherwise.
            viewState.showBeforePickCountry(countries.first())
        }

        private fun LoginPresenter.handleCountriesError(e: Throwable) {
            viewState.hideProgress()
            Timber.e(e)
            // Logs the error, then opens the fail screen with the current phone number and whether
            // the error was a network error.
            showFailScreen(
                FailScreenData(
                    previousScreenKey = "agreementFragment",
                    previousScreenDataString = phoneNumber,
                    isConnectionError = e.isNetworkError()
                ), router
            )
        }

        /**
         * Clears the phone number, the country code and the session before showing the error, so
         * the next attempt starts fresh.
         */
        private fun LoginPresenter.onLoginError(err: Throwable) {
            Timber.e(err)
            resetPhoneNumber()
            userRegistrationUseCase.clearSession()
            viewState.showGenericError()
        }

        private fun LoginPresenter.onTokenAccepted() {
            openConfirmRegistration()
        }

        /**
         * An empty message means the code was sent and the flow continues; any other text is shown
         * to the user instead.
         */
        private fun LoginPresenter.onSmsResult(message: String) {
            if (message.isEmpty()) {
                openConfirmRegistration()
            } else {
                viewState.showMessage(message)
            }
        }
    }
}
