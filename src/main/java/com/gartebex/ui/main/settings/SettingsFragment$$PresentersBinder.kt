/*
 * Binds SettingsFragment's presenter field by reading it and by assigning a cast
 * SettingsPresenter.
 */
package com.gartebex.ui.main.settings

import com.gartebex.ui.common.base.PresenterFieldBinder

class `SettingsFragment$$PresentersBinder` : PresenterFieldBinder<SettingsFragment>(SettingsPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as SettingsPresenter })
