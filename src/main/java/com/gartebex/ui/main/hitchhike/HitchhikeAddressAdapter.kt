/*
 * RecyclerView adapter over a mutable list of NamedValue addresses, showing each item's name and
 * description and reporting taps through onAddressClicked. The list is public and changed directly
 * by callers, who must then call the matching notify method, as AddressPickerDialog does. Each
 * bind attaches a new click listener capturing that position's address, so a recycled row reports
 * the address it currently shows.
 */
package com.gartebex.ui.main.hitchhike

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.NamedValue
import kotlinx.android.synthetic.main.item_hitchhike_address.view.*

class HitchhikeAddressAdapter(
    val addresses: ArrayList<NamedValue>,
    val onAddressClicked: (NamedValue) -> Unit
) : RecyclerView.Adapter<HitchhikeAddressAdapter.AddressViewHolder>() {

    override fun getItemCount(): Int = addresses.size

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = addresses[position]

        holder.itemView.run {
            itemHitchhikeAddressTextView.text = address.name
            itemHitchhikeAddressParentTextView.text = address.description
            itemHitchhikeAddress.setOnClickListener(AddressClickListener(address))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hitchhike_address, parent, false)
        return AddressViewHolder(view)
    }

    inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Inner so it can reach the adapter's onAddressClicked; the address is fixed when the row is
    // bound.
    inner class AddressClickListener(private val address: NamedValue) : View.OnClickListener {
        override fun onClick(v: View?) {
            onAddressClicked(address)
        }
    }
}
