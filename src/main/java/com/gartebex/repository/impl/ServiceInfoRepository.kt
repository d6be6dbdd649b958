/*
 * Serves service settings from the data source's order-state reference and loads fresh service
 * info for the chosen payment method. observePaymentMethods fetches the offered methods and checks
 * the saved method against them, then requests trip details. applyServiceState stores any new
 * state, seeds a tariff when none is set and posts ServiceHolder on the event bus. The getters
 * read the current order state, so they reflect whatever applyServiceState last stored.
 * getErrorMessage holds the last requestId, which is sent back with the next trip-details request.
 */
package com.gartebex.repository.impl

import com.gartebex.BonusType
import com.gartebex.domain.network.AppRepository
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.LayoutState
import com.gartebex.eventbus.ServiceHolder
import com.gartebex.domain.Marker
import com.gartebex.cache.OptionalCacheEntry
import com.gartebex.mapping.NamedPaymentMethod
import com.gartebex.mapping.dto.PaymentMethod
import com.gartebex.mapping.dto.ServiceInfo
import com.gartebex.mapping.dto.ServiceParams
import com.gartebex.mapping.toPaymentNetworkModel
import com.gartebex.model.toUiModel
import com.gartebex.model.BooleanFlag
import com.gartebex.model.OrderMode
import com.gartebex.model.ServerTime
import com.gartebex.model.ServiceAllowance
import com.gartebex.model.ServiceKind
import com.gartebex.model.Tariff
import com.gartebex.util.anyMatches
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class ServiceInfoRepository(private val generalDataSource: AppRepository, private val rxBusCommon: EventBus) : Marker {

    companion object {
        private fun resolveSavedPaymentMethod(
            savedPaymentMethodByUser: PaymentMethod,
            repository: ServiceInfoRepository,
            loadedPayInfo: List<com.gartebex.mapping.PaymentMethod>
        ): SingleSource<ServiceKind> {
            var savedMethod = savedPaymentMethodByUser
            // The saved method is no longer offered: fall back to the default one
            if (!loadedPayInfo.anyMatches { it.id == savedPaymentMethodByUser.id }) {
                // The default is built from NamedPaymentMethod's defaults and saved as the
                // selection. The stored request id is then cleared and LayoutState is posted on
                // the bus.
                val defaultInfo = NamedPaymentMethod()
                val defaultMethod = PaymentMethod(defaultInfo.type, defaultInfo.id, defaultInfo.name, defaultInfo.allow)
                repository.generalDataSource.setSelectedPaymentMethod(
                    OptionalCacheEntry(
                        defaultMethod.type,
                        defaultMethod.id,
                        defaultMethod.name,
                        defaultMethod.description
                    )
                )
                repository.generalDataSource.getErrorMessage().set(null)
                repository.rxBusCommon.post(LayoutState())
                savedMethod = defaultMethod
            }
            // The request id is read after any clearing above. For example, if the offered ids are
            // 1 and 2 and the saved id is 3, the default method is sent with a null id.
            val params = ServiceParams(savedMethod, repository.generalDataSource.getErrorMessage().get() as String?)
            val serviceInfo = repository.generalDataSource.getTripDetails(params)
                .flatMap { service -> applyServiceState(repository, service) }
            return serviceInfo.map { it.toUiModel() }
        }

        private fun applyServiceState(
            repository: ServiceInfoRepository,
            service: ServiceInfo
        ): SingleSource<ServiceInfo> {
            // "same" means the stored service info is still current
            if (service.key != "same") {
                // New info replaces the stored state, and its requestId is kept for the next
                // trip-details request.
                repository.generalDataSource.getOrderStateRef().set(service)
                repository.generalDataSource.getErrorMessage().set(service.requestId)
                // Only the first tariff is used, and only when no tariff is stored yet, so an
                // existing one is kept. The stops map has a single entry, that tariff's id mapped
                // to its options.
                service.tariffs?.firstOrNull()?.let {
                    if (repository.generalDataSource.getTariff() == null) {
                        repository.generalDataSource.setTariff(it)
                        repository.generalDataSource.setStopsByOrder(mapOf(it.id to it.options))
                    }
                }
                // The stored price is cleared only when lpType equals that of BonusType.NONE.
                if (service.lpType == BonusType.NONE.lpType) {
                    repository.generalDataSource.setPrice(null)
                }
                val serviceKind = service.toUiModel()
                repository.rxBusCommon.post(ServiceHolder(serviceKind))
            }
            // Both branches return the stored state: the previous one when the key is "same",
            // otherwise the one just stored.
            return Single.just(repository.generalDataSource.getOrderStateRef().get())
        }
    }

    override fun clearSelectedPaymentMethod() {
        generalDataSource.getErrorMessage().set(null)
    }

    override fun getSelectedOptionName(): String {
        // This returns "" when settings or option is missing.
        return generalDataSource.getOrderStateRef().get().settings?.option?.name ?: ""
    }

    override fun observeServiceTypes(): Single<ServerTime> {
        val serverTime = generalDataSource.getServerTime().map { it.toUiModel() }
        return serverTime
    }

    override fun observeServiceState(): Single<BooleanFlag> {
        return generalDataSource.getFirstScreenInfo()
    }

    override fun getServiceCategory(): OrderMode? {
        val settings = generalDataSource.getOrderStateRef().get().settings
        return settings?.let { it.toUiModel().mainInterface }
    }

    override fun getServiceCode(): String? {
        return generalDataSource.getOrderStateRef().get().lpType
    }

    override fun getMapProvider(): Single<String> {
        val settings = generalDataSource.getOrderStateRef().get().settings
        // The first entry of maps is used, and "osm" is returned when settings or that entry is
        // null.
        val mapProvider = settings?.let { it.maps[0] as String? } ?: "osm"
        val result = Single.just(mapProvider)
        return result
    }

    override fun getServiceKey(): String? {
        return generalDataSource.getOrderStateRef().get().key
    }

    override fun getLocation(): ServiceAllowance? {
        val settings = generalDataSource.getOrderStateRef().get().settings
        val allowance = settings?.allowance
        return allowance?.let { ServiceAllowance(it.mode, it.value) }
    }

    override fun getServiceTitle(): String {
        return generalDataSource.getOrderStateRef().get().title
    }

    override fun getServiceOptions(): List<Tariff>? {
        val tariffs = generalDataSource.getOrderStateRef().get().tariffs
        return tariffs?.map { it.toUiModel() }
    }

    override fun isAvailable(): Boolean? {
        val settings = generalDataSource.getOrderStateRef().get().settings
        return settings?.available
    }

    override fun hasNoRestriction(): Boolean {
        val settings = generalDataSource.getOrderStateRef().get().settings
        val allowance = settings?.allowance
        // This is true only when the allowance mode is exactly "no", and false when settings or
        // allowance is missing.
        return (allowance?.mode == "no")
    }

    override fun isNotAdvanced(): Boolean {
        // This is also true when getServiceCategory returns null.
        return getServiceCategory() != OrderMode.ADVANCED
    }

    override fun observePaymentMethods(): Single<ServiceKind> {
        val savedPaymentMethod = generalDataSource.getSelectedPaymentMethod().toPaymentNetworkModel()
        val paymentMethods = generalDataSource.getPaymentMethods()
        val fallback = listOf(NamedPaymentMethod())
        // If loading fails, the list holds just one default method, so the saved method is matched
        // only against that default's id.
        val resolved = paymentMethods.onErrorReturnItem(fallback)
            .flatMap { loadedPayInfo -> resolveSavedPaymentMethod(savedPaymentMethod, this, loadedPayInfo) }
        return resolved
    }

    override fun getOrderDetails(id: Long): Completable {
        return generalDataSource.requestDriverCall(id)
    }

    override fun submitPhoneNumber(): Completable {
        val phone = generalDataSource.getPhoneNumber() ?: ""
        // All spaces are removed, so "+1 555 01" becomes "+155501". A missing number is sent as
        // "".
        val normalizedPhone = phone.replace(" ", "")
        return generalDataSource.addPhoneNumber(normalizedPhone)
    }

    override fun saveServerTime(serverTime: ServerTime) {
        // offsetMillis is stored through setTripDuration, and the server time zone is stored
        // alongside it.
        generalDataSource.setTripDuration(serverTime.offsetMillis)
        generalDataSource.setTimeZone(serverTime.serverTimeZone)
    }

}
