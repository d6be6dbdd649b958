/*
 * Reads driver status from AppRepository: online comes from isPrepaid, cash-only from
 * hasLocationPermission, and ride-active from isGpsEnabled, while setWorkStatus writes setPrepaid.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository

class DriverStatusRepository(private val generalDataSource: AppRepository) {

    fun isDriverOnline(): Boolean = generalDataSource.isPrepaid()

    fun setWorkStatus(enabled: Boolean) {
        generalDataSource.setPrepaid(enabled)
    }

    fun isCashOnly(): Boolean = generalDataSource.hasLocationPermission()

    fun isRideActive(): Boolean = generalDataSource.isGpsEnabled()
}
