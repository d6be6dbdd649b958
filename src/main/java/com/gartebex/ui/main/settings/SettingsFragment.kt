/*
 * Settings screen that forwards every tap to SettingsPresenter and draws the state the presenter
 * sends back through SettingsView. Picking a language opens a dialog of LanguageAdapter rows. A
 * chosen row sends its acronym to the presenter, which later calls applyLanguage to switch the
 * locale and restart MainActivity.
 */
package com.gartebex.ui.main.settings

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.AcronymEntry
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.main.MainActivity
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.dialog_set_language.view.*
import kotlinx.android.synthetic.main.fragment_settings.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import java.util.Locale

class SettingsFragment : BaseFragment(), SettingsView {

    @InjectPresenter
    lateinit var presenter: SettingsPresenter

    @ProvidePresenter
    fun providePresenter(): SettingsPresenter = presenter

    override val layoutResId: Int get() = R.layout.fragment_settings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Toolbar navigation saves instead of simply going back; the presenter stores the state
        // and exits via the router.
        setupToolbar(
            toolbar, navigationOnClickListener = { presenter.saveSettings() }
        )

        // Each label is brought above its siblings so it receives the tap. The click only flips
        // presenter state, and the switch changes when the presenter calls back.
        settingsDisableSmsTextView.bringToFront()
        settingsDisableSmsTextView.setOnClickAction {
            presenter.toggleSms()
        }

        settingsDisableVoiceTextView.bringToFront()
        settingsDisableVoiceTextView.setOnClickAction {
            presenter.toggleVoice()
        }

        settingsActivateMyLocationTextView.bringToFront()
        settingsActivateMyLocationTextView.setOnClickAction {
            presenter.toggleLocation()
        }

        settingsLanguageTextView.bringToFront()
        settingsLanguageTextView.setOnClickAction {
            presenter.showLanguages()
        }

    }


    override fun showLanguageDialog(languageList: List<AcronymEntry>) {
        activity?.let {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_set_language, null)
            val builder: AlertDialog = AlertDialog.Builder(it)
                .setView(view)
                .create()

            // The adapter's callback needs the dialog reference, so the dialog is created first
            // and dismissed after the presenter handles the choice.
            view.dialogSetLanguageRecyclerView.adapter = LanguageAdapter(languageList) { acr ->
                presenter.changeLanguage(acr)
                builder.dismiss()
            }

            builder.show()
        }
    }


    override fun applyLanguage(selectedLanguage: String) {
        // The locale is built from the acronym alone, so "de" gives a locale with no country.
        val locale = Locale(selectedLanguage)
        val config = Configuration()
        config.setLocale(locale)

        // Apply the new locale and restart the main screen so it takes effect
        activity?.run {
            // Both the application and fragment resources get the new configuration, so strings
            // loaded through either one use the new language.
            this.applicationContext?.resources?.updateConfiguration(
                config, this@SettingsFragment.resources.displayMetrics
            )
            this@SettingsFragment.resources.updateConfiguration(
                config, this@SettingsFragment.resources.displayMetrics
            )
            // The current activity is finished before MainActivity starts, so the screen is
            // rebuilt with the updated resources.
            finish()
            this@SettingsFragment.startActivity(Intent(this, MainActivity::class.java))
        }
    }

    override fun setLanguageText(language: String) {
        settingsSetLanguageTextView.text = language
    }


    override fun setLocationEnabled(enabled: Boolean) {
        settingActivateMyLocationSwitchButton.isChecked = enabled
    }

    override fun setSmsDisabled(disabled: Boolean) {
        settingsDisableSmsSwitchButton.isChecked = disabled
    }

    override fun setVoiceDisabled(disabled: Boolean) {
        settingsDisableVoiceSwitchButton.isChecked = disabled
    }

}
