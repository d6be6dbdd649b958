/*
 * Holds the settings screen's state: three toggle flags, the selected language acronym and the
 * language entries shown in the picker. onFirstViewAttach loads everything from AppSettings and
 * pushes it to the view, and each toggle flips a flag and pushes the new value back. saveSettings
 * writes the flags and language and then leaves the screen. changeLanguage writes them at once,
 * refreshes trip and payment data and asks the view to apply the locale.
 */
package com.gartebex.ui.main.settings

import com.gartebex.model.AcronymEntry
import com.gartebex.domain.Marker
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.AppSettings
import com.gartebex.ui.common.base.BasePresenter
import ru.terrakok.cicerone.Router
import moxy.InjectViewState
import java.util.Locale

@InjectViewState
class SettingsPresenter(
    private val appSettingsUseCase: AppSettings,
    private val serviceUseCase: Marker,
    private val orderUseCase: TripStateApi,
    private val router: Router
) : BasePresenter<SettingsView>() {

    /**
     * These entries are shared with the dialog adapter, and changeLanguage mutates their isEnabled
     * flags in place.
     */
    private val languages = mutableListOf<AcronymEntry>()

    private var locationActive = false
    private var smsDisabled = false
    private var voiceDisabled = false
    /**
     * This default holds until onFirstViewAttach reads the stored language.
     */
    private var selectedLanguage = "en"

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        locationActive = appSettingsUseCase.isDoNotCall()
        smsDisabled = appSettingsUseCase.isDoNotSendSms()
        voiceDisabled = appSettingsUseCase.isLocationActive()
        selectedLanguage = appSettingsUseCase.getLanguage()
        val myLang = Locale(selectedLanguage)
        // Gives the language's name in itself, so "de" yields "Deutsch".
        val currentLang = myLang.getDisplayName(Locale(selectedLanguage))

        appSettingsUseCase.getSupportedLanguages().forEach {
            val name = Locale(it).getDisplayName(Locale(it))
            languages.add(
                AcronymEntry(
                    acronym = it,
                    displayName = name.capitalize(),
                    isEnabled = it.contentEquals(selectedLanguage)
                )
            )
            // Sorting runs after each add, so once the loop ends the list is in display-name
            // order.
            if (languages.size > 1) languages.sortWith(LanguageNameComparator())
        }

        viewState.setVoiceDisabled(locationActive)
        viewState.setSmsDisabled(smsDisabled)
        viewState.setLocationEnabled(voiceDisabled)
        viewState.setLanguageText(
            currentLang.capitalize()
        )
    }

    fun showLanguages() {
        viewState.showLanguageDialog(languages)
    }

    fun saveSettings() {
        appSettingsUseCase.setDoNotCall(locationActive)
        appSettingsUseCase.setDoNotSendSms(smsDisabled)
        appSettingsUseCase.setLocationActive(voiceDisabled)
        appSettingsUseCase.setLanguage(selectedLanguage)
        router.exit()
    }

    fun toggleLocation() {
        voiceDisabled = !voiceDisabled
        viewState.setLocationEnabled(voiceDisabled)
    }

    fun toggleVoice() {
        locationActive = !locationActive
        viewState.setVoiceDisabled(locationActive)
    }

    fun toggleSms() {
        smsDisabled = !smsDisabled
        viewState.setSmsDisabled(smsDisabled)
    }


    fun changeLanguage(languageAcronym: String) {
        selectedLanguage = languageAcronym

        // Clears the first marked entry and then marks the one with the chosen acronym. An unknown
        // acronym leaves no entry marked and the label unchanged.
        languages.firstOrNull { it.isEnabled }?.let { language ->
            language.isEnabled = false
        }

        languages.firstOrNull { it.acronym == languageAcronym }?.let { language ->
            language.isEnabled = true
            viewState.setLanguageText(language.displayName)
        }

        // Settings are persisted here because applyLanguage finishes the activity, so no later
        // save through the toolbar would run.
        appSettingsUseCase.setDoNotCall(locationActive)
        appSettingsUseCase.setDoNotSendSms(smsDisabled)
        appSettingsUseCase.setLocationActive(voiceDisabled)
        appSettingsUseCase.setLanguage(selectedLanguage)
        orderUseCase.refreshTrip()
        serviceUseCase.clearSelectedPaymentMethod()
        subscribe(serviceUseCase.observePaymentMethods(),
            {},
            {})
        viewState.applyLanguage(languageAcronym)
    }

}
