/*
 * Cicerone screen for the failure fragment, optionally passing FailScreenData describing the
 * screen that led here.
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.failScreen.FailScreenFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class FailScreen(private val previousScreenData: FailScreenData? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment =
                FailScreenFragment().also {
                    // With null data the fragment receives no arguments bundle.
                    previousScreenData?.let { key -> it.arguments = bundleOf("failScreenData" to key) }
                }
}
