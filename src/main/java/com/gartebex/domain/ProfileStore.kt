/*
 * Holds the user's profile (name, avatar Uri, email, phone, token and login flag) through
 * synchronous calls; logout is the only asynchronous member and returns a Completable.
 */
package com.gartebex.domain

import android.net.Uri
import com.gartebex.model.ClientInfo
import io.reactivex.rxjava3.core.Completable

interface ProfileStore {
    fun getUserSettings(): ClientInfo
    fun setName(clientName: String)
    fun getName(): String?
    fun setAvatar(path: Uri)
    fun setEmail(email: String?)
    fun setPhone(phone: String)
    val isLoggedIn: Boolean
    fun getToken(): String?
    fun logout(): Completable
}
