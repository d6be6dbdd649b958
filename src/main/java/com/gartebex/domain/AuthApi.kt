/*
 * Declares the sign-in steps (listing countries, requesting and sending a code, login or
 * registration), plus setters for token, language and country code, and a call that clears the
 * session.
 */
package com.gartebex.domain

import com.gartebex.mapping.dto.Country
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface AuthApi {
    fun getSessionToken(): String?
    fun getCountries(): Single<List<Country>>
    fun requestCode(phone: String, countryCode: String, hash: String?): Single<String>
    fun sendCode(code: String): Completable
    fun login(phone: String, code: String): Completable
    fun register(phone: String): Completable
    fun setToken(token: String)
    fun setLanguage(language: String)
    fun setCountryCode(countryCode: String)
    fun clearSession()
}
