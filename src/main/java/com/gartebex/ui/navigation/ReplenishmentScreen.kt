/*
 * Creates the replenishment fragment for navigation and passes an optional DebtPaymentMethod to it
 * as a Parcelable argument.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.mapping.DebtPaymentMethod
import com.gartebex.ui.main.paymentMethods.replenishment.ReplenishmentFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ReplenishmentScreen(
    private val replenishmentMethod: DebtPaymentMethod? = null
) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return ReplenishmentFragment().apply {
            // With no method, the fragment is returned with no arguments, so whatever reads
            // "replenishmentMethod" has to allow for their absence.
            if (replenishmentMethod != null) {
                val bundle = Bundle()
                bundle.putParcelable("replenishmentMethod", replenishmentMethod)
                arguments = bundle
            }
        }
    }
}
