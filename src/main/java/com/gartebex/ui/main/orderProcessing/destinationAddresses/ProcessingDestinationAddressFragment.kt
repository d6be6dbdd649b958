/*
 * Shows an order's destination stops in a reorderable, removable list, while
 * ProcessingDestinationAddressPresenter owns the data. Addresses arrive as fragment arguments in
 * onCreate, and the presenter sends the current stops back through showAddresses. Row moves and
 * removals go to the presenter by position, and a back press hands the exit to the presenter's
 * save step.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.Address2
import com.gartebex.model.ClientAddress
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesAdapter
import com.gartebex.ui.main.orderCreation.destinationAddresses.touch.ItemMoveCallback
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.fragment_destination_addresses.*
import moxy.presenter.InjectPresenter

class ProcessingDestinationAddressFragment : BaseFragment(),
    ProcessingDestinationAddressView, DestinationAddressesAdapter.DestinationAddressesCallback {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @InjectPresenter
    lateinit var presenter: ProcessingDestinationAddressPresenter

    private val layoutId = R.layout.fragment_destination_addresses
    private val adapter = DestinationAddressesAdapter(this)
    /**
     * Wraps the same adapter, but handles no gestures until it is attached to the RecyclerView in
     * onViewCreated.
     */
    private val itemTouchHelper = ItemTouchHelper(ItemMoveCallback(adapter))

    override val layoutResId get() = layoutId

    /**
     * Always returns true, so back never pops the screen directly; saveAddresses exits either at
     * once or after its server call succeeds.
     */
    override fun consumeBackPress(): Boolean {
        presenter.saveAddresses()
        return true
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) =
        presenter.moveAddress(fromPosition, toPosition)

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) =
        itemTouchHelper.startDrag(viewHolder)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no such key, the order id is 0.
        val orderId = arguments?.getLong("orderId", 0) ?: 0
        // Each element is cast to ClientAddress, so a Parcelable of another type throws
        // ClassCastException. Without the array, setAddresses is never called and the presenter
        // keeps its empty defaults.
        val addresses = arguments?.getParcelableArray("addresses")
            ?.map { (it as ClientAddress) }
        if (addresses != null) presenter.setAddresses(orderId, addresses)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, navigationOnClickListener = ProcessingDestinationAddressClickListener(this))
        fragmentDestinationAddressesRecyclerView.adapter = adapter
        itemTouchHelper.attachToRecyclerView(fragmentDestinationAddressesRecyclerView)
        fragmentDestinationAddressesAddAddressImageView.setOnClickAction {
            presenter.openAddressSearch()
        }
    }

    override fun showAddresses(addresses: List<Address2>) {
        // Rows are made removable before the list is set, and toMutableList hands the adapter its
        // own copy to reorder or shrink.
        adapter.setRemovable(true)
        adapter.setAddresses(addresses.toMutableList())
    }

    override fun onAddressClicked(address: Address2) {
    }

    override fun onItemRemoved(position: Int) {
        presenter.removeAddress(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
