/*
 * Loads the replenishment methods for the selection screen, tracks the selected one and pushes
 * results to the view through Moxy's viewState. Each view attach zips the tariff list with the
 * promo info and maps them into payment methods. It then shows the personal account balance and
 * the debt methods, and restores the previous selection by id. Any failed request is logged and
 * replaced by the fail screen through the router.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import com.gartebex.mapping.CardPaymentMethod
import com.gartebex.mapping.DebtPaymentMethod
import com.gartebex.mapping.OtherPaymentMethod
import com.gartebex.mapping.PaymentMethod
import com.gartebex.model.CardAdditionRef
import com.gartebex.repository.impl.CardOrderRepository
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AdditionCardScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.util.isNetworkError
import ru.terrakok.cicerone.Router
import timber.log.Timber
import moxy.InjectViewState

@InjectViewState
class ReplenishmentSelectionPresenter(
    private val router: Router,
    private val payInfoUseCase: CardOrderRepository
) : BasePresenter<ReplenishmentSelectionView>() {

    /**
     * Set only by a successful load; selectPaymentMethod reads it, so it needs a load to have
     * finished first.
     */
    private lateinit var replenishmentMethodList: List<PaymentMethod>

    /**
     * Survives reloads, so a reload can re-select the same method by id.
     */
    private var selectedMethod: DebtPaymentMethod? = null

    override fun attachView(view: ReplenishmentSelectionView) {
        super.attachView(view)
        // A load starts on every attach, so returning to the screen refreshes the list.
        loadReplenishmentMethods()
    }

    private fun loadReplenishmentMethods() {
        val zip = io.reactivex.rxjava3.kotlin.Singles.zip(
            payInfoUseCase.getTariffList(),
            payInfoUseCase.getPromoInfo()
        ).map(ReplenishmentSelectionMapper.INSTANCE) as io.reactivex.rxjava3.core.Single<List<PaymentMethod>>

        subscribeSingle(zip, { paymentMethods ->
            val personalAccountMethod =
                paymentMethods.firstOrNull { it is OtherPaymentMethod } as OtherPaymentMethod
            viewState.showPersonalAccountBalance(personalAccountMethod.balance)
            replenishmentMethodList = paymentMethods.filterIsInstance<DebtPaymentMethod>()
            viewState.showPaymentMethods(replenishmentMethodList)
            // Position of the previously selected method, 0 when it is no longer in the list
            var lastMethodPosition = 0
            replenishmentMethodList.forEach {
                // A null id never matches. If the previous selection had id 7 and now sits at
                // index 2, the position becomes 2.
                if (it.id != null && it.id == selectedMethod?.id) {
                    lastMethodPosition = replenishmentMethodList.indexOf(it)
                }
            }
            // The highlight is sent even when the list is empty, where it stays 0.
            viewState.highlightPosition(lastMethodPosition)

            if (replenishmentMethodList.isNotEmpty()) {
                // If the previous method is gone, the first method becomes the selection.
                selectedMethod = replenishmentMethodList[lastMethodPosition] as DebtPaymentMethod
                viewState.showContent()
            } else viewState.showEmptyState()
        }, { onLoadMethodsError(it) })
    }


    private fun onLoadMethodsError(e: Throwable) {
        Timber.e(e)
        showError(e)
    }

    private fun showError(e: Throwable) {
        // The fail screen receives this screen's key, the current selection and whether the error
        // was a network one.
        com.gartebex.ui.navigation.showFailScreen(
            FailScreenData(
                previousScreenKey = "replenishmentSelectionFragment",
                previousScreenParcelable = selectedMethod,
                isConnectionError = e.isNetworkError()
            ),
            router
        )
    }

    fun addNewCard() {
        subscribeSingle(payInfoUseCase.getPaymentCards(), { cardData ->
            router.navigateTo(
                AdditionCardScreen(CardAdditionRef(cardData.redirectUrl, cardData.vendor))
            )
        }, { onAddCardError(it) })
    }

    private fun onAddCardError(e: Throwable) {
        Timber.e(e)
        showError(e)
    }

    fun goBack() {
        router.exit()
    }

    fun deleteSelectedMethod() {
        // Does nothing without a selected id; otherwise the id, converted with toLong, goes to
        // activatePromo.
        if (selectedMethod?.id != null) {
            val promoId = selectedMethod!!.id!!.toLong()
            subscribeCompletable(
                payInfoUseCase.activatePromo(promoId),
                { onMethodDeleted() },
                { onDeleteError(it) })
        }
    }

    private fun onMethodDeleted() {
        // The reload re-selects by id and falls back to the first method when the old one is gone.
        loadReplenishmentMethods()
        viewState.showDeleteSuccess()
    }

    private fun onDeleteError(e: Throwable) {
        Timber.e(e)
        showError(e)
    }

    fun closeScreen() {
        router.exit()
    }

    fun selectPaymentMethod(paymentMethod: PaymentMethod) {
        // Only card methods change the selection; indexOfFirst compares with equals and yields -1
        // when there is no match.
        if (paymentMethod is CardPaymentMethod) {
            selectedMethod = paymentMethod
            viewState.highlightPosition(replenishmentMethodList.indexOfFirst { it == paymentMethod })
        }
    }

    fun selectReplenishmentMethod(replenishmentMethod: DebtPaymentMethod) {
        // Changes the selection without sending a highlight to the view.
        selectedMethod = replenishmentMethod
    }
}
