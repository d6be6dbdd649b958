/*
 * A bottom-sheet dialog with three switches, Passenger, Cargo and Package, whose checked states
 * become one comma-joined tag string, or null when none is checked. That result is passed to a
 * host callback. As in the price picker, the callback and a starting tag string may be set before
 * the view exists. onViewCreated wires the OK button and the three label taps, and onResume checks
 * the switches whose names appear in the stored string. Pressing OK also writes the result back
 * into tags, so a later resume restores the same selection.
 */
package com.gartebex.ui.main.hitchhike

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.util.hideKeyboard
import com.suke.widget.SwitchButton

class HitchhikeTagsPickerFragment : BottomSheetDialogFragment() {

    private var onTagsSelected: ((String?) -> Unit)? = null

    /**
     * Stores the callback and attaches the OK handler only if the view exists; before that,
     * onViewCreated repeats this call.
     */
    fun setOnTagsSelectedListener(action: (String?) -> Unit) {
        onTagsSelected = action
        view?.findViewById<TextView?>(R.id.fragmentHitchhikeTagsPickerOkTextView)?.setOnClickListener {
            // Checked tags are joined with commas; no checked tag gives null
            val builder = StringBuilder()
            val passengerSwitch =requireView().findViewById<SwitchButton>(R.id.fragmentHitchhikeTagsPassengerSwitchButton)
            if (passengerSwitch.isChecked) {
                builder.append("Passenger")
            }
            val cargoSwitch =requireView().findViewById<SwitchButton>(R.id.fragmentHitchhikeTagsCargoSwitchButton)
            if (cargoSwitch.isChecked) {
                // A comma goes in only when a tag is already in the builder, so the string never
                // starts with one. The order is always Passenger, Cargo, Package: with Passenger
                // off and Cargo and Package on, the result is "Cargo,Package".
                if (builder.toString().isNotEmpty()) {
                    builder.append(",")
                }
                builder.append("Cargo")
            }
            val packageSwitch =requireView().findViewById<SwitchButton>(R.id.fragmentHitchhikeTagsPackageSwitchButton)
            if (packageSwitch.isChecked) {
                if (builder.toString().isNotEmpty()) {
                    builder.append(",")
                }
                builder.append("Package")
            }
            // The sheet is not dismissed here; the host's callback decides what follows.
            if (builder.toString().isNotEmpty()){
                tags = builder.toString()
                onTagsSelected?.invoke(builder.toString())
            }
            else {
                tags = null
                onTagsSelected?.invoke(null)
            }
        }
    }

    /**
     * The last selection in the same comma-joined form, where null means none was checked.
     */
    private var tags: String? = null

    /** The switch listeners read their buttons through this. */
    fun findViewCached(id: Int): View? = view?.findViewById(id)

    /**
     * Takes effect at the next onResume, when the switches are checked from it.
     */
    fun setTags(tags: String?) {
        this.tags = tags
    }

    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {

        }

        // Hides the keyboard once the sheet's offset reaches zero or below, meaning it has slid
        // down to collapsed or lower.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (slideOffset <= 0f) {
                bottomSheet.hideKeyboard()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.DialogStyle)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {

        // Outside taps do not dismiss the sheet; only the sheet's own gestures, back or the host
        // can close it.
        setCanceledOnTouchOutside(false)

        setOnShowListener {
            val bottomSheet = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!

            bottomSheet.hideKeyboard()

            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed and a zero peek height, a swipe down hides the sheet instead of
            // leaving a collapsed strip.
            bottomSheetBehavior.skipCollapsed = true

            bottomSheetBehavior.peekHeight = 0

            bottomSheetBehavior.addBottomSheetCallback(sheetCallback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View? {
        return inflater.inflate(R.layout.fragment_hitchhike_tags_picker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Matching is by substring and only ever turns switches on. A switch whose name is absent
        // keeps its current state, so "Cargo" checks only Cargo and leaves the other two as they
        // are. A null tags touches none of them.
        tags?.let {
            if(it.contains("Passenger")){
                requireView().findViewById<SwitchButton>(R.id.fragmentHitchhikeTagsPassengerSwitchButton).isChecked = true
            }
            if(it.contains("Cargo")){
                requireView().findViewById<SwitchButton>(R.id.fragmentHitchhikeTagsCargoSwitchButton).isChecked = true
            }
            if(it.contains("Package")){
                requireView().findViewById<SwitchButton>(R.id.fragmentHitchhikeTagsPackageSwitchButton).isChecked = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        // Taps on each label text, not only on the switch itself, go to a listener built with this
        // fragment.
        requireView().findViewById<TextView>(R.id.fragmentHitchhikeTagsPassengerTextView).setOnClickListener(PassengerSwitchListener(this))
        requireView().findViewById<TextView>(R.id.fragmentHitchhikeTagsCargoTextView).setOnClickListener(CargoSwitchListener(this))
        requireView().findViewById<TextView>(R.id.fragmentHitchhikeTagsPackageTextView).setOnClickListener(PackageSwitchListener(this))

        // Attaches a callback that was set before the view existed.
        onTagsSelected?.let { setOnTagsSelectedListener(it) }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
