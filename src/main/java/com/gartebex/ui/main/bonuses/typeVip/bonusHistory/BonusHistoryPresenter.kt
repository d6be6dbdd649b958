/*
 * Drives the bonus history screen from two independent server loads: bonus transactions fetched
 * page by page, keyed by the id of the last one shown, and per-day statistics split into month
 * pages. Both loads start on the first view attach. Any failed load replaces the current screen
 * with a failure screen that records whether the error came from the network. Month paging keeps
 * all statistics in memory and moves a (year, month) cursor over them. After each move it tells
 * the view whether older or newer months remain.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import com.gartebex.model.BonusTransaction
import com.gartebex.model.DayStat
import com.gartebex.mapping.toDtoSubscription
import com.gartebex.domain.LoyaltyApi
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusInfoScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.util.isNetworkError
import moxy.InjectViewState

@InjectViewState
class BonusHistoryPresenter(

    private val loyaltyProgramUseCase: LoyaltyApi,
    private val router: ru.terrakok.cicerone.Router

) : BasePresenter<BonusHistoryView>() {

    /**
     * All day statistics from the last non-empty refresh, sorted ascending by year and then by
     * month. Every month page is filtered from this list.
     */
    private val transactions = ArrayList<DayStat>()
    /**
     * The next page request passes this id. It stays 0 until a non-empty page arrives.
     */
    private var lastTransactionId = 0L
    /**
     * Year and month of the month page on screen. Both stay 0 until a refresh brings statistics.
     */
    private var currentYear = 0
    private var currentMonth = 0

    private fun onTransactionsLoaded(transactionList: List<BonusTransaction>) {
        // An empty first page leaves both the id and the view untouched.
        if (transactionList.isNotEmpty()) {
            lastTransactionId = transactionList.last().id
            viewState.showTransactions(transactionList as ArrayList<BonusTransaction>)
        }
    }

    private fun onFirstLoadError(t: Throwable) {
        timber.log.Timber.e(t)
        router.replaceScreen(
            FailScreen(
                FailScreenData(
                    previousScreenKey = "bonusesTypeVipFragment",
                    isConnectionError = t.isNetworkError()
                )
            )
        )
    }

    private fun onLoadMoreError(t: Throwable) {
        timber.log.Timber.e(t)
        router.replaceScreen(
            FailScreen(
                FailScreenData(
                    previousScreenKey = "bonusesTypeVipFragment",
                    isConnectionError = t.isNetworkError()
                )
            )
        )
    }

    private fun onLoadMoreSuccess(transactionList: ArrayList<BonusTransaction>) {
        // An empty page keeps the old id, so a later loadMore requests the same page again.
        if (transactionList.isEmpty()) return
        lastTransactionId = transactionList.last().id
        viewState.showTransactions(transactionList)
    }

    private fun onRefreshSuccess(items: List<DayStat>) {
        if (items.isNotEmpty()) {
            transactions.clear()
            transactions.addAll(items)
            // The ascending order makes the last element the newest month, which becomes the
            // starting page.
            transactions.sortWith(
                Comparator { f: DayStat, s: DayStat ->
                    compareBy(DayStat::year, DayStat::month).compare(f, s)
                }
            )
            currentYear = transactions.last().year
            currentMonth = transactions.last().month
            transactions.filter {
                it.year == currentYear && it.month == currentMonth
            }.let {
                viewState.showFilteredTransactions(ArrayList(it))
            }
            viewState.updateNavigation(isOldestPage(), isNewestPage())
        }
    }

    /**
     * True when no statistic lies in a month after the cursor, either in a later year or in the
     * same year with a greater month.
     */
    private fun isNewestPage() = transactions.none { (it.year >= currentYear && it.month > currentMonth) || it.year > currentYear }

    /**
     * Mirror of isNewestPage: true when no statistic lies in a month before the cursor.
     */
    private fun isOldestPage() = transactions.none { (it.year <= currentYear && it.month < currentMonth) || it.year < currentYear }

    fun goBack() = router.exit()

    fun openBonusInfo() = router.navigateTo(BonusInfoScreen())

    /**
     * Requests the transactions after lastTransactionId and converts each with toDtoSubscription
     * before showing them.
     */
    fun loadMore() = subscribe(
        single = loyaltyProgramUseCase.getBonusHistory(lastTransactionId),
        onSuccess = { onLoadMoreSuccess(it.mapTo(ArrayList()) { transaction -> transaction.toDtoSubscription() }) },
        onError = { onLoadMoreError(it) }
    )

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Passes null instead of an id to fetch the first page.
        subscribe(
            single = loyaltyProgramUseCase.getBonusHistory(null).map(BonusHistoryItemsMapper.INSTANCE),
            onSuccess = { onTransactionsLoaded(it as List<BonusTransaction>) },
            onError = { onFirstLoadError(it) }
        )
        // Independent of the transaction load above. Its result fills the month pages.
        subscribe(
            single = loyaltyProgramUseCase.getDriverReviews().map(BonusHistoryEntriesMapper.INSTANCE),
            onSuccess = { onRefreshSuccess(it as List<DayStat>) },
            onError = { onFirstLoadError(it) }
        )
    }

    /**
     * Moves the cursor to the earliest month after it. With sorted months A < B < C and the cursor
     * on A, the filter keeps B and C, and the first of them, B, becomes current.
     */
    fun showNewerPage() {
        if (isNewestPage()) return
        transactions.filter {
            (it.year == currentYear && it.month > currentMonth) || it.year > currentYear
        }.sortedWith(Comparator { f, s ->
            compareBy(DayStat::year, DayStat::month).compare(f, s)
        }).let {
            // With no later month, the view gets an empty list and the cursor stays where it is.
            if (it.isEmpty())
                return@let ArrayList<DayStat>()
            currentYear = it.first().year
            currentMonth = it.first().month
            ArrayList(it.filter { stat -> stat.year == currentYear && stat.month == currentMonth })
        }.let {
            viewState.showFilteredTransactions(it)
        }
        viewState.updateNavigation(isOldestPage(), isNewestPage())
    }

    /**
     * Moves the cursor to the latest month before it. With A < B < C and the cursor on C, the
     * filter keeps A and B, and the last of them, B, becomes current.
     */
    fun showOlderPage() {
        if (isOldestPage()) return
        transactions.filter {
            (it.year == currentYear && it.month < currentMonth) || it.year < currentYear
        }.sortedWith(Comparator { f, s ->
            compareBy(DayStat::year, DayStat::month).compare(f, s)
        }).let {
            if (it.isEmpty())
                return@let ArrayList<DayStat>()
            currentYear = it.last().year
            currentMonth = it.last().month
            ArrayList(it.filter { stat -> stat.year == currentYear && stat.month == currentMonth })
        }.let {
            viewState.showFilteredTransactions(it)
        }
        viewState.updateNavigation(isOldestPage(), isNewestPage())
    }
}
