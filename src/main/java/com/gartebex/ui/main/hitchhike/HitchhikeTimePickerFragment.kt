/*
 * A bottom-sheet dialog with two number pickers, one for hours 0–23 and one for minutes 0–59, each
 * showing two-digit labels. When OK is pressed, their values go to a host callback as two ints.
 * The callback and starting time may be given before the view exists. onViewCreated builds both
 * pickers, sets their starting values from the stored fields, and then wires OK through
 * setOnTimeSelectedListener. The stored time is read only in onViewCreated, so setTime matters
 * only when called before the view is created.
 */
package com.gartebex.ui.main.hitchhike

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.util.hideKeyboard

class HitchhikeTimePickerFragment : BottomSheetDialogFragment() {

    private var onTimeSelected: ((Int, Int) -> Unit)? = null

    /**
     * Stores the callback and attaches the OK handler only if the view exists; otherwise
     * onViewCreated repeats the call.
     */
    fun setOnTimeSelectedListener(action: (Int, Int) -> Unit) {
        onTimeSelected = action
        view?.findViewById<TextView?>(R.id.fragmentHitchhikeTimePickerOkTextView)?.apply {
            setOnClickListener {
                // Passes the pickers' current values, which equal the numbers shown because each
                // value is the index of its label. The sheet stays open afterwards.
                onTimeSelected?.invoke(requireView().findViewById<NumberPicker>(R.id.fragmentHitchhikeTimePickerHoursNumberPicker).value,
                    requireView().findViewById<NumberPicker>(R.id.fragmentHitchhikeTimePickerMinutesNumberPicker).value)
            }
        }
    }

    /**
     * Starting time, held until onViewCreated applies it to the pickers.
     */
    private var hours: Int = 0
    private var minutes: Int = 0

    fun setTime(hours: Int, minutes: Int) {
        this.hours = hours
        this.minutes = minutes
    }

    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {

        }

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

        // This dialog leaves cancel-on-outside-touch at the dialog's default setting.
        setOnShowListener {
            val bottomSheet = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!

            bottomSheet.hideKeyboard()

            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.skipCollapsed = true

            bottomSheetBehavior.peekHeight = 0

            bottomSheetBehavior.addBottomSheetCallback(sheetCallback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View? {
        return inflater.inflate(R.layout.fragment_hitchhike_time_picker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        requireView().findViewById<NumberPicker>(R.id.fragmentHitchhikeTimePickerHoursNumberPicker).apply {
            // Labels are zero-padded, so 7 shows as "07". With minValue 0 and maxValue 23, each
            // picker value is the same number as its label.
            val values = (0..23).map {
                if (it < 10) "0$it" else "$it"
            }

            wrapSelectorWheel = true

            minValue = 0
            maxValue = values.size - 1

            // The label array has exactly maxValue - minValue + 1 entries, one per value. It is
            // set after the range so the two sizes agree.
            displayedValues = values.toTypedArray()


            value = minutes
        }

        requireView().findViewById<NumberPicker>(R.id.fragmentHitchhikeTimePickerMinutesNumberPicker).apply {
            // Minutes use the same scheme with 60 labels, so values run from 0 to 59.
            val values = (0..59).map {
                if (it < 10) "0$it" else "$it"
            }

            wrapSelectorWheel = true

            minValue = 0
            maxValue = values.size - 1

            displayedValues = values.toTypedArray()

            value = hours
        }

        // Attaches a callback that was set before the view existed.
        onTimeSelected?.let { setOnTimeSelectedListener(it) }
    }
}
