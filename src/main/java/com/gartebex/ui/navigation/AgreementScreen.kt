/*
 * Cicerone screen for the agreement fragment, passing along an optional key of the screen to
 * return to.
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.agreement.AgreementFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class AgreementScreen(private val backToScreenKey: String?) : SupportAppScreen() {

    override fun getFragment(): Fragment =
        AgreementFragment().also {
            // A null key leaves the fragment without any arguments bundle.
            backToScreenKey?.let { screen -> it.arguments = bundleOf("isBackToScreenKey" to screen) }
        }
}
