/*
 * Hosts the destination address list screen and wires it to DestinationAddressesPresenter. The
 * adapter and ItemTouchHelper are created with the fragment, attached to the RecyclerView in
 * onViewCreated and detached in onDestroyView. Adapter callbacks for clicks, moves and removals go
 * to the presenter, and drag starts go to the touch helper. Views are looked up through viewCache,
 * which must be cleared whenever the view is destroyed.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.Address2
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesAdapter.DestinationAddressesCallback
import com.gartebex.ui.main.orderCreation.destinationAddresses.touch.ItemMoveCallback
import com.gartebex.util.setOnClickAction

import moxy.presenter.InjectPresenter

class DestinationAddressesFragment : BaseFragment(), DestinationAddressesView, DestinationAddressesCallback {

	@InjectPresenter
	lateinit var presenter: DestinationAddressesPresenter

	override val layoutResId: Int = R.layout.fragment_destination_addresses
	private val addressesAdapter = DestinationAddressesAdapter(this)
	private val itemTouchHelper = ItemTouchHelper(ItemMoveCallback(addressesAdapter))
	val viewCache: MutableMap<Int, View> = LinkedHashMap()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupToolbar(findCachedViewById(R.id.toolbar) as Toolbar, navigationOnClickListener = DestinationAddressesClickListener(this))
		(findCachedViewById(R.id.fragmentDestinationAddressesRecyclerView) as RecyclerView).apply {
			adapter = addressesAdapter
		}
		itemTouchHelper.attachToRecyclerView(findCachedViewById(R.id.fragmentDestinationAddressesRecyclerView) as RecyclerView?)

		(findCachedViewById(R.id.fragmentDestinationAddressesAddAddressImageView) as FloatingActionButton).setOnClickAction {
			presenter.addAddress()
		}
	}

	/**
	 * The removable argument feeds setShowNames and advanced feeds setRemovable. The list is
	 * copied, so the adapter's in-place edits leave the caller's list alone.
	 */
	override fun showAddresses(addresses: List<Address2>, removable: Boolean, advanced: Boolean) {
		addressesAdapter.setShowNames(removable)
		addressesAdapter.setRemovable(advanced)
		addressesAdapter.setAddresses(addresses.toMutableList())
	}

	/**
	 * The helper and adapter are detached before super, and the cache is cleared afterwards, so a
	 * recreated view gets fresh lookups instead of old views.
	 */
	override fun onDestroyView() {
		itemTouchHelper.attachToRecyclerView(null)
		(findCachedViewById(R.id.fragmentDestinationAddressesRecyclerView) as RecyclerView?)?.adapter = null
		super.onDestroyView()
		viewCache.clear()
	}

	override fun onAddressClicked(address: Address2) {
		presenter.editAddress(address)
	}

	override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
		itemTouchHelper.startDrag(viewHolder)
	}

	override fun onItemMoved(fromPosition: Int, toPosition: Int) {
		presenter.moveAddress(fromPosition, toPosition)
	}

	override fun onItemRemoved(position: Int) {
		presenter.removeAddress(position)
	}

	fun clearViewCache() {
		viewCache.clear()
	}

	// Looks a view up once and keeps it until the view is destroyed
	fun findCachedViewById(id: Int): View? {
		var cachedView = viewCache[id]
		if (cachedView == null) {
			// When there is no view, null is returned without caching, so a later call made after
			// the view exists looks the id up again.
			cachedView = view?.findViewById<View>(id) ?: return null
			viewCache[id] = cachedView
		}
		return cachedView
	}

	companion object {
		const val NONE = 0
	}
}
