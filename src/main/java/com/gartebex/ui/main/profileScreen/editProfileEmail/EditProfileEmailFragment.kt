/*
 * Shows an editable email field for the profile, clears it with the erase icon, and checks the
 * text on save before handing it to EditProfileEmailPresenter. Non-empty text that fails
 * Patterns.EMAIL_ADDRESS opens a one-button dialog and nothing is saved. The presenter drives the
 * screen back through showEmail and hideKeyboard. The save click and onDestroyView share one
 * dialog handle: the click replaces the dialog and onDestroyView dismisses it.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.AlertDialogHandle
import com.gartebex.countdown.DialogBuilder
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideKeyboard
import com.gartebex.util.requestFocusDeferred
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.fragment_profile_edit_email.*
import moxy.presenter.InjectPresenter

class EditProfileEmailFragment : BaseFragment(), EditProfileEmailView {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * BaseFragment receives this layout through the layoutResId override below.
     */
    private val layoutRes: Int = R.layout.fragment_profile_edit_email

    @InjectPresenter
    lateinit var presenter: EditProfileEmailPresenter

    /**
     * Holds only the most recent validation dialog, so a new one can replace it and teardown can
     * close it; it stays null until the first invalid save.
     */
    private var dialog: AlertDialogHandle? = null

    override fun showEmail(email: String) {
        editProfileEmailClientEmailEditText.setText(email)
        editProfileEmailClientEmailEditText.setSelection(editProfileEmailClientEmailEditText.text.length)
    }

    override fun hideKeyboard() {
        view?.hideKeyboard()
    }

    override val layoutResId: Int get() = layoutRes

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open validation dialog so it does not stay on screen after the fragment's
        // views are gone.
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, navigationOnClickListener = { presenter.onBackClicked() })

        editProfileEmailEraseImageView.setOnClickAction { editProfileEmailClientEmailEditText.text.clear() }
        editProfileEmailSaveTextView.setOnClickAction {
            val email = editProfileEmailClientEmailEditText.text.toString()
            // An empty email is saved as is; a non-empty one has to be a valid address.
            if (email.isNotEmpty() && TextUtils.isEmpty(email).not() && Patterns.EMAIL_ADDRESS.matcher(email).matches().not()) {
                context?.let {
                    // Dismissing first keeps repeated taps from stacking dialogs and losing the
                    // handle of one that is still open.
                    dialog?.dismiss()
                    dialog = DialogBuilder(it).apply {
                        setMessage(getString(R.string.dialog_invalid_email_info))
                        setPositiveText(getString(R.string.ok))
                    }.build()
                    dialog?.show()
                }
            } else {
                // Reads the field again; nothing runs in between, so this is the same text that
                // was checked.
                presenter.saveEmail(editProfileEmailClientEmailEditText.text.toString())
            }
        }

        editProfileEmailClientEmailEditText.requestFocusDeferred()
    }
}
