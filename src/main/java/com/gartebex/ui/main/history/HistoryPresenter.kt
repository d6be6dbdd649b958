/*
 * Keeps the paged order history for HistoryFragment and navigates to order details. loadNextPage
 * appends pages of 15 to items, the list the fragment's adapter reads. attachView removes one
 * order whenever historyUseCase.userId holds an id. Both edit the list on the main thread and then
 * tell the view how to refresh.
 */
package com.gartebex.ui.main.history

import com.gartebex.domain.HistoryApi
import com.gartebex.model.ShortOrderInfo
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.HistoryDetailsScreen
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single
import ru.terrakok.cicerone.Router
import timber.log.Timber
import moxy.InjectViewState
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

@InjectViewState
class HistoryPresenter(
        private val router: Router,
        private val historyUseCase: HistoryApi
) : BasePresenter<OrderHistoryView>() {

    private val items: MutableList<ShortOrderInfo> = mutableListOf()
    private var isLoading: Boolean = false
    private var endReached: Boolean = false

    override fun attachView(view: OrderHistoryView?) {
        super.attachView(view)
        val orderId = historyUseCase.userId
        if (orderId != null) {
            // Find the order off the main thread and drop it from the list
            val snapshot = items.toList()
            val disposable = Single.fromCallable(Callable {
                snapshot.indexOfFirst { it.id == orderId }
            }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ position -> if (position > -1) {
                        items.removeAt(position)
                        viewState.removeItem(position)
                    }}, ThrowableLogConsumer.INSTANCE)
            disposable.addTo(compositeDisposable)
            // Cleared at once so a later attach does not search for the same id again.
            historyUseCase.userId = null
        }
    }

    /**
     * Returns the live list, not a copy, so the caller sees every later addition and removal.
     */
    fun getItems(): MutableList<ShortOrderInfo> {
        return items
    }

    fun onOrderClicked(shortOrderInfo: ShortOrderInfo) {
        router.navigateTo(HistoryDetailsScreen(shortOrderInfo))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadNextPage()
    }

    fun goBack() {
        router.exit()
    }

    fun loadNextPage() {
        // Calls are dropped while a page is loading and after an empty page has set endReached.
        if (!isLoading && !endReached) {
            isLoading = true
            // This is the paging cursor: null for the first page, then the id of the last loaded
            // order. For example, after 15 orders the next request asks for 15 more after the
            // 15th.
            val lastOrderId = items.lastOrNull()?.id
            execute(historyUseCase.getHistoryOrders(lastOrderId, 15)
                    !!.delay(200L, TimeUnit.MILLISECONDS), { historyList ->
                        if (historyList.isEmpty()) {
                            endReached = true
                        } else {
                            items.addAll(historyList)
                            viewState.showProgress()
                            isLoading = false
                        }
                    }, { e ->
                        Timber.e(e)
                        isLoading = false
                        viewState.showEmptyState()
                    })
        }
    }
}
