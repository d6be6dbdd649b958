/*
 * Exposes app-level settings and state flags through AppRepository. Each getter returns the
 * repository's current value and each setter writes straight through, with no caching or
 * validation here. Every read therefore reflects the repository at the moment of the call.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository

/**
 * The app's settings and state entries of AppRepository, each member named for the entry it reads
 * or writes.
 */
class AppSettings(private val generalDataSource: AppRepository) {

    fun getLanguage(): String {
        return generalDataSource.getLanguage()
    }

    fun isLocationActive(): Boolean {
        return generalDataSource.isLocationActive()
    }

    fun isDoNotCall(): Boolean {
        return generalDataSource.isDoNotCall()
    }

    fun isDoNotSendSms(): Boolean {
        return generalDataSource.isDoNotSendSms()
    }

    fun isFirstAppStart(): Boolean {
        return generalDataSource.isFirstAppStart()
    }

    fun isRoundTrip(): Boolean {
        return generalDataSource.isRoundTrip()
    }

    /**
     * Returns only the appVersion field of the version info object, so the result may be null.
     */
    fun getAppVersion(): String? {
        return generalDataSource.getAppVersionInfo().appVersion
    }

    fun getSupportedLanguages(): List<String> {
        return generalDataSource.getAvailableLanguages()
    }

    fun setLocationActive(enabled: Boolean) {
        generalDataSource.setLocationActive(enabled)
    }

    /**
     * Only written here; this class has no matching getter for the urgent flag.
     */
    fun setUrgent(enabled: Boolean) {
        generalDataSource.setUrgent(enabled)
    }

    fun setDoNotCall(enabled: Boolean) {
        generalDataSource.setDoNotCall(enabled)
    }

    fun setDoNotSendSms(enabled: Boolean) {
        generalDataSource.setDoNotSendSms(enabled)
    }

    fun setFirstAppStart(enabled: Boolean) {
        generalDataSource.setFirstAppStart(enabled)
    }

    fun setRoundTrip(enabled: Boolean) {
        generalDataSource.setRoundTrip(enabled)
    }

    /**
     * Forwards to setLanguageAcronym. Nothing here checks the argument against
     * getSupportedLanguages, so any string is passed on.
     */
    fun setLanguage(languageAcronym: String) {
        generalDataSource.setLanguageAcronym(languageAcronym)
    }
}
