/*
 * Shows one saved address for editing and forwards user actions to MyAddressDetailsPresenter. The
 * address comes from the "myAddress" argument and goes to the presenter, which pushes it back
 * through showMyAddress. The four edit fields are read only when the done button is tapped.
 * Navigation happens in the presenter; this screen renders data, hides the keyboard and shows a
 * save error toast.
 */
package com.gartebex.ui.main.myAddresses.details

import android.os.Bundle
import android.view.View
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.MyAddress
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideKeyboard
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import com.gartebex.util.showToastRes
import kotlinx.android.synthetic.main.fragment_my_address_details.*
import moxy.presenter.InjectPresenter

class MyAddressDetailsFragment : BaseFragment(), MyAddressDetailsView {

  @InjectPresenter
  lateinit var presenter: MyAddressDetailsPresenter


  override val layoutResId = R.layout.fragment_my_address_details

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // If the arguments or the key are missing, the presenter gets no address, so nothing is shown
    // and saving does nothing.
    arguments?.getParcelable<MyAddress>("myAddress")
        ?.let { presenter.setAddress(it) }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp,
        MyAddressDetailsClickListener(
        view,
        this))

    myAddressDetailsSearchImageView.setOnClickAction { presenter.openGeocoding() }

    // Draws the done button above any overlapping siblings in its parent.
    myAddressDetailsDoneTextView.bringToFront()

    myAddressDetailsDoneTextView.setOnClickAction {
      // Sends the raw text of all four fields, so an empty field is saved as an empty string, not
      // as null.
      presenter.saveAddress(
          myAddressDetailsAddressNameEditText.text.toString(),
          myAddressDetailsFlatNumberEditText.text.toString(),
          myAddressDetailsFrontDoorNumberEditText.text.toString(),
          myAddressDetailsCommentEditText.text.toString()
      )
    }
  }

  override fun showMyAddress(myAddress: MyAddress) {
    // The short address subtitle is shown only when addressInfo exists; otherwise it is hidden.
    if (myAddress.address.clientAddress.addressInfo != null) {
      myAddressDetailsAddressSubtitleTextView.show()
      myAddressDetailsAddressSubtitleTextView.text = myAddress.address.clientAddress.getShortAddressString()
    } else {
      myAddressDetailsAddressSubtitleTextView.hideView(true)
    }

    myAddressDetailsAddressTitleTextView.text =
        if (myAddress.address.clientAddress.title.isEmpty()) {
          getString(R.string.point_to_maps)
        } else {
          myAddress.address.clientAddress.title
        }

    myAddressDetailsAddressNameEditText.setText(myAddress.name)
    // Null detail fields are shown as empty text, so saving unchanged fields writes empty strings
    // back.
    myAddressDetailsFlatNumberEditText.setText(myAddress.address.details.flat ?: "")
    myAddressDetailsFrontDoorNumberEditText.setText(myAddress.address.details.entrance
        ?: "")
    myAddressDetailsCommentEditText.setText(myAddress.address.details.comment ?: "")
  }

  override fun closeView() {
    // Only hides the keyboard, and only if the view still exists; leaving the screen is done by
    // the presenter's router calls that invoke this.
    view?.hideKeyboard()
  }

  override fun showSaveError() {
    showToastRes(R.string.my_address_save_error)
  }

  companion object {
    const val DEFAULT_INT = 0
  }
}
