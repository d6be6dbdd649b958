/*
 * OkHttp interceptor that copies each request, sets identity, language and position headers on the
 * copy and passes it on. Values are read afresh for every request, so a new login or location fix
 * shows up on the next call.
 */
package com.gartebex.data.network

import android.location.Location
import com.gartebex.domain.network.ClientPreferencesStore
import com.gartebex.domain.network.OrderDraft
import com.gartebex.location.source.LocationSource
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds to each request the client's credentials and language (ClientPreferencesStore), the point
 * chosen on the map (OrderDraft, else the device's) and the device's location (LocationSource).
 */
class AuthInterceptor(
    private val orderDraft: OrderDraft,
    private val locationSource: LocationSource,
    private val preferences: ClientPreferencesStore
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any header of the same name already on the request instead of adding a
        // second one.
        val builder = chain.request().newBuilder().header("Accept-Language", preferences.getLanguage())
        val clientId = preferences.getRegistrationId()
        // An id of 0 or an empty key leaves its header off rather than sending a blank value.
        if (clientId != 0L) builder.header(CLIENT_ID, clientId.toString())
        val secretKey = preferences.getSecretKey()
        if (secretKey.isNotEmpty()) builder.header(SECRET_KEY, secretKey)
        val device = locationSource.lastLocation
        device?.let { builder.header(LOCATION, it.asHeader()) }
        (orderDraft.lastLocationRef.get() ?: device)?.let { builder.header(POINT, it.asHeader()) }
        return chain.proceed(builder.build())
    }

    /**
     * Uses Double's default text, so 54.972315 and 73.382330 become 54.972315,73.38233.
     */
    private fun Location.asHeader() = "$latitude,$longitude"

    companion object {
        const val CLIENT_ID = "X-Client-Id"
        const val SECRET_KEY = "X-Secret-Key"
        const val LOCATION = "X-Location"
        const val POINT = "X-Point"
    }
}
