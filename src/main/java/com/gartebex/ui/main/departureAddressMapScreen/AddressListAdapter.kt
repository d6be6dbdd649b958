/*
 * Shows saved addresses in a RecyclerView, one row per MyAddress, and reports a tapped row through
 * the constructor's click lambda. onBindViewHolder takes the address at the given position and
 * passes it, with that lambda, to AddressViewHolder.bind, which picks the label and sets the
 * click.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.MyAddress
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.item_my_favorite_address.view.*

class AddressListAdapter(private val myAddressList: List<MyAddress>, private val clickListener: (MyAddress) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return myAddressList.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_favorite_address, parent, false)

        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates AddressViewHolder.
        val viewHolder = holder as AddressViewHolder
        val address = myAddressList[position]

        viewHolder.bind(address, clickListener)
    }

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(myAddress: MyAddress, clickListener: (MyAddress) -> Unit) = with(itemView) {

            // A non-empty saved name wins over the formatted address, and either one is cut when
            // it is longer than 26 characters: a 30-character name shows its first 22 characters
            // plus "...", 25 in all, while a 26-character name shows in full.
            itemMyFavoriteAddressTextView.text = when {
                myAddress.name.length > 26->
                    myAddress.name.substring(0, 22) + "..."
                myAddress.name.isNotEmpty() ->
                    myAddress.name
                // With no name and no formatted address, the row shows the point_to_maps string.
                myAddress.address.clientAddress.formattedName.isEmpty() ->
                    context.getString(R.string.point_to_maps)
                myAddress.address.clientAddress.formattedName.length > 26 ->
                    myAddress.address.clientAddress.formattedName.substring(0, 22) + "..."
                else -> myAddress.address.clientAddress.formattedName
            }

            // The click is set on the text view rather than the whole row.
            itemMyFavoriteAddressTextView.setOnClickAction {
                clickListener(myAddress)
            }
        }
    }
}
