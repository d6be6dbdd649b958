/*
 * Loads the rider's loyalty balance when a view attaches and lets them pick how many bonus points
 * to spend on the current trip, then submits that amount and opens the order screens. The loaded
 * Balance is kept in bonusInfo, and every selection, validation and submit method reads from it.
 * In OPTIONS mode, selectedIndex steps through the history array with previous and next. In the
 * other mode, limits come from credit, debit and balance. Both RxJava chains subscribe on the io
 * scheduler, deliver on the Android main thread, and are held in disposables so that detachView
 * can cancel them.
 */
package com.gartebex.ui.main.bonuspayment

import com.gartebex.CapabilityType
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.eventbus.ErrorHandler
import com.gartebex.eventbus.EventBus
import com.gartebex.domain.LoyaltyApi
import com.gartebex.domain.TripStateApi
import com.gartebex.model.Balance
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import com.gartebex.ui.navigation.showFailScreen
import com.gartebex.util.isNetworkError
import com.gartebex.util.parseApiError
import com.gartebex.util.runThenForward
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ru.terrakok.cicerone.Router
import java.math.BigDecimal

class BonusPaymentPresenter(
    private val loyaltyProgramUseCase: LoyaltyApi,
    private val orderUseCase: TripStateApi,
    private val rxBusCommon: EventBus,
    private val router: Router
) {
    var view: BonusPaymentView? = null
    /**
     * -1 means no option is chosen and the shown bonus is zero; otherwise it indexes into
     * bonusInfo.history.
     */
    private var selectedIndex = -1

    /**
     * Stops a second trip-id subscription while one is still pending; doFinally clears it.
     */
    private var isOrderInProgress = false
    private val disposables = CompositeDisposable()

    /**
     * Holds defaultInfo, built from zero amounts, until onBonusLoaded replaces it, so calls made
     * before loading finishes work against zero limits.
     */
    private var bonusInfo: Balance = defaultInfo

    companion object {
        private val defaultInfo = Balance(BigDecimal.ZERO, CapabilityType.VOLUNTARY, BigDecimal.ZERO, BigDecimal.ZERO,
            null)
    }

    fun attachView(bonusPaymentView: BonusPaymentView) {
        view = bonusPaymentView
        // When this returns null nothing is loaded and bonusInfo keeps its default.
        val loyaltyStatus: Single<Balance>? = loyaltyProgramUseCase.getLoyaltyStatus()
        if (loyaltyStatus != null) {
            val disposable: io.reactivex.rxjava3.disposables.Disposable = loyaltyStatus.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ onBonusLoaded(it) }, { onBonusError(it) })
            disposables.add(disposable)
        }
    }

    fun detachView() {
        selectedIndex = -1
        view = null
        // clear() rather than dispose() keeps the container usable for the next attachView.
        disposables.clear()
    }

    /**
     * Empty input counts as zero, and a trailing dot is dropped so that a half-typed "250." is
     * checked as 250.
     */
    fun isValidInput(inputBonuses: CharSequence): Boolean {
        val requestBonus: BigDecimal = if (inputBonuses.isEmpty()) BigDecimal.ZERO
        else try {
            BigDecimal(inputBonuses.toString().removeSuffix("."))
        } catch (throwable: NumberFormatException) {
            // report the parse error to every registered logger
            for (tree in timber.log.Timber.forest()) {
                tree.e(throwable)
            }
            return false
        }

        // A missing debit falls back to the balance as the limit.
        return (bonusInfo.debit ?: bonusInfo.balance) >= requestBonus
    }

    fun resetSelection() {
        selectedIndex = -1
        view?.setPreviousEnabled(false)
        // Without a history array the next button is left unchanged.
        bonusInfo.history?.let { view?.setNextEnabled(canSelectNext(it)) }
        view?.setSelectedBonus(0.toBigDecimal())
    }

    fun selectClosestOption() {
        if (bonusInfo.type == CapabilityType.OPTIONS) {
            val decimals = bonusInfo.history ?: return
            if (decimals.isEmpty()) return
            // binarySearch needs historyB sorted ascending; a balance matching no option falls
            // back to the largest option below it.
            val index = decimals.toList().binarySearch(bonusInfo.balance)
                .let { if (it >= 0) it else -it - 2 }
            // Example: history [100, 200, 300] and balance 250 gives -3, then 3 - 2 = 1, selecting
            // 200; a balance below 100 yields -1 and nothing is selected.
            if (index >= 0) {
                selectedIndex = index
                view?.setSelectedBonus(decimals[index])
                view?.setPreviousEnabled(true)
                view?.setNextEnabled(false)
            }
        } else {
            // Selects the debit capped by the balance, and does nothing when debit is null.
            bonusInfo.debit?.let { view?.setSelectedBonus(it.min(bonusInfo.balance)) }
        }
    }

    fun selectMaximum() {
        if (bonusInfo.type == CapabilityType.OPTIONS) {
            val decimals = bonusInfo.history ?: return
            if (decimals.isEmpty()) return
            view?.setSelectedBonus(decimals.first())
            view?.setPreviousEnabled(false)
            // Sets the index to the first option so that selectNext and selectPrevious continue
            // from it.
            selectedIndex = 0
            view?.setNextEnabled(canSelectNext(decimals))
        } else {
            bonusInfo.credit?.let {
                // The credit is preselected only when the balance covers it.
                if (bonusInfo.balance >= it) view?.setSelectedBonus(it)
            }
        }
    }

    /**
     * From index k > 0 this shows option k-1; from index 0 it moves to -1 and shows zero.
     */
    fun selectPrevious() {
        val decimals: Array<BigDecimal> = bonusInfo.history ?: return
        val currentIndex = selectedIndex
        selectedIndex--
        when {
            currentIndex > 0 -> view?.setSelectedBonus(decimals[selectedIndex])
            selectedIndex == -1 -> view?.setSelectedBonus(0.toBigDecimal())
        }
        view?.setNextEnabled(true)
        view?.setPreviousEnabled(selectedIndex > -1)
    }

    fun selectNext() {
        val decimals = bonusInfo.history ?: return
        // Advances only if a next option exists and the balance covers it; with history [100,
        // 200], balance 150 and index 0, the index stays at 0.
        if (decimals.size > selectedIndex + 1 && decimals[selectedIndex + 1] <= bonusInfo.balance) {
            selectedIndex++
            view?.setSelectedBonus(decimals[selectedIndex])
        }
        view?.setNextEnabled(canSelectNext(decimals))
        view?.setPreviousEnabled(selectedIndex > -1)
    }

    fun submitBonuses(s: String?) {
        // A comma is accepted as the decimal separator; null or unparsable text counts as zero.
        val bonusForPay: BigDecimal = s?.replace(",", ".")?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val minBonus: BigDecimal
        if (bonusInfo.type == CapabilityType.VOLUNTARY) {
            minBonus = bonusInfo.credit ?: bonusInfo.balance
        } else {
            minBonus = 0.toBigDecimal()
        }
        // Example: balance 500, debit 100 gives a maximum of 100; with VOLUNTARY and credit 50, an
        // input of 30 shows the too-small message and returns, while 0 is accepted.
        val maxBonus = bonusInfo.debit?.let { bonusInfo.balance.min(it) } ?: bonusInfo.balance

        if (bonusForPay > maxBonus) view?.showMessage(R.string.number_big_than_max)
        if (bonusForPay < minBonus && bonusForPay.signum() != 0) view?.showMessage(R.string.number_small_than_min)

        // Both messages may already have been shown; zero passes even outside the range, so paying
        // no bonus is always allowed.
        if (bonusForPay !in minBonus..maxBonus && bonusForPay.signum() != 0) return

        // The price is set on every accepted submit, even while an earlier request is still
        // pending.
        orderUseCase.setPrice(bonusForPay)

        if (!isOrderInProgress) {
            isOrderInProgress = true
            val disposable = orderUseCase.observeTripId()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally { resetOrderInProgress() }
                .subscribe({ onOrderCreated(it) }, { onOrderError(it) })
            disposables.add(disposable)
        }
    }

    /**
     * At index -1 this checks the first option.
     */
    private fun canSelectNext(decimals: Array<BigDecimal>): Boolean {
        val hasMoreElements = decimals.size > selectedIndex + 1
        return hasMoreElements && bonusInfo.balance >= decimals[selectedIndex + 1]
    }

    fun onBonusLoaded(info: Balance) {
        // Stored before the view is updated, so that later selection calls use the new limits.
        bonusInfo = info
        when {
            info.type == CapabilityType.VOLUNTARY -> view?.showVoluntaryMode()
            else -> view?.showOptionsMode()
        }
        view?.setAvailableBonus(info.balance)

        if (info.type == CapabilityType.OPTIONS) {
            info.history?.let { options ->
                if (options.isNotEmpty()) {
                    view?.setMinBonus(options.first())
                    when {
                        // Example: options [100, 200, 300] with balance 500 shows 300; balance 250
                        // shows 200; balance 50 gives index -1 and shows zero.
                        info.balance > options.last() -> view?.setPayableAmount(options.last())
                        else -> {
                            val index: Int = options.toList().binarySearch(info.balance)
                                .let { if (it >= 0) it else -it - 2 }

                            if (index >= 0) view?.setPayableAmount(options[index])
                            else view?.setPayableAmount(0.toBigDecimal())
                        }
                    }
                }
            }
        } else {
            info.credit?.let {
                when {
                    // A credit larger than the balance shows a minimum of zero.
                    info.balance >= it -> view?.setMinBonus(it)
                    else -> view?.setMinBonus(0.toBigDecimal())
                }
            }
            info.debit?.let { view?.setPayableAmount(it.min(info.balance)) }
        }
    }

    fun onBonusError(throwable: Throwable) {
        timber.log.Timber.e(throwable)
        view?.hideLoading()
    }

    private fun onOrderCreated(orderId: Long) {
        // The trip is confirmed and closed before any navigation.
        orderUseCase.confirmTrip()
        orderUseCase.closeTrip()

        // Resets the navigation chain to the orders list, then moves forward to processing for
        // orderId and hides loading in the callback.
        router.newRootScreen(OrdersListScreen())
        router.runThenForward(OrderProcessingScreen(orderId)) { view?.hideLoading() }
    }

    private fun onOrderError(throwable: Throwable) {
        // A null parse result falls through to the fail screen.
        val tariffApiFailure = throwable.parseApiError()
        when {
            // this API error code is reported on the bus instead of opening the fail screen
            tariffApiFailure?.code == (-10070) -> {
                rxBusCommon.post(ErrorHandler())
                view?.hideLoading()
            }
            else -> {
                timber.log.Timber.e(throwable)
                // The network check picks the connection-error variant of the fail screen.
                showFailScreen(FailScreenData("departureMapFragment", isConnectionError = throwable.isNetworkError()), router)
                view?.hideLoading()
            }
        }
    }

    private fun resetOrderInProgress() {
        // Runs through doFinally on success, error or disposal, so the next submit can subscribe
        // again.
        isOrderInProgress = false
    }
}
