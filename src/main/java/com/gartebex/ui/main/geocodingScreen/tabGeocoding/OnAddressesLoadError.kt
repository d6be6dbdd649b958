package com.gartebex.ui.main.geocodingScreen.tabGeocoding

import j.a.a.a_4

/**
 * Error callback: passes the error to a_4.c and issues no view command.
 */
class OnAddressesLoadError(private val presenter: TabGeocodingPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        a_4.c(error)
    }
}
