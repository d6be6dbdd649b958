/*
 * Keeps client session data in a BinaryPreferences store that is built once per instance and
 * seeded from the legacy SharedPreferences file. The data covers the registration id, secret key,
 * FCM token and its status, profile, contact flags, language, order id and payment choices. Simple
 * values are written through the androidx edit block, which applies asynchronously; the profile
 * and payment choices are stored as registered persistable objects. Getters return fixed defaults
 * when a key is absent, and resetPreferences wipes everything but carries over the token and
 * language.
 */
package com.gartebex.domain.network

import android.content.Context
import android.net.Uri
import androidx.core.content.edit
import com.ironz.binaryprefs.BinaryPreferencesBuilder
import com.ironz.binaryprefs.Preferences
import com.gartebex.location.source.ClientPreferences
import com.gartebex.cache.CacheEntry
import com.gartebex.cache.OptionalCacheEntry
import com.gartebex.model.ClientInfo

class ClientPreferencesStore(context: Context) : ClientPreferences {

    /**
     * Persistable keys must be registered before build so getPersistable can deserialize them, and
     * the registered strings match CLIENT_INFO and the two payment-method constants. migrateFrom
     * hands the SharedPreferences file named SHARED_PREFS to the builder for migration.
     */
    private val preferences: Preferences = BinaryPreferencesBuilder(context).apply {
        migrateFrom(context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE))
        registerPersistable("clientInfo", CacheEntry::class.java)
        registerPersistable("selectedPaymentMethod", OptionalCacheEntry::class.java)
        registerPersistable("selectedPaymentMethodByUser", OptionalCacheEntry::class.java)
    }.build()

    fun setRegistrationId(value: Long) {
        preferences.edit {
            putLong(REG_ID_CLIENT, value)
        }
    }

    /**
     * Returns 0 when no id has been saved yet.
     */
    override fun getRegistrationId(): Long = preferences.getLong(REG_ID_CLIENT, 0L)

    // FCM токен хранится напрямую в SharedPreferences (без CacheEntry)
    fun setFcmToken(fcmToken: String) {
        preferences.edit { putString("fcmToken", fcmToken)}
    }

    fun getFcmToken(): String? {
        return preferences.getString("fcmToken", null)
    }
    fun setFcmTokenStatus(value: Boolean) {
        preferences.edit {
            putBoolean("fcmTokenStatus", value)
        }
    }

    /**
     * Reads false until setFcmTokenStatus(true) has been called.
     */
    fun isFcmTokenRegistered(): Boolean {
        return preferences.getBoolean("fcmTokenStatus", false)
    }

    fun setSecretKey(secretKey: String) {
        preferences.edit {
            putString(REG_KEY_CLIENT, secretKey)
        }
    }

    /**
     * A missing key yields EMPTY rather than null, so callers through the interface never receive
     * null.
     */
    override fun getSecretKey(): String = preferences.getString(REG_KEY_CLIENT, null) ?: EMPTY

    fun setClientInfo(clientInfo: ClientInfo) {
        // ClientInfo is packed into a CacheEntry: name goes into key, email into etag, gender into
        // version, birthDate into url and the photo Uri string into path. A null gender is written
        // as -1, and getClientInfo reverses this mapping.
        val entry = CacheEntry(
            key = clientInfo.name,
            etag = clientInfo.email,
            version = clientInfo.gender ?: -1,
            url = clientInfo.birthDate,
            path = clientInfo.photoPath?.toString()
        )
        // putPersistable belongs to the BinaryPreferences editor, not the SharedPreferences.Editor
        // that the edit block receives, so the editor is used directly and applied by hand.
        preferences.edit().putPersistable(CLIENT_INFO, entry).apply()
    }

    fun getClientInfo(): ClientInfo {
        // If no entry has been saved, the function returns a default ClientInfo().
        val cacheEntry: CacheEntry? = preferences.getPersistable(CLIENT_INFO, null)

        return cacheEntry?.let { entry ->
            ClientInfo(
                name = entry.key,
                email = entry.etag,
                gender = entry.version.takeIf { it != -1 },
                birthDate = entry.url,
                photoPath = if (entry.path != null) {
                    // Parses the path string written by setClientInfo back into a Uri.
                    Uri.parse(entry.path)
                } else null
            )
        } ?: ClientInfo()
    }

    fun setReferralCode(referralCode: String?) {
        preferences.edit {
            putString(REFERRAL_CODE, referralCode)
        }
    }

    fun getReferralCode(): String? = preferences.getString(REFERRAL_CODE, null)

    fun setPhoneNumber(phoneNumber: String?) {
        preferences.edit {
            putString(REG_PHONE_CLIENT, phoneNumber)
        }
    }

    fun getPhoneNumber(): String? = preferences.getString(REG_PHONE_CLIENT, null)

    fun setOrderId(orderId: Long) {
        preferences.edit {
            putLong(ORDER_ID, orderId)
        }
    }

    /**
     * Returns -1 when no order id has been stored.
     */
    fun getOrderId(): Long = preferences.getLong(ORDER_ID, -1L)

    fun setCountries(selectedIso: String) {
        preferences.edit {
            putString(COUNTRIES, selectedIso)
        }
    }

    /**
     * Falls back to EMPTY when no country has been saved.
     */
    fun getCountries(): String = preferences.getString(COUNTRIES, null) ?: EMPTY

    fun setLocationActive(value: Boolean) {
        preferences.edit { putBoolean(IS_ACTIVATE_MY_LOCATION, value) }
    }

    /**
     * Defaults to true, so location counts as active until it is turned off.
     */
    fun isLocationActive(): Boolean = preferences.getBoolean(IS_ACTIVATE_MY_LOCATION, true)

    fun setDoNotCall(value: Boolean) {
        preferences.edit { putBoolean("doNotCallMe", value) }
    }

    fun setDoNotSendSms(value: Boolean) {
        preferences.edit { putBoolean("doNotSendSmsMe", value) }
    }

    /**
     * Both contact flags default to false when never set.
     */
    fun isDoNotCall(): Boolean = preferences.getBoolean("doNotCallMe", false)

    fun isDoNotSendSms(): Boolean = preferences.getBoolean("doNotSendSmsMe", false)

    /**
     * Defaults to "en" when nothing is saved. The key constant contains a space and must stay
     * unchanged, or values saved under it can no longer be read.
     */
    override fun getLanguage(): String = preferences.getString(LANGUAGE, "en") ?: EMPTY

    fun setLanguage(languageAcronym: String) {
        preferences.edit {
            putString(LANGUAGE, languageAcronym)
        }
    }

    fun setFirstAppStart(value: Boolean) {
        preferences.edit { putBoolean(FIRST_APP_START, value) }
    }

    /**
     * Reads false when never set; resetPreferences writes true.
     */
    fun isFirstAppStart(): Boolean = preferences.getBoolean(FIRST_APP_START, false)

    fun setSelectedPaymentMethod(selectedPaymentMethod: OptionalCacheEntry) {
        preferences.edit().putPersistable(SELECTED_PAYMENT_METHOD, selectedPaymentMethod).apply()
    }

    fun setSelectedPaymentMethodByUser(selectedPaymentMethod: OptionalCacheEntry) {
        preferences.edit().putPersistable(SELECTED_PAYMENT_METHOD_BY_USER, selectedPaymentMethod).apply()
    }

    /**
     * With no stored choice, the result is an OptionalCacheEntry built from "cash".
     */
    fun getSelectedPaymentMethod(): OptionalCacheEntry {
        return preferences.getPersistable(
            SELECTED_PAYMENT_METHOD,
            OptionalCacheEntry("cash")
        )
    }

    /**
     * Falls back to the automatic selection. With neither key stored, both getters return the
     * "cash" entry; once setSelectedPaymentMethod has stored X, this returns X until a user choice
     * is saved.
     */
    fun getSelectedPaymentMethodByUser(): OptionalCacheEntry {
        return preferences.getPersistable(
            SELECTED_PAYMENT_METHOD_BY_USER,
            getSelectedPaymentMethod()
        )
    }

    fun resetPreferences() {
        // Token and language are read before clear, because clear discards them. All changes land
        // together in the single apply at the end.
        val savedToken = getFcmToken()
        val currentLanguage = getLanguage()

        val editor = preferences.edit()
        editor.clear()

        // A null or empty token is not restored, so the key stays absent and getFcmToken then
        // returns null.
        if (!savedToken.isNullOrEmpty()) {
            editor.putString(FCM_TOKEN, savedToken)
        }

        // Marks the next launch as a first start. The token status is not carried over, so
        // isFcmTokenRegistered reads false after a reset.
        editor.putBoolean(FIRST_APP_START, true)
        editor.putString(LANGUAGE, currentLanguage)

        editor.apply()
    }

    fun clearPaymentMethods() {
        // Each edit applies on its own, and only the two payment keys are removed. Afterwards both
        // payment getters fall back to the "cash" default.
        preferences.edit {
            remove(SELECTED_PAYMENT_METHOD)
        }
        preferences.edit {
            remove(SELECTED_PAYMENT_METHOD_BY_USER)
        }
    }

    companion object {
        /**
         * Name of the legacy SharedPreferences file that is migrated into the binary store.
         */
        private const val SHARED_PREFS = "com.gartebex.client"
        private const val CLIENT_INFO = "clientInfo"
        private const val SELECTED_PAYMENT_METHOD = "selectedPaymentMethod"
        private const val SELECTED_PAYMENT_METHOD_BY_USER = "selectedPaymentMethodByUser"
        private const val REG_ID_CLIENT = "regIdClient"
        private const val REFERRAL_CODE = "referralCode"
        private const val REG_KEY_CLIENT = "regKeyClient"
        private const val REG_PHONE_CLIENT = "regPhoneClient"
        private const val ORDER_ID = "orderId"
        /**
         * Same string as the literal key used by setFcmToken and getFcmToken.
         */
        private const val FCM_TOKEN = "fcmToken"
        private const val COUNTRIES = "countries"
        private const val LANGUAGE = "language acronyme"
        private const val IS_ACTIVATE_MY_LOCATION = "isActivateMyLocation"
        private const val FIRST_APP_START = "firstAppStart"
        private const val EMPTY = ""
    }
}
