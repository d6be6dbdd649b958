/*
 * Shows and edits the flat, entrance and comment of one address, fed either by an order id or by a
 * ClientAddress taken from the fragment arguments. onCreate hands that input to the presenter,
 * which answers through the AddressDetailsView methods. The done button and the
 * add-to-my-addresses button both read the three edit texts into an AddressDetails and pass it to
 * the presenter. Back presses and the toolbar's listener leave closing and navigation to the
 * presenter.
 */
package com.gartebex.ui.main.addressDetails

import android.os.Bundle
import android.view.View
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.ClientAddress
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideKeyboard
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.showToastRes
import kotlinx.android.synthetic.main.fragment_address_details_edit.*
import moxy.presenter.InjectPresenter

class AddressDetailsEditFragment : BaseFragment(), AddressDetailsView {
    @InjectPresenter
    lateinit var presenter: AddressDetailsEditPresenter

    override val layoutResId = R.layout.fragment_address_details_edit

    override fun consumeBackPress(): Boolean {
        presenter.navigateAfterClose()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the presenter receives neither input and keeps its defaults.
        arguments?:return
        val orderId = arguments!!.getLong("orderId")
        val clientAddress =
            arguments!!.getParcelable<ClientAddress>("clientAddress")

        // An order id wins over a client address. 0 counts as no order because getLong returns 0
        // for a missing key.
        when {
            orderId!=0L -> presenter.setOrderId(orderId)
            clientAddress!=null -> presenter.setClientAddress(clientAddress)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp, SaveAddressClickListener(view, this))
        addressDetailsEditDoneTextView.bringToFront()
        addressDetailsEditDoneTextView.setOnClickAction {
            presenter.saveAddressDetails(buildAddressDetails())
        }
        addressDetailsEditAddToMyAddressTextView.setOnClickAction {
            presenter.addToMyAddresses(buildAddressDetails())
        }
    }

    override fun showLoading() {
        addressDetailsEditAddToMyAddressTextView.hideView()
    }

    override fun showAddressDetails(addressDetails: ClientAddress.AddressDetails) {
        addressDetailsFlatNumberEditText.setText(addressDetails.flat ?: "")
        addressDetailsFrontDoorNumberEditText.setText(addressDetails.entrance ?: "")
        addressDetailsCommentEditText.setText(addressDetails.comment ?: "")
    }

    override fun showAddress(addressName: String) {
        addressDetailsEditAddressTextView.text = addressName.ifEmpty { getString(R.string.point_to_maps) }
    }

    /**
     * Only hides the keyboard; leaving the screen is done by the presenter's router calls.
     */
    override fun close() {
        view?.let { it.hideKeyboard() }
    }

    /**
     * The presenter calls this after a save to my addresses completes, so it toasts the
     * saved-address message.
     */
    override fun showError() {
        showToastRes(R.string.address_saved_to_my_address)
    }

    companion object {
        /**
         * A null order id leaves arguments unset, so onCreate returns early and the presenter
         * loads nothing.
         */
        fun newInstance(orderId: Long?): AddressDetailsEditFragment {
            val addressDetailsEditFragment = AddressDetailsEditFragment()
            if (orderId!=null){
                val args = Bundle()
                args.putLong("orderId", orderId)
                addressDetailsEditFragment.arguments = args
            }
            return addressDetailsEditFragment
        }

        /**
         * Reads the edit texts in the order front door, flat number, comment, and passes them in
         * that order to the AddressDetails constructor.
         */
        private fun AddressDetailsEditFragment.buildAddressDetails() =
            ClientAddress.AddressDetails(
                addressDetailsFrontDoorNumberEditText.text.toString(),
                addressDetailsFlatNumberEditText.text.toString(),
                addressDetailsCommentEditText.text.toString()
            )
    }
}
