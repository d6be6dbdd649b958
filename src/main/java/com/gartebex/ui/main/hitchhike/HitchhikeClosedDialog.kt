/*
 * Shows a closed ride request in a material bottom sheet. Callers hand in the date, address,
 * comment, price and tag strings plus delete and call callbacks. Each setter stores its value in a
 * field and, when a view exists, also writes it to that view. onViewCreated replays every stored
 * value, so setters can be called before or after the sheet is shown. When the dialog appears,
 * onSheetShown expands the sheet and attaches a slide callback that hides the keyboard. Both
 * buttons pass the RideRequest last given to setClientTicket, which is null if it was never
 * called.
 */
package com.gartebex.ui.main.hitchhike

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.RideRequest
import com.gartebex.util.hideKeyboard
import com.gartebex.util.hideView
import com.gartebex.util.show

/**
 * Bottom sheet showing the details of a closed hitchhike ticket.
 */
class HitchhikeClosedDialog : BottomSheetDialogFragment() {

    /**
     * Backing copies of the displayed strings. They outlive the view so onViewCreated can reapply
     * them, and they stay empty strings until a setter runs.
     */
    private var date = ""
    private var address = ""
    private var comment = ""
    private var price = ""
    private var tags = ""
    /**
     * The actions are held so listeners can be bound once the view is created. A setter called
     * before then only stores the lambda.
     */
    private var deleteAction: ((RideRequest?) -> Unit)? = null
    private var callAction: ((RideRequest?) -> Unit)? = null
    private var clientTicket: RideRequest? = null

    /**
     * In this class only onCancel writes it, setting false. A plain dismiss() does not go through
     * onCancel, so the flag keeps its value then.
     */
    var sheetOpen: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme returns the DialogStyle set by setStyle in onCreate, which runs before
        // onCreateDialog.
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet adjustments run each time the dialog is shown.
        dialog.setOnShowListener { showDialog ->
            onSheetShown(showDialog)
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the keyboard once the sheet is dragged downward.
     */
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // slideOffset runs from 1 (expanded) through 0 (collapsed) to -1 (hidden). The
            // keyboard is hidden only once the sheet is dragged to the collapsed position or
            // below, not during small drags from expanded.
            if (slideOffset <= 0.0f) {
                bottomSheet.hideKeyboard()
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }
    }

    /**
     * When the sheet is shown, wraps its height and expands it fully.
     */
    private fun onSheetShown(dialog: DialogInterface) {
        // design_bottom_sheet is the material library's id for the sheet container inside
        // BottomSheetDialog. If it is not found, no adjustment is made.
        val bottomSheetContainer = (dialog as BottomSheetDialog).findViewById<View>(
            R.id.design_bottom_sheet
        )
        if (bottomSheetContainer != null) {
            val behavior = BottomSheetBehavior.from(bottomSheetContainer)
            val layoutParams = bottomSheetContainer.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheetContainer.layoutParams = layoutParams
            // With collapsed skipped and a zero peek height, the sheet opens fully, and a downward
            // drag heads straight toward hidden instead of stopping part way.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.peekHeight = 0
            behavior.addBottomSheetCallback(sheetCallback)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Rebinds the click listeners now that the view exists, for actions that were set before
        // creation.
        if (callAction != null) {
            setCallAction(callAction!!)
        }
        if (deleteAction != null) {
            setDeleteAction(deleteAction!!)
        }
        // Pushes the stored strings into the new views. The order is free because each setter
        // touches only its own view.
        setAddress(address)
        setDate(date)
        setComment(comment)
        setPrice(price)
        setTags(tags)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_hitchhike_closed, container, false)
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back press and outside taps reach onCancel, so the flag is cleared for those dismissals.
        sheetOpen = false
    }

