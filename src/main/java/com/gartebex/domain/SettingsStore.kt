package com.gartebex.domain

import d.b.a.b.e_2

interface SettingsStore {
    fun saveState(): e_2
    /**
     * Read-only here; change the value through setActive.
     */
    val isActive: Boolean
    fun setActive(active: Boolean)
}
