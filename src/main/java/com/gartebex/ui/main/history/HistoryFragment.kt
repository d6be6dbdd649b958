/*
 * Shows the order history in a RecyclerView backed by the presenter's own item list. The presenter
 * appends pages to that list or removes entries from it, then calls showProgress or removeItem,
 * which only notify the adapter. A failed load shows a network-error toast.
 */
package com.gartebex.ui.main.history

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.showToastRes
import moxy.presenter.InjectPresenter

class HistoryFragment : BaseFragment(), OrderHistoryView {

    @InjectPresenter
    lateinit var presenter: HistoryPresenter

    /**
     * The adapter is held by the fragment, so it outlives each view; stable ids are set before it
     * is attached to any RecyclerView.
     */
    private val adapter: OrderHistoryAdapter
            = OrderHistoryAdapter(parameterizedAction = { shortOrderInfo ->
                presenter.onOrderClicked(shortOrderInfo = shortOrderInfo)
            })
            .apply { setHasStableIds(true) }

    override val layoutResId: Int get() = R.layout.fragment_history

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, navigationOnClickListener = HistoryClickListener(this))
        val rv = view.findViewById<RecyclerView>(R.id.fragmentHistoryRecyclerView)
        adapter.submitHistory(presenter.getItems())
        rv.adapter = adapter
        rv.setHasFixedSize(true)
        rv.addOnScrollListener(HistoryScrollListener(this))
    }

    override fun onDestroyView() {
        // Detaching the adapter stops the destroyed RecyclerView from staying registered with an
        // adapter that survives it.
        view?.findViewById<RecyclerView>(R.id.fragmentHistoryRecyclerView)?.adapter = null
        super.onDestroyView()
    }

    override fun showProgress() {
        adapter.notifyDataSetChanged()
    }

    override fun showEmptyState() {
        showToastRes(R.string.error_network)
    }

    override fun removeItem(position: Int) {
        adapter.notifyItemRemoved(position)
    }
    companion object {
        const val INITIAL_OFFSET = 0
    }
}
