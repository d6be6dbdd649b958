/*
 * Bottom-sheet dialog showing one active ride request: address, date, comment, price and tag
 * icons, with call and delete actions. Each setter stores its value in a field and writes it to
 * the matching view when that view exists. This lets callers configure everything before the
 * fragment is shown, and onViewCreated then replays all stored values onto the newly inflated
 * views. Taps on call or delete pass the ticket given to setClientTicket to the registered action.
 * On show, the sheet is sized to its content and fully expanded with no peek height.
 */
package com.gartebex.ui.main.hitchhike

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.RideRequest
import com.gartebex.util.hideView
import com.gartebex.util.show
import kotlinx.android.synthetic.main.fragment_hitchhike_active.*

class HitchhikeActiveDialog : BottomSheetDialogFragment() {

    private var callAction: ((RideRequest?) -> Unit)? = null
    private var deleteAction: ((RideRequest?) -> Unit)? = null
    // The empty defaults mean that, if nothing was set, onViewCreated writes blank text and hides
    // the tag row and all tag icons.
    private var address: String = ""
    private var comment: String = ""
    private var tags: String = ""
    private var date: String = ""
    private var price: String = ""
    // Handed to the call and delete actions, and still null at that point if setClientTicket was
    // never called.
    private var clientTicket: RideRequest? = null
    // Readable and writable from outside; within this class it is only set to false, on cancel.
    var cancelled = false
    private val sheetCallback = HitchhikeActiveCallback()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Built directly with the fragment's theme, which is the style chosen by setStyle in
        // onCreate.
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener {
            configureBottomSheet(it)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_hitchhike_active, container, false)
    }

    private fun configureBottomSheet(di: DialogInterface) {
        // The cast holds because onCreateDialog always builds a BottomSheetDialog.
        val dialog = di as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            val layoutParams = bottomSheet.layoutParams
            // WRAP_CONTENT makes the sheet's height follow its content.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheet.layoutParams = layoutParams
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.peekHeight = 0
            bottomSheetBehavior.addBottomSheetCallback(sheetCallback)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Re-running the setters attaches the click listeners to the views, which may not have
        // existed when the actions were first set.
        callAction?.let {
            setCallAction(it)
        }
        deleteAction?.let {
            setDeleteAction(it)
        }
        // The qualified names read the stored fields and push them onto the new views.
        setAddress(this@HitchhikeActiveDialog.address)
        setDate(this@HitchhikeActiveDialog.date)
        setComment(this@HitchhikeActiveDialog.comment)
        setPrice(this@HitchhikeActiveDialog.price)
        setTags(this@HitchhikeActiveDialog.tags)
    }

    fun setAddress(address: String) {
        this.address = address
        fragmentHitchhikeActiveAddressTextView?.text = address
    }

    fun setClientTicket(clientTicket: RideRequest) {
        this.clientTicket = clientTicket
    }

    fun setCallAction(action: (RideRequest?) -> Unit) {
        this.callAction = action
        // Without the view, only the action is stored, and the listener is attached later in
        // onViewCreated.
        fragmentHitchhikeActiveCallTextView?.setOnClickListener(::onCallClicked)
    }

    fun setComment(comment: String) {
        this.comment = comment
        fragmentHitchhikeActiveCommentTextView?.text = comment
    }

    fun setDate(date: String) {
        this.date = date
        fragmentHitchhikeActiveDateTextView?.text = date
    }

    fun setDeleteAction(action: (RideRequest?) -> Unit) {
        this.deleteAction = action
        fragmentHitchhikeActiveDeleteTextView?.setOnClickListener(::onDeleteClicked)
    }

    fun setPrice(price: String) {
        this.price = price
        fragmentHitchhikeActivePriceTextView?.text = price
    }

    // Matches tags by case-sensitive substring. For example, "Cargo, Passenger" shows the tag row
    // plus the cargo and passenger icons and hides the package icon, while an empty string hides
    // the row and every icon.
    fun setTags(tags: String) {
        this.tags = tags
        if (tags.isNotEmpty()) {
            fragmentHitchhikeActiveLinearLayout?.show()
        } else {
            fragmentHitchhikeActiveLinearLayout?.hideView()
        }
        if (tags.contains("Cargo")) {
            fragmentHitchhikeActiveCargoImageView?.show()
        } else {
            fragmentHitchhikeActiveCargoImageView?.hideView()
        }
        if (tags.contains("Passenger")) {
            fragmentHitchhikeActivePassengerImageView?.show()
        } else {
            fragmentHitchhikeActivePassengerImageView?.hideView()
        }
        if (tags.contains("Package")) {
            fragmentHitchhikeActivePackageImageView?.show()
        } else {
            fragmentHitchhikeActivePackageImageView?.hideView()
        }
    }

    // The ticket may be null if setClientTicket was not called before the tap.
    private fun onCallClicked(view: View) {
        callAction?.let { it(clientTicket) }
    }

    private fun onDeleteClicked(view: View) {
        deleteAction?.let { it(clientTicket) }
    }
}
