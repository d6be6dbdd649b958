/*
 * Cicerone screen for registration confirmation that passes a phone number and return key through
 * ConfirmRegistrationScreenData.
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ConfirmRegistrationScreen(private val confirmRegistrationScreenData: ConfirmRegistrationScreenData? = null) : SupportAppScreen() {

    /**
     * The bundle is always set, so with null data the fragment still gets arguments holding null
     * under "confirmationInfo".
     */
    override fun getFragment(): Fragment =
        ConfirmRegistrationFragment().also { confirmRegistrationFragment ->
            confirmRegistrationFragment.arguments = bundleOf("confirmationInfo" to confirmRegistrationScreenData)
        }
}
