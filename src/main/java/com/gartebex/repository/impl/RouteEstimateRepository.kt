/*
 * Requests price estimates for the current route. Each request combines the user's payment method,
 * the route points, one selection per tariff, the trip info and the pickup point id into a
 * PriceRequestNetworkModel. getOrder takes tariff options from the ServiceInfo state and maps
 * results with EstimationsMapper. getOrdersById and countOrders go through loadEstimateForTariff
 * and EstimationsMapperCopy. If a built request has an empty route, an error Single is returned
 * and getEstimations is not called.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.OrderRepository
import com.gartebex.domain.network.AppRepository
import com.gartebex.mapping.toDtoCoordinate
import com.gartebex.mapping.toPaymentNetworkModel
import com.gartebex.mapping.dto.CoordinateDto
import com.gartebex.mapping.dto.PriceRequestNetworkModel
import com.gartebex.mapping.dto.ServiceInfo
import com.gartebex.mapping.dto.TariffSelectionNetworkModel
import com.gartebex.model.EstimationsOrder
import io.reactivex.rxjava3.core.Single

class RouteEstimateRepository(private val generalDataSource: AppRepository): OrderRepository {

    /**
     * Only the id equal to the stored tariff's id gets an option list: the ids of its selected
     * stops from getStopsByOrder. For tariffIds [3,5] with stored tariff 5, id 3 gets null and id
     * 5 gets its selected ids. If no tariff is stored, every entry gets null.
     */
    private fun loadEstimateForTariff(
        tariffIds: List<Long>,
        points: List<CoordinateDto>,
    ): Single<EstimationsOrder> {
        val itemRequest = generalDataSource.getSelectedPaymentMethodByUser().toPaymentNetworkModel()
        val tariffList = tariffIds.map { driverSelectedId ->
            TariffSelectionNetworkModel(
                driverSelectedId,
                generalDataSource.getTariff()?.let { junction ->
                    if (driverSelectedId == junction.id) {
                        generalDataSource.getStopsByOrder()[junction.id]?.filter { it.isSelected }?.map { it.id }
                    } else {
                        null
                    }
                }
            )
        }
        val info = generalDataSource.getTripInfo()
        val routeRequest = PriceRequestNetworkModel(itemRequest, points, tariffList, info, generalDataSource.getPickupAddress()?.pickupPointId)
        // The error is returned as a Single, so callers see it through onError rather than as a
        // thrown exception.
        return if (routeRequest.route.isEmpty()) {
            Single.error(Throwable("Route is empty"))
        } else {
            generalDataSource.getEstimations(routeRequest).map(EstimationsMapperCopy.INSTANCE)
        }
    }

    /**
     * Puts the pickup position first, when present, followed by route address positions in list
     * order, skipping addresses without a position. For example, a pickup with no position plus
     * two route addresses, only one of which has a position, yields one point.
     */
    private fun getRoutePoints(): List<CoordinateDto> {
        val addresses = mutableListOf<CoordinateDto>()
        generalDataSource.getPickupAddress()?.clientAddress?.position?.let { point ->
            addresses.add(point.toDtoCoordinate())
        }
        addresses.addAll(generalDataSource.getRouteAddresses()
            .asSequence()
            .map { it.clientAddress.position }
            .filterNotNull()
            .map { it.toDtoCoordinate() }
            .toList())
        return addresses
    }

    override fun getOrder(serviceId: Long): Single<EstimationsOrder> {
        // The order-state reference must hold a ServiceInfo. If no tariff matches serviceId,
        // orders is null and the selection is sent without options.
        val tariff = (generalDataSource.getOrderStateRef().get() as ServiceInfo).tariffs?.find { it.id == serviceId }
        val orders = tariff?.options?.filter { it.isSelected }?.map { it.id }
        val routeRequest = generalDataSource.getSelectedPaymentMethodByUser().toPaymentNetworkModel()
        val tariffList = listOf(TariffSelectionNetworkModel(serviceId, orders))
        val points = getRoutePoints()
        val info = generalDataSource.getTripInfo()
        val data = PriceRequestNetworkModel(routeRequest, points, tariffList, info, generalDataSource.getPickupAddress()?.pickupPointId)
        return if (data.route.isEmpty()) {
            Single.error(Throwable("Route is empty"))
        } else {
            generalDataSource.getEstimations(data).map(EstimationsMapper.INSTANCE)
        }
    }

    override fun getOrdersById(tariffIds: List<Long>): Single<EstimationsOrder> {
        return loadEstimateForTariff(tariffIds, getRoutePoints())
    }

    override fun countOrders(id: Long): Single<Int> {
        // Builds the estimate for the single id and passes it to EtaMapper, constructed with this
        // repository. The Single that EtaMapper returns becomes the Int result.
        return loadEstimateForTariff(listOf(id), getRoutePoints()).flatMap(EtaMapper(this))
    }
}
