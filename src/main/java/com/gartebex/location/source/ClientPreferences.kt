/*
 * Read-only view of the stored registration id, language and secret key.
 */
package com.gartebex.location.source

interface ClientPreferences {
    fun getRegistrationId(): Long
    fun getLanguage(): String
    fun getSecretKey(): String
}
