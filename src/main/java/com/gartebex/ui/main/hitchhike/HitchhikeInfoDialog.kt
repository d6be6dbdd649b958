/*
 * Shows a ride request with the driver's name, car and phone in a material bottom sheet whose call
 * button runs a no-argument callback. Every setter stores its strings in fields and writes them to
 * the view when one exists. onViewCreated replays all stored values, so setters can be called
 * before the sheet is shown. On show, onSheetShown sizes and expands the sheet and attaches a
 * slide callback that hides the keyboard on downward drags. This class only ever shows the tag
 * icons and never hides them.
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.util.hideKeyboard
import com.gartebex.util.show

/**
 * Bottom sheet showing a hitchhike together with the driver's name, car and phone.
 */
class HitchhikeInfoDialog : BottomSheetDialogFragment() {

    /**
     * Stored copies of the displayed strings, reapplied by onViewCreated. They stay empty until a
     * setter runs.
     */
    private var date = ""
    private var address = ""
    private var comment = ""
    private var price = ""
    private var tags = ""
    /**
     * Takes no arguments because the sheet keeps no request object, so the caller's lambda must
     * capture whatever it needs.
     */
    private var callAction: (() -> Unit)? = null
    private var driverName = ""
    private var carName = ""
    private var phone = ""

    /**
     * Only onCancel writes it here, setting false. A plain dismiss() does not pass through
     * onCancel.
     */
    var sheetOpen: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme returns the DialogStyle set in onCreate, which runs first.
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener { showDialog ->
            onSheetShown(showDialog)
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the keyboard once the sheet is dragged down.
     */
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Offsets from 0 down to -1 lie between collapsed and hidden. Above 0 the sheet is
            // between collapsed and expanded, and the keyboard is left alone.
            if (slideOffset <= 0.0f) {
                bottomSheet.hideKeyboard()
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }
    }

    /**
     * When the sheet is shown, hides the keyboard, wraps the sheet's height and expands it fully.
     */
    private fun onSheetShown(dialog: DialogInterface) {
        // Looks up the container by the material library's sheet id. If it is absent, the sheet is
        // shown without these adjustments.
        val bottomSheetContainer = (dialog as BottomSheetDialog).findViewById<View>(
            R.id.design_bottom_sheet
        )
        if (bottomSheetContainer != null) {
            bottomSheetContainer.hideKeyboard()
            val behavior = BottomSheetBehavior.from(bottomSheetContainer)
            val layoutParams = bottomSheetContainer.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheetContainer.layoutParams = layoutParams
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Skipping the collapsed state with a zero peek height means a downward drag goes
            // straight toward hidden.
            behavior.skipCollapsed = true
            behavior.peekHeight = 0
            behavior.addBottomSheetCallback(sheetCallback)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Binds the call listener for an action that was set before the view existed.
        if (callAction != null) {
            setCallAction(callAction!!)
        }
        setAddress(address)
        setDate(date)
        // The driver fields are reapplied together, since setDriverInfo writes all three views.
        setDriverInfo(driverName, carName, phone)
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
        val rootView = inflater.inflate(R.layout.fragment_hitchhike_info, container, false)
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        sheetOpen = false
    }

    /**
     * Sets the displayed address.
     */
    fun setAddress(address: String) {
        this.address = address
        view?.findViewById<TextView>(R.id.fragmentHitchhikeInfoAddressTextView)?.apply {
            this.text = address
        }
    }

    /**
     * Sets callback for when the call button is clicked.
     */
    fun setCallAction(action: () -> Unit) {
        callAction = action
        // The listener calls onCallClicked, which reads callAction at click time, so replacing the
        // action needs no rebinding.
        view?.findViewById<TextView>(R.id.fragmentHitchhikeInfoCallTextView)?.apply {
            this.setOnClickListener { onCallClicked(it) }
        }
    }

    /**
     * Sets the displayed comment.
     */
    fun setComment(comment: String) {
        this.comment = comment
        view?.findViewById<TextView>(R.id.fragmentHitchhikeInfoCommentTextView)?.apply {
            this.text = comment
        }
    }

    /**
     * Sets the displayed date.
     */
    fun setDate(date: String) {
        this.date = date
        view?.findViewById<TextView>(R.id.fragmentHitchhikeInfoDateTextView)?.apply {
            this.text = date
        }
    }

    /**
     * Sets the driver's name, car and phone strings.
     */
    fun setDriverInfo(name: String, carName: String, phone: String) {
        // All three values are replaced on each call; an empty string blanks that view.
        driverName = name
        this.carName = carName
        this.phone = phone
        view?.findViewById<TextView>(R.id.fragmentHitchhikeInfoNameTextView)?.apply {
            this.text = name
        }
        view?.findViewById<TextView>(R.id.fragmentHitchhikeInfoCarTextView)?.apply {
            this.text = carName
        }
        view?.findViewById<TextView>(R.id.fragmentHitchhikeInfoPhoneTextView)?.apply {
            this.text = phone
        }
    }

    /**
     * Sets the price of the hitchhike.
     */
    fun setPrice(price: String) {
        this.price = price
        view?.findViewById<TextView>(R.id.fragmentHitchhikeInfoPriceTextView)?.apply {
            this.text = price
        }
    }

    private fun onCallClicked(view: View) {
        callAction?.invoke()
    }

    /**
     * Shows the cargo, passenger or package icon when its name is contained in the tags.
     */
    fun setTags(tags: String) {
        this.tags = tags
        // Each check is an independent, case-sensitive substring test, so "Cargo Passenger" shows
        // two icons. Nothing here hides an icon, so an icon shown by an earlier call stays visible
        // after a call whose tags lack its name. The layout decides the starting visibility.
        if (tags.contains("Cargo")) {
            view?.findViewById<ImageView>(R.id.fragmentHitchhikeInfoCargoImageView)
                ?.apply {
                    show()
                }
        }
        if (tags.contains("Passenger")) {
            view?.findViewById<ImageView>(R.id.fragmentHitchhikeInfoPassengerImageView)
                ?.apply {
                    show()
                }
        }
        if (tags.contains("Package")) {
            view?.findViewById<ImageView>(R.id.fragmentHitchhikeInfoPackageImageView)
                ?.apply {
                    show()
                }
        }
    }
}
