/*
 * Login screen where the user picks a country, enters a phone number and requests an SMS code,
 * with the presenter driving the flow through LoginView callbacks. Choosing a country resets the
 * number field and sets the phone code, flag and hint. It also saves the iso code and installs an
 * input mask for that country's format. showMessage starts a reCAPTCHA check and hands its result
 * to listener objects. Back presses are always consumed, and opening the agreement is requested
 * instead.
 */
package com.gartebex.ui.main.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.CountryFlags
import com.gartebex.mapping.model.Country
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideView
import com.gartebex.util.hideKeyboard
import com.gartebex.util.requestFocusDeferred
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import com.gartebex.util.showToastRes
import com.google.android.gms.safetynet.SafetyNet
import com.redmadrobot.inputmask.MaskedTextChangedListener
import kotlinx.android.synthetic.main.dialog_pick_country.view.*
import kotlinx.android.synthetic.main.fragment_login.*
import moxy.presenter.InjectPresenter

class LoginFragment : BaseFragment(), LoginView {

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Lets code outside the class apply a country, since applyCountry is private.
         */
        fun setCountry(loginFragment: LoginFragment, country: Country) =
            loginFragment.applyCountry(country)
    }

    /**
     * Kept so the previous country's mask listener can be removed before a new one is added.
     * Otherwise both listeners would reformat the same field.
     */
    private var phoneNumberWatcher: MaskedTextChangedListener? = null

    @InjectPresenter
    lateinit var presenter: LoginPresenter

    override val layoutResId = R.layout.fragment_login

    override fun consumeBackPress(): Boolean {
        presenter.openAgreement()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the arguments carry this key, its value is passed to the presenter as the user
        // name. Without the key, nothing happens.
        arguments?.getString("isBackToScreenKey")?.let { screenKey ->
            presenter.setUserName(screenKey)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar, navigationOnClickListener = LoginClickListener(this))

        loginPhoneNumberEditText.requestFocusDeferred()

        loginDropDownView.setOnClickAction {
            presenter.showCountryList()
        }

        loginEraseNumberImageView.setOnClickAction {
            loginPhoneNumberEditText.text.clear()
        }

        loginNextImageView.setOnClickAction {
            // Code and number are joined with one space, so "+1" and "555 0100" give "+1 555
            // 0100".
            presenter.requestSmsCode("${loginCountryPhoneCodeEditText.text} ${loginPhoneNumberEditText.text}")
        }
    }

    private fun applyCountry(country: Country) {

        val phoneCode = "+${country.phoneCode}"
        val hint = if (country.isoCode == "") "XXXXXXXXXXXXXX" else country.apiKey

        // The old number is cleared before the new code and mask apply, so digits typed under the
        // previous format are not kept.
        loginPhoneNumberEditText.text.clear()
        loginCountryPhoneCodeEditText.setText(phoneCode)

        // The flag is looked up by the lower-case iso code. If no resource matches, the flag view
        // is hidden.
        val flagDrawableId = CountryFlags.getFlagResource(country.isoCode.lowercase())
        flagDrawableId?.let {
            loginCountryFlagImageView.setImageResource(flagDrawableId)
            loginCountryFlagImageView.show()
        }

        if (flagDrawableId == null) {
            loginCountryFlagImageView.hideView()
        }

        loginPhoneNumberEditText.hint = hint

        presenter.saveCountry(country.isoCode)

        phoneNumberWatcher?.let { loginPhoneNumberEditText.removeTextChangedListener(it) }
        // The mask listener both formats typing and handles focus changes, so it is set as the
        // text watcher and also as the focus listener.
        phoneNumberWatcher = MaskedTextChangedListener(country.mask, loginPhoneNumberEditText)
        loginPhoneNumberEditText.apply {
            addTextChangedListener(phoneNumberWatcher)
            onFocusChangeListener = phoneNumberWatcher
        }
    }

    override fun showGenericError() {
        showToastRes(R.string.login_registration_invalid_number_message)
    }

    override fun showMessage(siteKey: String) {
        // Starts the check for the given site key; the listeners receive its outcome
        val captchaTask = SafetyNet.getClient(requireContext().applicationContext).verifyWithRecaptcha(siteKey)
        // Success is delivered on the presenter's executor. The failure and cancel listeners are
        // registered without an executor, so the Task API runs them on the main thread.
        captchaTask.addOnSuccessListener(presenter.executor, TokenSuccessListener(this))
        captchaTask.addOnFailureListener(LoginFailureListener(this))
        captchaTask.addOnCanceledListener(LoginCancelListener(this))
    }

    override fun showBeforePickCountry(country: Country) {
        applyCountry(country)
    }

    override fun showCountries(countryList: List<Country>) {
        // An empty list opens no dialog, and neither does a missing activity.
        if (countryList.isEmpty()) return
        activity?.run {
            val dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_pick_country, null)

            val dialog = AlertDialog.Builder(this)
                .setView(dialogView)
                .create()

            dialogView.dialogPickCountryRecyclerView.run {
                removeAllViews()

                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = CountryAdapter(
                    countryList,
                    CountryPickHandler(
                        fragment = this@LoginFragment,
                        dialog = dialog
                    )
                )
            }
            dialog.show()
        }
    }

    override fun hideProgress() {
        // Only hides the soft keyboard, and only if the view exists.
        view?.let { it.hideKeyboard() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
