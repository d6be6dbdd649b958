/*
 * Resolves the user's address and location through AppRepository. getAddressWithFallback asks for
 * a geocoded address. If that fails, handleAddressError lets network errors and API error -41308
 * end the Single with an error. Any other error is answered by trying the configured geocoding
 * providers, and then by a default address built at the current location. getCurrentLocation reads
 * lastLocationRef, which setCurrentLocation writes, so a stored point moves both the default
 * address and the geocode queries. The remaining methods forward location events and tracking
 * start and stop to dataSource.
 */
package com.gartebex.repository.impl

import android.location.Location
import com.gartebex.domain.network.AppRepository
import com.gartebex.mapping.dto.AddressDto
import com.gartebex.mapping.dto.CoordinateDto
import com.gartebex.model.Address
import com.gartebex.mapping.toDomainPlace
import com.gartebex.util.isNetworkError
import com.gartebex.util.parseApiError
import io.reactivex.rxjava3.core.Single
import java.net.ConnectException

class AddressSource(
    private val dataSource: AppRepository
) {

    /**
     * The address carries the given name, an empty list and null. Its coordinates come from
     * getCurrentLocation(), so it follows whatever setCurrentLocation last stored.
     */
    private fun createDefaultAddress(name: String): Address {
        val defaultPoint = getCurrentLocation()

        val dto = AddressDto(
            name,
            emptyList(),
            null,
            CoordinateDto(
                latitude = defaultPoint.latitude,
                longitude = defaultPoint.longitude,
            )
        )

        return dto.toDomainPlace()
    }

    private fun handleAddressError(
        defaultAddressName: String,
        e: Throwable,
    ): Single<Address> {
        // A network error is thrown as ConnectException inside the resume function, so the Single
        // fails rather than falling back. Other errors are parsed into an API error, which may be
        // null and then leads to the fallback.
        val apiError = e.takeIf { it.isNetworkError() }
            ?.run { throw ConnectException() }
            ?: e.parseApiError()

        return apiError
            ?.takeIf {
                // This API error is passed on instead of falling back to a default address
                it.code == -41308
            }
            ?.let { err -> Single.error(err) }
            ?: run {
                // Providers are tried in list order. "google" reverse-geocodes the current
                // location for one result, and any other name yields the default address at once.
                // The first result with a non-empty formattedName is returned.
                val serviceInfo = dataSource.getOrderStateRef().get().geocoding?.providers

                if (serviceInfo != null) {
                    for (s in serviceInfo) {
                        val resultAddress = when (s) {
                            "google" -> {
                                val addresses = dataSource.geocodeLocation(
                                    location = getCurrentLocation(),
                                    maxResults = 1,
                                )

                                if (addresses.isNotEmpty()) {
                                    addresses.first()
                                } else {
                                    createDefaultAddress(defaultAddressName)
                                }
                            }

                            else -> createDefaultAddress(defaultAddressName)
                        }

                        if (resultAddress.formattedName.isNotEmpty()) {
                            return Single.just(resultAddress)
                        }
                    }

                    // Reached when the provider list is empty or no result had a non-empty
                    // formattedName.
                    Single.just(createDefaultAddress(defaultAddressName))
                } else {
                    Single.just(createDefaultAddress(defaultAddressName))
                }
            }
    }

    /**
     * Read once at construction; getAddressStream hands out this same value every time.
     */
    private val addressStream = dataSource.locationEvents

    /**
     * No fallback here, so errors from geocodeLocation reach the caller.
     */
    fun getAddresses() = dataSource.geocodeLocation(location = getCurrentLocation(), maxResults = 1)

    /**
     * first() throws NoSuchElementException on an empty response, and that error also goes through
     * onErrorResumeNext to the fallback.
     */
    fun getAddressWithFallback(
        defaultAddressName: String,
    ): Single<Address> = dataSource.getAddressByGeocode()
        .map { it.first().address.toDomainPlace() }
        .onErrorResumeNext { e: Throwable ->
            handleAddressError(
                defaultAddressName = defaultAddressName,
                e = e
            )
        }

    fun getCurrentLocation(): Location {
        return dataSource.lastLocationRef.get() ?: dataSource.defaultLocation
    }

    /**
     * Reads dataSource.lastLocation rather than lastLocationRef, so setCurrentLocation does not
     * change what this returns.
     */
    fun getLastKnownLocation(): Location {
        return dataSource.lastLocation ?: dataSource.defaultLocation
    }

    fun getAddressStream() = addressStream

    /**
     * Passing null clears the stored point, and getCurrentLocation then returns defaultLocation.
     */
    fun setCurrentLocation(point: Location?) {
        dataSource.lastLocationRef.set(point)
    }

    /**
     * Only starts location tracking on dataSource.
     */
    fun clearCache() {
        dataSource.startTracking()
    }

    /**
     * Only stops location tracking on dataSource.
     */
    fun reset() {
        dataSource.stopTracking()
    }
}
