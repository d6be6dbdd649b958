/*
 * Cicerone screen that creates a new BonusPaymentFragment each time it is opened.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.bonuspayment.BonusPaymentFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class BonusPaymentScreen : SupportAppScreen() {

    override fun getFragment(): Fragment = BonusPaymentFragment()
}
