package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.domain.SettingsStore
import io.reactivex.rxjava3.core.Completable

class TokenRepository(private val generalDataSource: AppRepository) : SettingsStore {

    override fun isActive(): Boolean {
        return generalDataSource.isDriverMode()
    }

    /**
     * Without a saved phone number this fails with IllegalArgumentException and sends no request.
     */
    override fun saveState(): Completable {
        val clientPhoneNumber = generalDataSource.getSavedPhoneNumber()
        return if (clientPhoneNumber != null) {
            generalDataSource.getRouteInfo(clientPhoneNumber)
        } else {
            val exception = IllegalArgumentException("No token present")
            val error = Completable.error(exception)
            error
        }
    }

    override fun setActive(enabled: Boolean) {
        generalDataSource.setOnboardingShown(enabled)
    }
}
