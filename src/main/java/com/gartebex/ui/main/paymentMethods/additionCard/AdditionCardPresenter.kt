/*
 * Keeps the card addition reference and, when the first view attaches, asks it to load the
 * redirect URL. setCardAdditionRef must run before that attach, or nothing is shown. closeScreen
 * exits through the router.
 */
package com.gartebex.ui.main.paymentMethods.additionCard

import com.gartebex.model.CardAdditionRef
import com.gartebex.ui.common.base.BasePresenter
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class AdditionCardPresenter(
        private val router: Router
) : BasePresenter<AdditionCardView>() {

    fun closeScreen() {
        router.exit()
    }

    private var cardRef: CardAdditionRef? = null

    fun setCardAdditionRef(cardAdditionRef: CardAdditionRef) {
        this.cardRef = cardAdditionRef
    }


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Stays null if no reference was ever set.
        cardRef?.let {
            viewState.showRedirectUrl(it.redirectUrl)
        }
    }
}
