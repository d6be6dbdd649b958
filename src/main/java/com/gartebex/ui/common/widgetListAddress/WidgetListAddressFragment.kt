/*
 * Renders the route as numbered address rows in a container layout, and adds a comment row under
 * the first point with its entrance, flat and free-text details. On creation it reads a JSON
 * string from the "addressesList" argument, parses it with Gson through AddressListTypeToken and
 * passes the list to the presenter. The presenter then calls showAddresses with a flag that picks
 * either the full address text or the display name for each row.
 */
package com.gartebex.ui.common.widgetListAddress

import android.os.Bundle
import android.widget.TextView
import com.google.gson.Gson
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.ClientAddress
import com.gartebex.ui.common.base.BaseFragment
import kotlinx.android.synthetic.main.item_adress_row.view.*
import kotlinx.android.synthetic.main.view_widget_list_address.*
import moxy.presenter.InjectPresenter

class WidgetListAddressFragment :BaseFragment(),
    WidgetListAddressView {
    private val layoutId = R.layout.view_widget_list_address

    @InjectPresenter lateinit var presenter: WidgetListAddressPresenter

    override val layoutResId get() = layoutId

    override fun showAddresses(addressesList: List<ClientAddress>, showFullAddresses: Boolean) {
        val containerLayout = addressContainerLinearLayout

        // Clears earlier rows so that a repeated call replaces the list rather than appending to
        // it.
        containerLayout.removeAllViews()
        addressesList.forEachIndexed {index, it ->
            val itemAddressRowView = layoutInflater.inflate(R.layout.item_adress_row, containerLayout, false)
            // Positions are 1-based, so the first address is shown as 1.
            val number = index + 1
            itemAddressRowView.itemAddressRowPositionTextView.text = number.toString()

            val nameShort = if (showFullAddresses){
                it.clientAddress.fullAddress
            } else {
                it.clientAddress.displayName
            }

            // A blank name falls back to the point_to_maps string.
            itemAddressRowView.itemAddressRowNameTextView.text= if (nameShort.isBlank()) getString(R.string.point_to_maps) else nameShort
            containerLayout.addView(itemAddressRowView)
            // Only the first point gets a details row, and it is placed right after that point's
            // address row.
            if(index == 0) {
                val entrance = it.details.entrance?.let{ getString(R.string.entrance_short) + it} ?: ""
                val flat: String = it.details.flat?.let{ getString(R.string.flat_short) + it} ?: ""
                val details: String = it.details.comment ?: ""
                if (entrance.isNotEmpty() || flat.isNotEmpty() || details.isNotEmpty()) {
                    // With entrance "<prefix>3", no flat and comment "gate", this gives "<prefix>3
                    // gate". An empty part leaves a space at one end, which trim removes.
                    val detailsString =
                        if (flat.isNotEmpty()) "$entrance $flat $details" else "$entrance $details"
                    val itemAddressCommentView = layoutInflater.inflate(
                        R.layout.item_departure_address_comment,
                        containerLayout, false
                    ) as TextView

                    itemAddressCommentView.text = detailsString.trim(' ')
                    containerLayout.addView(itemAddressCommentView)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val gson = Gson()
            val addressesJson = it.getString("addressesList")
            // A missing argument leaves the presenter without a route, so nothing is shown.
            if (addressesJson != null) {
                val array: ArrayList<ClientAddress> = gson.fromJson(addressesJson, AddressListTypeToken().type)

                presenter.setRoute(array)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
