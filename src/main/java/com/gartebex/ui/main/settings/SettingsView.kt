/*
 * Callbacks the presenter drives on the settings screen. By default the latest call of each
 * command is replayed to a re-attached view. The dialog and locale switch are dropped when no view
 * is attached, so they are never replayed.
 */
package com.gartebex.ui.main.settings

import com.gartebex.model.AcronymEntry
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SettingsView : MvpView {
    fun setLanguageText(language: String)
    fun setSmsDisabled(boolean: Boolean)
    fun setVoiceDisabled(boolean: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showLanguageDialog(languageList: List<AcronymEntry>)

    @StateStrategyType(SkipStrategy::class)
    fun applyLanguage(selectedLanguage: String)

    fun setLocationEnabled(boolean: Boolean)
}
