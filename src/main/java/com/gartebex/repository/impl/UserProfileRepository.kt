/*
 * Implements ProfileStore on top of AppRepository. It loads a ClientInfo once at construction and
 * keeps it in memory. setName, setPhone and setAvatar change one field of that cached object
 * (email, name and photoPath respectively) and write the whole object back with setClientInfo.
 * getUserSettings, getName and getToken read the repository on every call rather than the cache.
 */
package com.gartebex.repository.impl

import android.net.Uri
import com.gartebex.domain.ProfileStore
import com.gartebex.domain.network.AppRepository
import com.gartebex.model.ClientInfo
import io.reactivex.rxjava3.core.Completable

class UserProfileRepository(private val generalDataSource: AppRepository) : ProfileStore {

    /**
     * Loaded when the instance is constructed. Later repository changes made elsewhere are not
     * reflected here and can be overwritten by the next setter.
     */
    private var profile: ClientInfo = getUserSettings()

    override fun getToken(): String? {
        return generalDataSource.getPhoneNumber()
    }

    override val isLoggedIn: Boolean get() {
        return generalDataSource.hasAccessToken()
    }

    override fun logout(): Completable {
        // The in-memory profile is reset as soon as logout is called. The stored preferences,
        // addresses and work-status time are cleared only when the returned Completable is
        // subscribed.
        profile = ClientInfo()
        return Completable.fromAction {
            generalDataSource.clearPreferences()
            generalDataSource.deleteAllMyAddresses()
            generalDataSource.clearTimeStartWorkStatus()
        }
    }

    override fun setName(email: String) {
        profile.email = email
        generalDataSource.setClientInfo(profile)
    }

    override fun setPhone(name: String) {
        profile.name = name
        generalDataSource.setClientInfo(profile)
    }

    override fun getName(): String? {
        return generalDataSource.getReferralCode()
    }

    override fun setAvatar(photoUri: Uri) {
        profile.photoPath = photoUri
        generalDataSource.setClientInfo(profile)
    }

    /**
     * Stores the argument, which may be null, through setReferralCode; getName reads it back
     * through getReferralCode.
     */
    override fun setEmail(email: String?) {
        generalDataSource.setReferralCode(email)
    }

    override fun getUserSettings(): ClientInfo {
        return generalDataSource.getClientInfo()
    }
}
