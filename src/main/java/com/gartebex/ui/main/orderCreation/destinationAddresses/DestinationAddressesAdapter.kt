/*
 * Shows the trip's destination addresses in a RecyclerView and lets the user open, drag and remove
 * them. setAddresses diffs a new list against the held one. onItemMoved and removeItem change the
 * held list directly, notify the RecyclerView and then report the change through
 * DestinationAddressesCallback. The isRemovable flag and itemCount together decide whether the
 * last address can be removed.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.Address2
import com.gartebex.ui.main.orderCreation.destinationAddresses.touch.ItemMoveListener
import com.gartebex.util.setOnClickAction

class DestinationAddressesAdapter(val callback: DestinationAddressesCallback) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemMoveListener {

	/**
	 * The list is held by reference. setAddresses replaces it with the caller's list, and later
	 * moves and removals edit that list in place.
	 */
	private var addresses: MutableList<Address2> = mutableListOf()
	private var isRemovable: Boolean = false
	private var showNames: Boolean = false

	init {
		setHasStableIds(false)
	}

	override fun getItemCount() = addresses.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return AddressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_addresses_destination, parent, false))
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val addressViewHolder = holder as AddressViewHolder
		val address = addresses[position]
		val itemView = addressViewHolder.itemView
		// Listeners are set again on every bind because a holder is reused for other rows, and
		// each lambda captures this row's address.
		itemView.setOnClickAction {
			callback.onAddressClicked(address)
		}
		itemView.findViewById<ImageView>(R.id.itemAddressesDestinationRemoveImageView)!!
			.setOnClickAction(action = AdapterPositionClickAction(this, addressViewHolder))
		// Example: with names shown and a non-empty fullAddress, the row shows fullAddress;
		// otherwise it shows the first non-empty of street and house, then displayName, else the
		// point_to_maps string.
		itemView.findViewById<TextView>(R.id.itemAddressesDestinationNameTextView)!!.text =
			when {
				isShowingNames() && address.fullAddress.isNotEmpty() -> address.fullAddress
				address.getStreetAndHouse().isNotEmpty() -> address.getStreetAndHouse()
				address.displayName.isNotEmpty() -> address.displayName
				else -> itemView.context.getString(R.string.point_to_maps)
			}
		itemView.findViewById<ImageView>(R.id.itemAddressesDestinationRemoveImageView)!!.visibility =
			when {
				// With a single row, the remove icon is hidden unless removal is allowed, which
				// matches the early return in removeItem.
				itemCount != 1 || isRemovable -> View.VISIBLE
				else -> View.GONE
			}
		itemView.findViewById<ImageView>(R.id.itemAddressesDestinationListImageView)!!
			.setOnTouchListener(DestinationTouchListener(this, addressViewHolder))
	}

	fun setShowNames(showNames: Boolean) {
		this.showNames = showNames

	}


	inner class AddressDiffCallback(
		private val oldList: List<Address2>,
		private val newList: List<Address2>,
	) : DiffUtil.Callback() {

		/**
		 * Identity and contents both use equality, so an address whose value changes is dispatched
		 * as a removal plus an insertion.
		 */
		override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
			return (oldList[oldItemPosition] == newList[newItemPosition])
		}

		override fun getOldListSize(): Int {
			return oldList.size
		}

		override fun getNewListSize(): Int {
			return newList.size
		}

		override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
			return oldList[oldItemPosition] == newList[newItemPosition]
		}
	}

	/**
	 * Swaps the two entries rather than shifting the ones between them; for neighbours such as 1
	 * and 2, the result equals a move.
	 */
	override fun onItemMoved(fromPosition: Int, toPosition: Int) {
		if (fromPosition == toPosition) {
			return
		}
		val tmp = addresses[fromPosition]
		addresses[fromPosition] = addresses[toPosition]
		addresses[toPosition] = tmp
		notifyItemMoved(fromPosition, toPosition)
		callback.onItemMoved(fromPosition, toPosition)
	}

	fun isShowingNames(): Boolean {
		return showNames
	}

	fun removeItem(adapterPosition: Int) {
		if (itemCount == 1 && !isRemovable) return

		addresses.removeAt(adapterPosition)
		// When one row remains, it must rebind so that its remove icon hides, and a plain removal
		// notice would not trigger that rebind.
		if (itemCount == 1) {
			notifyDataSetChanged()
		} else {
			notifyItemRemoved(adapterPosition)
		}
		callback.onItemRemoved(adapterPosition)
	}

	fun setRemovable(removable: Boolean) {
		this.isRemovable = removable
	}

	fun setAddresses(addresses: MutableList<Address2>) {
		// The diff is taken between the held list and the new one before the reference is swapped.
		val result = DiffUtil.calculateDiff(AddressDiffCallback(this.addresses, addresses))
		result.dispatchUpdatesTo(this)
		this.addresses = addresses
	}

	inner class AddressViewHolder(itemView: View) :
		RecyclerView.ViewHolder(itemView)

	interface DestinationAddressesCallback {
		fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
		fun onItemMoved(fromPosition: Int, toPosition: Int)
		fun onItemRemoved(adapterPosition: Int)
		fun onAddressClicked(address: Address2)
	}
}
