/*
 * Shows an editable name field and clears it with the erase icon. On save it hands the text to
 * EditProfileNamePresenter without any check, so blank text is passed on as well. The presenter
 * fills the field through showName and hides the keyboard through hideKeyboard before leaving.
 */
package com.gartebex.ui.main.profileScreen.editProfileName

import android.os.Bundle
import android.view.View
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideKeyboard
import com.gartebex.util.requestFocusDeferred
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.fragment_profile_edit_name.*
import moxy.presenter.InjectPresenter

class EditProfileNameFragment : BaseFragment(), EditProfileNameView {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val layoutRes: Int = R.layout.fragment_profile_edit_name

    @InjectPresenter
    lateinit var presenter: EditProfileNamePresenter

    override fun showName(name: String) {
        editProfileNameClientNameEditText.setText(name)
        // Puts the cursor after the last character, e.g. at position 4 for "abcd".
        editProfileNameClientNameEditText.setSelection(editProfileNameClientNameEditText.text.length)
    }

    override fun hideKeyboard() {
        view?.hideKeyboard()
    }

    override val layoutResId: Int get() = layoutRes

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back arrow goes through the presenter, so it takes the same keyboard-hiding path as
        // save.
        setupToolbar(toolbar, navigationOnClickListener = { presenter.onBackClicked() })

        editProfileNameEraseImageView.setOnClickAction { editProfileNameClientNameEditText.text.clear() }
        editProfileNameSaveTextView.setOnClickAction {
            // Unlike the email screen, no dialog or pattern check runs here.
            presenter.saveName(editProfileNameClientNameEditText.text.toString())
        }

        editProfileNameClientNameEditText.requestFocusDeferred()
    }
}
