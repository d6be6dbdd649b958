/*
 * Shows saved addresses in a RecyclerView with one inflated row per entry, and reports row clicks
 * through the supplied callback. The adapter works on the caller's list directly. removeAddress
 * shortens that same list in place and then notifies the view.
 */
package com.gartebex.ui.main.myAddresses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.MyAddress
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.item_my_address_row.view.*

class MyAddressAdapter(
    private val myAddressList: List<MyAddress>,
    private val clickListener: (MyAddress) -> Unit
) : RecyclerView.Adapter<MyAddressAdapter.MyAddressViewHolder>() {

    class MyAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Expects the id to be in the list and the list to be an ArrayList. The entry is removed from
    // the caller's shared list, and only that position is animated out.
    fun removeAddress(id: Long) {
        val address = myAddressList.firstOrNull { it.id == id }
        val position = myAddressList.indexOf(address)
        (myAddressList as ArrayList<MyAddress>).removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onBindViewHolder(holder: MyAddressViewHolder, position: Int) {
        val address = myAddressList[position]

        with(holder.itemView) {
            // A non-empty name is shown first, then the place title, and the point_to_maps string
            // when the title is also empty; for example, name "" and title "" shows point_to_maps.
            rowMyAddressNameTextView.text = when {
                address.name.isNotEmpty() -> address.name
                address.address.clientAddress.title.isEmpty() -> holder.itemView.context.getString(R.string.point_to_maps)
                else -> address.address.clientAddress.title
            }
            // Each bind installs a new action that captures this position's address, so a recycled
            // row never reports the entry it showed before.
            rowMyAddressContainerLinearLayout.setOnClickAction { clickListener.invoke(address) }
        }

    }

    override fun getItemCount() = myAddressList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAddressViewHolder {
        // The view is inflated with the parent's layout params but not attached, because
        // RecyclerView adds it itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_my_address_row, parent, false)
        return MyAddressViewHolder(view)
    }

}
