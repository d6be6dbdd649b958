/*
 * Loads tariff estimates through OrderRepository, caches them by tariff id and pushes them to an
 * attached TariffsView. Requests run on the io scheduler and deliver on the main thread. Starting
 * a new request disposes the previous one, so only the latest result reaches the view. attachView
 * must come before loads for their results to be seen, and detachView disposes pending work but
 * keeps the cache.
 */
package com.gartebex.ui.customView.tariffsRecycler

import com.gartebex.model.EstimationOrder
import com.gartebex.model.EstimationsOrder
import com.gartebex.model.Point2
import com.gartebex.domain.OrderRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class TariffsPresenter(private val estimationsUseCase: OrderRepository) {

    private var tariffsView: TariffsView? = null

    private val disposables = CompositeDisposable()
    private val estimates = mutableMapOf<Long, EstimationOrder>()
    /**
     * Handle of the latest request, kept so the next request can cancel it.
     */
    private var subscription: Disposable? = null

    private var route: List<Point2>? = null
    private var price: Double? = null

    fun attachView(tariffsView: TariffsView) {
        this.tariffsView = tariffsView
    }

    fun detachView() {
        disposables.clear()
        subscription = null
        tariffsView = null
    }

    fun clearEstimates() = estimates.clear()

    /**
     * Requests only the ids missing from the cache. With visible [1, 2], selected 3 and a cache
     * holding 1, it fetches [2, 3]. With nothing missing, it shows the cache again at once.
     */
    fun loadEstimatesFor(tariffIds: List<Long>, id: Long) {
        val ids = arrayListOf<Long>()
        ids.addAll(tariffIds)

        // The id -1 means no selected tariff and is not added.
        if (!tariffIds.contains(id) && id != -1L) ids.add(id)

        if (estimates.isEmpty()) {
            loadEstimates(ids, id)
        } else {
            val requestIds = arrayListOf<Long>()

            ids.forEach {
                if (!estimates.containsKey(it)) {
                    requestIds.add(it)
                }
            }

            if (requestIds.isEmpty()) {
                tariffsView?.setEstimates(estimates)

                showEstimateFor(id)
                showEstimateTime(id)
            } else {
                loadEstimates(requestIds, id)
            }
        }
    }

    fun loadEstimate(id: Long) {
        // CompositeDisposable.remove also disposes, which cancels the previous request.
        subscription?.let { disposables.remove(it) }
        subscription = subscribe(estimationsUseCase.getOrder(id), {
            onEstimationsLoaded(it, id)
        }, { timber.log.Timber.e(it) })
    }

    private fun loadEstimates(ids: List<Long>, selectedId: Long) {
        subscription?.let { disposables.remove(it) }
        tariffsView?.showLoading(selectedId)
        subscription = subscribe(estimationsUseCase.getOrdersById(ids), {
            onEstimationsLoaded(it, selectedId)
        }, { timber.log.Timber.e(it) })
    }

    private fun onEstimationsLoaded(estimationsOrder: EstimationsOrder, estimationTariffId: Long) {
        route = estimationsOrder.route
        // The price field takes the order's distance value.
        price = estimationsOrder.distance

        // Each loaded submission time is converted in place, so 150 becomes 2 and 45 becomes 1.
        // The entry then replaces any cached one for its tariff.
        estimationsOrder.estimationOrder.forEach {
            // seconds to minutes, at least one minute; -1 when unknown
            it.submissionTime = ((it.submissionTime?.div(60))?.let { if (it == 0L) 1 else it.toInt() } ?: -1).toLong()

            estimates[it.tariffId] = it
        }

        this.tariffsView?.setEstimates(estimates)

        showEstimateTime(estimationTariffId)
        showEstimateFor(estimationTariffId)
    }

    private fun showEstimateFor(id: Long) {
        val estimateOrder = estimates[id]
        val route = route
        val price = price

        // Nothing is shown until both this tariff's estimate and a route exist; price may stay
        // null.
        if (estimateOrder != null && route != null) {
            tariffsView?.showEstimate(id, estimateOrder, route, price)
        }
    }

    private fun showEstimateTime(id: Long) {
        tariffsView?.setEstimateTime(id, estimates[id]?.submissionTime?.toInt() ?: -1)
    }

    private fun <T> subscribe(single: Single<T>?, onSuccess: ((T) -> Unit), onError: ((Throwable) -> Unit)): Disposable? {
        // A null Single from the repository leaves no subscription and no callback.
        if (single == null) return null
        val disposable = single.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onSuccess, onError)
        disposables.add(disposable)
        return disposable
    }
}
