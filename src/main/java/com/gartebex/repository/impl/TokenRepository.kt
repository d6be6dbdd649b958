/*
 * Tracks whether the push token has been registered and sends the stored token to the server.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.domain.SettingsStore
import io.reactivex.rxjava3.core.Completable

class TokenRepository(private val generalDataSource: AppRepository) : SettingsStore {

    override val isActive: Boolean get() {
        // The value is read from the data source on every access.
        return generalDataSource.isFcmTokenRegistered()
    }

    override fun saveState(): Completable {
        val clientPhoneNumber = generalDataSource.getFcmToken()
        // When no token is stored, the Completable fails with IllegalArgumentException on
        // subscription and the server is never called.
        return if (clientPhoneNumber != null) {
            generalDataSource.sendSavedTokenToServer(clientPhoneNumber)
        } else {
            val exception = IllegalArgumentException("No token present")
            val error = Completable.error(exception)
            error
        }
    }

    override fun setActive(enabled: Boolean) {
        generalDataSource.setFcmTokenRegistered(enabled)
    }
}
