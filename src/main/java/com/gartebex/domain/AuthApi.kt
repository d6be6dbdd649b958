package com.gartebex.domain

import com.gartebex.mapping.dto.Country
import d.b.a.b.e_2
import d.b.a.b.y

interface AuthApi {
    fun getToken(): String
    fun getCountries(): y<List<Country>>
    /**
     * Needs phone, country code and hash together; sendCode takes only the code.
     */
    fun requestCode(phone: String, countryCode: String, hash: String): y<String>
    fun sendCode(code: String): e_2
    fun login(phone: String, code: String): e_2
    fun register(phone: String): e_2
    fun setToken(token: String)
    fun setLanguage(language: String)
    fun setCountryCode(countryCode: String)
    fun clearSession()
}
