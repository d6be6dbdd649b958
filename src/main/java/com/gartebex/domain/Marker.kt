/*
 * Mixes synchronous getters, several of which may return null, with RxJava Single reads for
 * service types, state, map provider and payment methods, and Completable commands that load order
 * details or submit the phone number. isAvailable returns Boolean?, so null must be handled apart
 * from false. saveServerTime takes the same ServerTime type that observeServiceTypes emits, so a
 * fetched value can be stored directly.
 */
package com.gartebex.domain

import com.gartebex.model.BooleanFlag
import com.gartebex.model.OrderMode
import com.gartebex.model.ServerTime
import com.gartebex.model.ServiceAllowance
import com.gartebex.model.ServiceKind
import com.gartebex.model.Tariff
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Service info for the current place: tariffs, settings, payment methods (ServiceInfoRepository).
 */
interface Marker {
    fun clearSelectedPaymentMethod()
    fun getSelectedOptionName(): String
    fun observeServiceTypes(): Single<ServerTime>
    fun observeServiceState(): Single<BooleanFlag>
    fun getServiceCategory(): OrderMode?
    fun getServiceCode(): String?
    fun getMapProvider(): Single<String>
    fun getServiceKey(): String?
    fun getLocation(): ServiceAllowance?
    fun getServiceTitle(): String
    fun getServiceOptions(): List<Tariff>?
    fun isAvailable(): Boolean?
    fun hasNoRestriction(): Boolean
    fun isNotAdvanced(): Boolean
    fun observePaymentMethods(): Single<ServiceKind>
    fun getOrderDetails(id: Long): Completable
    fun submitPhoneNumber(): Completable
    fun saveServerTime(serverTime: ServerTime)
}
