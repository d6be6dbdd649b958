/*
 * Screen that lists saved addresses and offers actions on one of them. The presenter pushes the
 * list through showAddresses, and the adapter callback sends a chosen address back to the
 * presenter. The presenter then calls showErrorDialog, which opens a bottom sheet of actions whose
 * buttons call presenter methods. The sheet is kept in actionsDialog so back presses,
 * showEmptyState and view teardown can close it. A separate confirmation dialog, held in
 * deleteDialog, guards deletion.
 */
package com.gartebex.ui.main.myAddresses

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.AlertDialogHandle
import com.gartebex.countdown.DialogBuilder
import com.gartebex.model.MyAddress
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import com.gartebex.util.showToast
import moxy.presenter.InjectPresenter

class MyAddressFragment : BaseFragment(), MyAddressesView {

    @InjectPresenter
    lateinit var presenter: MyAddressPresenter

    /**
     * Last toast shown, kept so a new message can cancel it instead of queuing behind it.
     */
    private var messageToast: Toast? = null
    /**
     * Action sheet for the selected address; null before one is opened and after showEmptyState.
     */
    private var actionsDialog: BottomSheetDialog? = null
    private var deleteDialog: AlertDialogHandle? = null
    private val layoutId = R.layout.fragment_my_address

    override val layoutResId: Int get() {
        return layoutId
    }

    companion object {
        /**
         * Replaces any open delete confirmation with a new one, and does nothing once the fragment
         * has no context.
         */
        fun showDeleteConfirmation(fragment: MyAddressFragment) {
            fragment.context?.let { ctx ->
                fragment.deleteDialog?.dismiss()
                val builder = DialogBuilder(ctx)
                builder.setTitle(fragment.getString(R.string.my_address_dialog_delete_title))
                builder.setMessage(fragment.getString(R.string.my_address_dialog_delete_message))
                builder.setNegativeText(fragment.getString(R.string.dialog_cancel))
                builder.setPositiveText(fragment.getString(R.string.ok))
                builder.setPositiveAction(DeleteAddressDialogHandler(fragment))
                fragment.deleteDialog = builder.build()
                fragment.deleteDialog?.show()
            }
        }
    }

    /**
     * Installs a fresh adapter on each call, so the whole list is rebound; the row callback routes
     * the chosen address to presenter.selectAddress.
     */
    override fun showAddresses(addAddresses: List<MyAddress>) {
        addAddresses?.let {
            requireView().findViewById<RecyclerView>(R.id.myAddressRecyclerView).adapter =
                MyAddressAdapter(it) { myAddress ->
                    presenter.selectAddress(myAddress)
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar),
            navigationOnClickListener = MyAddressClickListener(view, this)
        )
        requireView().findViewById<FloatingActionButton>(R.id.myAddressAddAddressImageView).setOnClickAction { presenter.addNewAddress() }
    }

    /**
     * Needs showAddresses to have set a MyAddressAdapter first; otherwise the cast fails.
     */
    override fun removeAddressRow(addressId: Long) {
        (requireView().findViewById<RecyclerView>(R.id.myAddressRecyclerView).adapter as MyAddressAdapter).removeAddress(addressId)
    }

    /**
     * Opens the bottom sheet of actions for the selected address. Each call builds a new sheet and
     * overwrites actionsDialog with it.
     */
    override fun showErrorDialog(dialogTitle: String, dialogSubtitle: String) {
        context?.let { ctx ->
            actionsDialog = BottomSheetDialog(ctx)
            // The screen's root layout is passed only for layout parameters; attachToRoot false
            // leaves adding the view to setContentView.
            val dialogContent = layoutInflater.inflate(
                R.layout.dialog_myaddress_actions,
                requireView().findViewById<ConstraintLayout>(R.id.fragment_my_addresses_constraint_layout),
                false
            )
            dialogContent.findViewById<TextView>(R.id.dialogMyAddressTitleTextView).text = dialogTitle
            // The presenter passes an empty subtitle when the address has neither details nor a
            // name, which hides this line.
            if (dialogSubtitle.isNotBlank()) {
                dialogContent.findViewById<TextView>(R.id.dialogMyAddressSubtitleTextView).text = dialogSubtitle
                dialogContent.findViewById<TextView>(R.id.dialogMyAddressSubtitleTextView).show()
            } else {
                dialogContent.findViewById<TextView>(R.id.dialogMyAddressSubtitleTextView).hideView(gone = false)
            }
            dialogContent.findViewById<ImageView>(R.id.dialogMyAddressCloseImageView).setOnClickAction {
                showEmptyState()
            }
            dialogContent.findViewById<TextView>(R.id.dialogMyAddressActionDepartureTextView).setOnClickAction {
                presenter.requestRideFromAddress()
            }
            dialogContent.findViewById<TextView>(R.id.dialogMyAddressActionDestinationTextView).setOnClickAction {
                presenter.setDepartureAddress()
            }
            dialogContent.findViewById<TextView>(R.id.dialogMyAddressActionEditTextView).setOnClickAction {
                presenter.openAddressDetails()
            }
            dialogContent.findViewById<TextView>(R.id.dialogMyAddressActionDeleteTextView).setOnClickAction {
                showDeleteConfirmation(this)
            }
            actionsDialog?.setContentView(dialogContent)
            // The show listener expands the sheet fully instead of leaving it partly collapsed.
            actionsDialog?.setOnShowListener(BottomSheetShowListener)
            actionsDialog?.show()
        }
    }

    /**
     * Always reports the back press as handled. An open action sheet is closed first, and the
     * presenter leaves the screen only when no sheet is showing. dismiss keeps the reference, so
     * the next press sees isShowing false and exits.
     */
    override fun consumeBackPress(): Boolean {
        if (actionsDialog == null || actionsDialog?.isShowing == false) {
            presenter.goBack()
        } else {
            actionsDialog?.dismiss()
        }
        return true
    }

    /**
     * Closes the action sheet and drops the reference, so later back presses exit the screen
     * again.
     */
    override fun showEmptyState() {
        actionsDialog?.dismiss()
        actionsDialog = null
    }

    override fun showMessage(message: String) {
        messageToast?.cancel()
        messageToast = showToast(message)
    }

    /**
     * Dismisses both dialogs so neither stays on screen after the view it belongs to is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        actionsDialog?.dismiss()
        deleteDialog?.dismiss()
    }
}
