package com.gartebex.ui.main.geocodingScreen.tabGeocoding

import timber.log.Timber

/**
 * Error callback: passes the error to Timber.e and issues no view command.
 */
class OnAddressesLoadError(private val presenter: TabGeocodingPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
