/*
 * Feeds a RecyclerView with client address rows, optionally preceded by one search-on-map row.
 * Callers hand a list to setAddresses, which copies it into the adapter's own list and redraws
 * every row; binding then maps each adapter position back to a list index by subtracting the extra
 * row. Clicks leave through the constructor callbacks: the first row runs the search-on-map
 * action, and an address row passes its ClientAddress. View type 0 is the search row and 1 an
 * address row, and getItemViewType, onCreateViewHolder and onBindViewHolder must agree on these
 * values.
 */
package com.gartebex.ui.main.geocodingScreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.VehicleIcons
import com.gartebex.model.ClientAddress
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show

class AddressListAdapter(private val showSearchOnMap: Boolean,
                         private val onSearchOnMapClick: () -> Unit,
                         private val onSelectAddressClick: (ClientAddress) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class SearchOnMapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val addresses = mutableListOf<ClientAddress>()
    /**
     * Drawable resource used as the icon of every address row in place of the alias-based one;
     * null lets each row use its own alias icon.
     */
    private var selectedId: Int? = null

    // When enabled, the search-on-map row is shown in front of the addresses.
    override fun getItemCount(): Int {
        return if(showSearchOnMap) addresses.size + 1 else addresses.size
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with showSearchOnMap true and three addresses, the count is 4, position 0 has
        // type 0 and positions 1 to 3 have type 1; without it, every position has type 1.
        return if(position == 0 && showSearchOnMap) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == 0) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_search_on_map_row, parent, false)
            SearchOnMapViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_geocoding_address_row, parent, false)
            AddressViewHolder(itemView)
        }
    }

    @Suppress("NAME_SHADOWING")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, rawPosition: Int) {
        if(getItemViewType(rawPosition) == 0) {
            holder as SearchOnMapViewHolder
            // The wrapper drops the clicked View and runs the no-argument callback.
            holder.itemView.findViewById<ConstraintLayout>(R.id.searchOnMapRowConstraintLayout)!!.setOnClickAction(SearchOnMapClickWrapper(onSearchOnMapClick))
        } else {
            // Raw position 1 maps to addresses[0] when the search row is shown.
            val position = if(showSearchOnMap) rawPosition - 1 else rawPosition
            holder as AddressViewHolder
            val address = addresses[position]
            // Reads the field once into a local for the elvis below; this shadowing is why the
            // method carries the suppress annotation.
            val selectedId = selectedId

            val (mainName, secondName) = address.clientAddress.getTitleAndSubtitle()

            // Both branches are needed because holders are recycled: a view hidden for one address
            // would otherwise stay hidden for the next.
            if(mainName.isEmpty()) {
                holder.itemView.hideView()
            } else {
                holder.itemView.show()
            }

            holder.itemView.findViewById<LinearLayout>(R.id.rowGeocodingAddressContainerLinearLayout)!!.setOnClickAction(AddressClickHandler(onSelectAddressClick, address))

            // The second line is only shown when it adds something to the first one.
            if(secondName.isEmpty() || mainName == secondName) {
                // With the subtitle hidden, the title may wrap onto a second line; both branches
                // set maxLines and visibility so recycled views lose earlier settings.
                holder.itemView.findViewById<TextView>(R.id.rowGeocodingAddressFirstNameTextView)!!.maxLines = 2
                holder.itemView.findViewById<TextView>(R.id.rowGeocodingAddressSecondNameTextView)!!.hideView()
            } else {
                holder.itemView.findViewById<TextView>(R.id.rowGeocodingAddressFirstNameTextView)!!.maxLines = 1
                holder.itemView.findViewById<TextView>(R.id.rowGeocodingAddressSecondNameTextView)!!.show()
            }

            holder.itemView.findViewById<TextView>(R.id.rowGeocodingAddressFirstNameTextView)!!.text = mainName
            holder.itemView.findViewById<TextView>(R.id.rowGeocodingAddressSecondNameTextView)!!.text = secondName

            // A given icon overrides the one derived from the address alias.
            val imageRes = selectedId ?: VehicleIcons.getQuickIconRes(address.clientAddress.types?.aliasType ?: 0)
            holder.itemView.findViewById<ImageView>(R.id.rowGeocodingAddressImageView)!!.setImageResource(imageRes)
        }
    }

    /**
     * Replaces the whole list and redraws all rows; leaving selectedId out resets it to null,
     * dropping any earlier icon override.
     */
    fun setAddresses(addresses: List<ClientAddress>, selectedId: Int? = null) {
        this.addresses.clear()
        this.addresses.addAll(addresses)
        this.selectedId = selectedId
        notifyDataSetChanged()
    }
}
