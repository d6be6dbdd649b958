/*
 * Horizontal, snapping list of tariffs that serves as the presenter's TariffsView and forwards
 * estimate results to a TariffRecyclerListener. It keeps the ids of tariffs whose item views are
 * attached. Each refresh asks the presenter for estimates of those ids plus the selected one.
 * Adapter selection and position events come back through the two bridges, so a user tap loads
 * that tariff's estimate and scrolls to it. attachPresenter must run before anything that reaches
 * the presenter, because the field is lateinit.
 */
package com.gartebex.ui.customView.tariffsRecycler

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.model.EstimationOrder
import com.gartebex.model.Point2
import com.gartebex.model.Tariff

class TariffRecycler constructor(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs), TariffsView {

    private val adapter = TariffsAdapter()
    /**
     * Ids of tariffs on screen, filled from the view tags that bind sets and removed again on
     * detach.
     */
    private val visibleIds = arrayListOf<Long>()

    private var listener: TariffRecyclerListener? = null
    private var positionListener: PositionListener? = null
    private lateinit var presenter: TariffsPresenter

    init {
        setAdapter(adapter)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setItemAnimator(TariffItemAnimator())

        setHasFixedSize(true)

        TariffSnapHelper().attachToRecyclerView(this)

        addOnScrollListener(TariffScrollListener(this))

        adapter.selectionListener = SelectionBridge(this)
        adapter.positionListener = PositionBridge(this)
    }

    /**
     * Estimate times are ignored by this view.
     */
    override fun setEstimateTime(id: Long, time: Int) = Unit

    override fun showLoading(id: Long) {
        listener?.onLoadingStarted(id)
    }

    override fun setEstimates(tariffToEstimateMap: Map<Long, EstimationOrder>) {
        adapter.setEstimates(tariffToEstimateMap)

        listener?.onEstimatesChanged(tariffToEstimateMap)
    }

    override fun showEstimate(id: Long, estimateOrder: EstimationOrder, route: List<Point2>, price: Double?) {
        // Estimates for ids that are no longer in the adapter's list are dropped.
        val tariff = adapter.findTariff(id) ?: return

        listener?.onEstimateShown(tariff, estimateOrder, route, price)
    }

    fun attachPresenter(presenter: TariffsPresenter) {
        this.presenter = presenter
        presenter.attachView(this)
    }

    fun onItemShown(position: Int) {
        val id = adapter.getItemId(position)
        // The check keeps a single entry per id on this path.
        if (!visibleIds.contains(id)) {
            visibleIds.add(id)
        }

        refreshEstimates()
    }

    fun getPositionListener() = positionListener

    /**
     * Clearing the cache first makes the presenter fetch every requested id again.
     */
    fun reloadEstimates() {
        presenter.clearEstimates()
        refreshEstimates()
    }

    /**
     * A null id falls back to the selected tariff's id.
     */
    fun refreshEstimates(tariffId: Long? = null) {
        presenter.loadEstimatesFor(visibleIds, tariffId ?: adapter.getSelectedItemId())
    }

    fun scrollToSelected() {
        try {
            smoothScrollToPosition(adapter.selectedPosition)
        } catch (e: Exception) {
        }
    }

    fun selectPosition(position: Int) {
        adapter.selectPosition(position, true)
    }

    fun setCurrencyAndPrice(currencySign: String, priceFrom: String) {
        adapter.currencySign = currencySign
        adapter.priceFrom = priceFrom
    }

    fun setListener(listener: TariffRecyclerListener?) {
        this.listener = listener
    }

    fun setTariffs(tariffs: List<Tariff>) {
        adapter.setTariffs(tariffs)
    }

    fun setPositionListener(positionListener: PositionListener?) {
        this.positionListener = positionListener
    }

    fun requestEstimate(id: Long) {
        presenter.loadEstimate(id)
    }

    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)
        val id = child.tag

        // Views without a Long tag are skipped, and so is the id -1.
        if(id !is Long || id == -1L) return

        visibleIds.add(id)
    }

    override fun onChildDetachedFromWindow(child: View) {
        val id = child.tag

        if(id is Long) {
            visibleIds.remove(id)
        }

        super.onChildDetachedFromWindow(child)
    }
}
