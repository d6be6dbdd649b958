/*
 * Cicerone screen for the card addition fragment, optionally handing it a CardAdditionRef through
 * its arguments.
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.model.CardAdditionRef
import com.gartebex.ui.main.paymentMethods.additionCard.AdditionCardFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class AdditionCardScreen(private val cardAdditionRef: CardAdditionRef? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment =
        AdditionCardFragment().also {
            // Arguments are set only when a ref is given; with null the fragment gets no bundle at
            // all.
            cardAdditionRef?.let { ref -> it.arguments = bundleOf("cardAdditionRef" to ref) }
        }
}
