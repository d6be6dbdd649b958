/*
 * Creates the replenishment selection fragment for navigation and passes an optional
 * DebtPaymentMethod to it as a Parcelable argument under "replenishmentMethod".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.mapping.DebtPaymentMethod
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ReplenishmentSelectionScreen(
    private val replenishmentMethod: DebtPaymentMethod? = null
) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return ReplenishmentSelectionFragment().apply {
            // A null method leaves the fragment's arguments unset, so an absent method shows up as
            // no bundle at all, not as a null entry.
            if (replenishmentMethod != null) {
                val bundle = Bundle()
                bundle.putParcelable("replenishmentMethod", replenishmentMethod)
                arguments = bundle
            }
        }
    }
}
