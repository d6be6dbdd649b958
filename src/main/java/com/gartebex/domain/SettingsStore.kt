/*
 * Keeps an active flag with a setter and persists state through a Completable.
 */
package com.gartebex.domain

import io.reactivex.rxjava3.core.Completable

interface SettingsStore {
    fun saveState(): Completable
    val isActive: Boolean
    fun setActive(active: Boolean)
}
