/*
 * Shows the code-entry step of registration confirmation and passes user input to
 * ConfirmRegistrationPresenter, which answers through the ConfirmRegistrationView methods. Launch
 * arguments reach the presenter in onCreate. PIN completion and the two request links call the
 * presenter, which then toggles those links and the countdown text or opens error dialogs. The
 * error dialog clears the PIN and then either refocuses it or lets the presenter close the flow.
 */
package com.gartebex.ui.main.confirmRegistration

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.navigation.ConfirmRegistrationScreenData
import com.gartebex.util.hideKeyboard
import com.gartebex.util.hideView
import com.gartebex.util.requestFocusDeferred
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import kotlinx.android.synthetic.main.fragment_confirm_registration.*
import moxy.presenter.InjectPresenter

class ConfirmRegistrationFragment : BaseFragment(), ConfirmRegistrationView {

    companion object {
        const val defaultFlags = 0
    }

    override val layoutResId: Int
        get() = layoutId
    @InjectPresenter
    lateinit var presenter: ConfirmRegistrationPresenter
    private val layoutId: Int = R.layout.fragment_confirm_registration

    /**
     * Formats the remaining seconds as minutes:seconds and pads one-digit values, so 7 becomes
     * "00:07" and 45 becomes "00:45".
     */
    override fun showWaitTime(seconds: Int) {
        val infoText = if (seconds < 10) {
            getString(R.string.request_wait_info, "00:0$seconds")
        } else {
            getString(R.string.request_wait_info, "00:$seconds")
        }
        confirmRegistrationRequestWaitCountTextView.text = infoText
    }

    /**
     * Hides the countdown text. The presenter calls this when the resend timer finishes, together
     * with hideSmsRequest and hideCallRequest, which make the request links visible.
     */
    override fun showWaitCount() {
        confirmRegistrationRequestWaitCountTextView.hideView()
    }

    /**
     * Makes the countdown text visible. The presenter calls this at the start of every timer run.
     */
    override fun hideWaitCount() {
        confirmRegistrationRequestWaitCountTextView.show()
    }

    override fun showCallRequest() {
        confirmRegistrationRequestCallTextView.hideView()
    }

    override fun hideCallRequest() {
        confirmRegistrationRequestCallTextView.show()
    }

    override fun showSmsRequest() {
        confirmRegistrationRequestSMSTextView.hideView()
    }

    override fun hideSmsRequest() {
        confirmRegistrationRequestSMSTextView.show()
    }

    override fun hideKeyboard() {
        view?.let { it.hideKeyboard() }
    }

    override fun showConfirmError() {
        val errorInfo = getString(R.string.dialog_error_confirm_info)
        showErrorDialog(errorInfo, false)
    }

    override fun showTargetPhone(targetPhone: String) {
        confirmRegistrationTargetPhoneTextView.text = targetPhone
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Empties the PIN field and hides the keyboard before the dialog opens, so the next attempt
     * starts blank. When the fragment has no context, it returns without showing a dialog.
     */
    override fun showErrorDialog(errorInfo: String, closeFlow: Boolean) {
        confirmRegistrationSMSCodePinview.setText("")
        confirmRegistrationSMSCodePinview.invalidate()
        confirmRegistrationSMSCodePinview.requestLayout()
        hideKeyboard()

        val context =  context?: return

        val errorDialog = BottomSheetDialog(context)
        val errorDialogView = layoutInflater.inflate(R.layout.dialog_confirm_error, null)
        val confirmErrorDismissImageView = errorDialogView.findViewById<ImageView>(R.id.confirmErrorDialogDismissImageView)
        confirmErrorDismissImageView.setOnClickAction {
            errorDialog.dismiss()
            // If the flow stays open, the PIN field gets focus again after a 200 ms delay.
            // Otherwise the presenter closes the flow.
            if(!closeFlow) {
                val handler = Handler()
                handler.postDelayed({ confirmRegistrationSMSCodePinview.requestFocusDeferred() }, 200)
            } else {
                presenter.onErrorDismissed()
            }
        }
        errorDialogView.findViewById<TextView>(R.id.confirmErrorDialogInfoTextView).text = errorInfo
        errorDialog.setContentView(errorDialogView)
        errorDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the phone data to the presenter. This must happen before the presenter reads its
        // lateinit phone, which would otherwise throw.
        arguments?.getParcelable<ConfirmRegistrationScreenData>("confirmationInfo")?.let {
            presenter.setData(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Focuses the PIN field on every start, including when the user returns to the screen.
        confirmRegistrationSMSCodePinview.requestFocusDeferred()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, navigationOnClickListener = ConfirmRegistrationClickListener(this))
        // Submits the code as soon as the PIN view reports it complete.
        confirmRegistrationSMSCodePinview.setOnCompleteListener { value ->
            presenter.confirmCode(value)
        }

        confirmRegistrationRequestSMSTextView.setOnClickAction {
            presenter.requestSmsCode()
        }
        confirmRegistrationRequestCallTextView.setOnClickAction {
            presenter.requestVoiceCode()
        }
    }

}