    /**
     * Action to perform when the delete button is tapped.
     */
    fun setDeleteAction(action: (RideRequest?) -> Unit) {
        // The action is stored before the view lookup, so it survives until onViewCreated when no
        // view exists yet.
        deleteAction = action
        // The listener goes through onDeleteClicked, which reads deleteAction and clientTicket at
        // click time. Later changes to either take effect without rebinding.
        view?.findViewById<TextView>(R.id.fragmentHitchhikeClosedDeleteTextView)?.apply {
            this.setOnClickListener {
                onDeleteClicked(it)
            }
        }
    }

    /**
     * Sets the displayed address.
     */
    fun setAddress(address: String) {
        this.address = address
        view?.findViewById<TextView>(R.id.fragmentHitchhikeClosedAddressTextView)?.apply {
            this.text = address
        }
    }

    /**
     * Sets callback for when the call button is clicked.
     */
    fun setCallAction(action: (RideRequest?) -> Unit) {
        callAction = action
        view?.findViewById<TextView>(R.id.fragmentHitchhikeClosedCallTextView)?.apply {
            this.setOnClickListener { onCallClicked(it) }
        }
    }

    /**
     * Sets the displayed comment.
     */
    fun setComment(comment: String) {
        this.comment = comment
        view?.findViewById<TextView>(R.id.fragmentHitchhikeClosedCommentTextView)?.apply {
            this.text = comment
        }
    }

    /**
     * Sets the displayed date.
     */
    fun setDate(date: String) {
        this.date = date
        view?.findViewById<TextView>(R.id.fragmentHitchhikeClosedDateTextView)?.apply {
            this.text = date
        }
    }

    /**
     * Sets the price of the hitchhike.
     */
    fun setPrice(price: String) {
        this.price = price
        view?.findViewById<TextView>(R.id.fragmentHitchhikeClosedPriceTextView)?.apply {
            this.text = price
        }
    }

    /**
     * Sets the client ticket.
     */
    fun setClientTicket(clientTicket: RideRequest) {
        // Only stored. It is read when a button is tapped, so it may be set any time before that.
        this.clientTicket = clientTicket
    }

    private fun onDeleteClicked(view: View) {
        deleteAction?.invoke(clientTicket)
    }

    private fun onCallClicked(view: View) {
        callAction?.invoke(clientTicket)
    }

    /**
     * Shows the tag row only when there are tags, and shows or hides the cargo, passenger and
     * package icons depending on whether their name is contained in the tags.
     */
    fun setTags(tags: String) {
        this.tags = tags
        // An empty string hides the whole tag row. Any non-empty string shows it, even one that
        // contains none of the three names.
        if (tags.isNotEmpty()) {
            view?.findViewById<LinearLayoutCompat>(R.id.fragmentHitchhikeClosedLinearLayout)
                ?.apply {
                    show()
                }
        } else {
            view?.findViewById<LinearLayoutCompat>(R.id.fragmentHitchhikeClosedLinearLayout)
                ?.apply {
                    hideView()
                }
        }
        // contains is a case-sensitive substring check. For "Cargo,Package" the cargo and package
        // icons show and the passenger icon is hidden. Each icon is set in both directions, so a
        // later call fully replaces the earlier state.
        if (tags.contains("Cargo")) {
            view?.findViewById<ImageView>(R.id.fragmentHitchhikeClosedCargoImageView)?.apply {
                show()
            }
        } else {
            view?.findViewById<ImageView>(R.id.fragmentHitchhikeClosedCargoImageView)?.apply {
                hideView()
            }
        }
        if (tags.contains("Passenger")) {
            view?.findViewById<ImageView>(R.id.fragmentHitchhikeClosedPassengerImageView)?.apply {
                show()
            }
        } else {
            view?.findViewById<ImageView>(R.id.fragmentHitchhikeClosedPassengerImageView)?.apply {
                hideView()
            }
        }
        if (tags.contains("Package")) {
            view?.findViewById<ImageView>(R.id.fragmentHitchhikeClosedPackageImageView)?.apply {
                show()
            }
        } else {
            view?.findViewById<ImageView>(R.id.fragmentHitchhikeClosedPackageImageView)?.apply {
                hideView()
            }
        }
    }
}
