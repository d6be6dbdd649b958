/*
 * Builds the request for nearby drivers from the user's chosen payment method and a tariff id,
 * then maps the repository's response through DriversMapper. The tariff id is resolved in a fixed
 * order: the given id, then the stored tariff's id, then the first tariff of the ServiceInfo held
 * in the order-state reference.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.Identifiable
import com.gartebex.domain.network.AppRepository
import com.gartebex.mapping.toPaymentNetworkModel
import com.gartebex.mapping.dto.ParamsNearestDriversBodyNetworkModel
import com.gartebex.mapping.dto.ServiceInfo
import com.gartebex.model.Driver
import io.reactivex.rxjava3.core.Single

class NearestDriversRepository(private val generalDataSource: AppRepository): Identifiable {

    override fun getNearestDrivers(id: Long?): Single<List<Driver>> {
        val params: ParamsNearestDriversBodyNetworkModel
        try {
            val paymentMethod = generalDataSource.getSelectedPaymentMethodByUser().toPaymentNetworkModel()
            // When no id is passed in, the stored tariff is used. If neither exists, the
            // order-state reference must hold a ServiceInfo for the fallback cast to succeed.
            val requestedId = id ?: generalDataSource.getTariff()?.id
            // Falls back to the first known tariff when none was requested or selected
            val tariffId = requestedId ?: requireNotNull(
                (generalDataSource.getOrderStateRef().get() as ServiceInfo).tariffs?.firstOrNull()?.id
            ) {
                "No Tariff ID present for getNearestDrivers method"
            }
            params = ParamsNearestDriversBodyNetworkModel(paymentMethod, tariffId)
        } catch (throwable: IllegalArgumentException) {
            return Single.error(throwable)
        }
        // The network request is made only after params were built successfully.
        return generalDataSource.getNearestDrivers(params).map(DriversMapper.INSTANCE)
    }
}
