/*
 * Wraps AppRepository calls for phone registration, SMS confirmation, push token and session data.
 * requestCode registers the phone unless a code for the same number is still pending. It saves the
 * client id, tags Crashlytics with the number and emits the captcha site key. login confirms the
 * SMS code, clears preferences and stored addresses, then runs clearTimeStartWorkStatus. Only
 * after all of these succeed does it save the user id, secret key and phone. The companion helpers
 * take the repository as a parameter; the chain helpers re-emit the result they were given once
 * their Completable completes.
 */
package com.gartebex.repository.impl

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartebex.domain.network.AppRepository
import com.gartebex.domain.AuthApi
import com.gartebex.mapping.dto.ConfirmationResult
import com.gartebex.mapping.dto.Country
import com.gartebex.mapping.dto.PhoneRegistrationResult
import com.gartebex.countdown.TimerSlots.SlotTimerBuilder
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class AuthRepository(private val generalDataSource: AppRepository) : AuthApi {

    companion object {
        /**
         * This runs clearTimeStartWorkStatus and then emits the same result, so the login chain
         * can continue. An error here fails login.
         */
        private fun fetchAvailableCars(repository: AuthRepository, result: ConfirmationResult): SingleSource<ConfirmationResult> {
            val cars = repository.generalDataSource.clearTimeStartWorkStatus()
            return cars.toSingleDefault(result)
        }

        /**
         * clearPreferences runs synchronously when the confirmation succeeds, before the address
         * deletion it precedes is subscribed.
         */
        private fun completeRegistration(repository: AuthRepository, result: ConfirmationResult): SingleSource<ConfirmationResult> {
            repository.generalDataSource.clearPreferences()
            val config = repository.generalDataSource.deleteAllMyAddresses()
            return config.toSingleDefault(result)
        }

        /**
         * The client id is saved locally, and the phone is attached as a custom key to Crashlytics
         * crash reports.
         */
        private fun storeClientPhone(repository: AuthRepository, phone: String, registration: PhoneRegistrationResult) {
            repository.generalDataSource.setClientInfo(registration.clientId)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("ClientPhoneNumber", phone)
        }

        /**
         * This is called from doOnSuccess at the end of the chain, so nothing is stored if
         * confirmation or either cleanup fails.
         */
        private fun storeAuthResult(repository: AuthRepository, phone: String, result: ConfirmationResult) {
            repository.generalDataSource.setUserId(result.userId)
            repository.generalDataSource.setSecretKey(result.secretKey)
            repository.generalDataSource.setPhoneNumber(phone)
        }
    }

    override fun setToken(isoCode: String) {
        generalDataSource.setSelectedIso(isoCode)
    }

    override fun login(phone: String, smsCode: String): Completable {
        // The user id is read when login is called, not when the returned Completable is
        // subscribed.
        val userId = generalDataSource.getUserIdValue()
        val confirmation = generalDataSource.confirmRegistration(userId, smsCode)
            .flatMap { result -> completeRegistration(this, result) }
            .flatMap { result -> fetchAvailableCars(this, result) }
        val savedConfirmation = confirmation.doOnSuccess { result -> storeAuthResult(this, phone, result) }
        val completable = savedConfirmation.ignoreElement()
        return completable
    }

    override fun getSessionToken(): String? {
        // This returns the stored phone number, the same value requestCode compares a new phone
        // against.
        return generalDataSource.getPhoneNumber()
    }

    override fun register(confirmationType: String): Completable {
        val dataSource = generalDataSource
        return dataSource.resubmitRegistration(dataSource.getUserIdValue(), confirmationType)
    }

    override fun setCountryCode(phone: String) {
        generalDataSource.setPhoneNumber(phone)
    }

    override fun setLanguage(phone: String) {
        generalDataSource.setLastCity(phone)
    }

    override fun requestCode(phone: String, confirmationType: String, captchaToken: String?): Single<String> {
        // The timer for slot 0 counts as running whenever getTimer returns non-null.
        val timerRunning = (if (SlotTimerBuilder(0).getTimer() != null) 1 else 0) == 1
        // A code for this number is still pending, so no new request is sent
        if (phone == generalDataSource.getPhoneNumber() && timerRunning) {
            // Callers get "" here, just as they do when the server returns no android site key.
            val empty = Single.just("")
            return empty
        }
        // Both timers are cancelled as soon as requestCode runs, even if the registration request
        // later fails.
        SlotTimerBuilder(5).cancel()
        SlotTimerBuilder(0).cancel()
        val registration = generalDataSource.registerPhone(phone, confirmationType, captchaToken)
        val savedRegistration = registration.doOnSuccess { result -> storeClientPhone(this, phone, result) }
        // A missing siteKey or android entry becomes "".
        val siteKey = savedRegistration.map { it.siteKey?.android ?: "" }
        return siteKey
    }

    override fun getCountries(): Single<List<Country>> {
        return generalDataSource.getCountries()
    }

    override fun clearSession() {
        // This resets the client id to -1 and clears the last city, then cancels the same two
        // timers that requestCode checks and cancels.
        generalDataSource.setClientInfo(-1L)
        generalDataSource.setLastCity(null)
        SlotTimerBuilder(5).cancel()
        SlotTimerBuilder(0).cancel()
    }

    override fun sendCode(token: String): Completable {
        val dataSource = generalDataSource
        // The push token is registered for the stored user id, with the platform fixed to
        // "Android".
        return dataSource.registerPushToken(dataSource.getUserIdValue(), token, "Android")
    }

}
