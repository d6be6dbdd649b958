/*
 * Cicerone screen for editing order options, optionally passing EditOrderOptionsData in its
 * arguments.
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.model.EditOrderOptionsData
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class EditOrderOptionsScreen(private val optionsWithOrderId: EditOrderOptionsData? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment =
        EditOrderOptionsFragment().also {
            // Arguments are attached only for non-null data; otherwise the fragment receives no
            // bundle.
            optionsWithOrderId?.let { options -> it.arguments = bundleOf("dataToChangeOptions" to options) }
        }
}
