/*
 * A bottom-sheet dialog for entering a price, which passes the entered amount as a BigDecimal to a
 * callback supplied by the host. The host may set the callback and a starting price before the
 * sheet is shown. onViewCreated wires the stored callback to the OK button once the layout exists,
 * and onResume puts the stored price into the field. The field's text is copied back into price on
 * every pause. The sheet opens fully expanded, and the keyboard is hidden on open, on a downward
 * slide and on cancel.
 */
package com.gartebex.ui.main.hitchhike

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.util.hideKeyboard
import com.gartebex.util.requestFocusDeferred
import java.math.BigDecimal

class HitchhikePricePickerFragment : BottomSheetDialogFragment() {

    private var onPriceSelected : ((BigDecimal) -> Unit)? = null

    /**
     * Can be called before or after the view exists. The callback is always stored, but the click
     * handler is attached only when a view is present; otherwise onViewCreated repeats this call
     * with the stored callback.
     */
    fun setOnPriceSelectedListener(action : (BigDecimal) -> Unit) {
        onPriceSelected = action
        view?.findViewById<TextView?>(R.id.fragmentHitchhikePricePickerOkTextView)?.apply {
            setOnClickListener {
                val sum = requireView().findViewById<EditText>(R.id.fragmentHitchhikePricePickerEditText)
                    .text.toString()
                // An empty field does nothing and the sheet stays open. Even on success the sheet
                // is not dismissed here. Text such as "150" becomes BigDecimal 150.
                if (sum.isNotEmpty()) {
                    it.hideKeyboard()
                    onPriceSelected?.invoke(BigDecimal(sum))
                }
            }
        }
    }

    /**
     * Text placed in the field on each resume. It is set through setPrice before showing and
     * overwritten from the field on every pause.
     */
    private var price = ""

    fun setPrice(price: String) {
        this.price = price
    }

    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {

        }

        // The offset is zero or negative once the sheet has slid down to its collapsed position or
        // lower, and from there the keyboard is hidden.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (slideOffset <= 0f) {
                bottomSheet.hideKeyboard()
            }
        }
    }

    /**
     * A back press can still cancel the sheet even though outside taps cannot, so the keyboard is
     * hidden here to keep it from staying up.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        view?.let { it.hideKeyboard() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.DialogStyle)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        setCanceledOnTouchOutside(false)
        // This runs once the dialog is shown and the Material sheet container exists; the non-null
        // assertion throws if that container id is absent.
        setOnShowListener {
            val bottomSheet = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!

            bottomSheet.hideKeyboard()

            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed and a zero peek height, a swipe down goes straight to hidden
            // instead of stopping at a collapsed strip.
            bottomSheetBehavior.skipCollapsed = true

            bottomSheetBehavior.peekHeight = 0

            bottomSheetBehavior.addBottomSheetCallback(sheetCallback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View? {
        return inflater.inflate(R.layout.fragment_hitchhike_price_picker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onPause() {
        super.onPause()
        price = requireView().findViewById<EditText>(R.id.fragmentHitchhikePricePickerEditText).text.toString()
    }

    override fun onResume() {
        super.onResume()

        // Clearing and then appending leaves the cursor after the preset price rather than at the
        // start. The field's text is kept in `price` on pause, so a price typed but not yet
        // submitted comes back after the sheet is paused and resumed.
        requireView().findViewById<EditText>(R.id.fragmentHitchhikePricePickerEditText).text.clear()
        requireView().findViewById<EditText>(R.id.fragmentHitchhikePricePickerEditText).append(price)
        requireView().findViewById<EditText>(R.id.fragmentHitchhikePricePickerEditText).requestFocusDeferred()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent container's background is made transparent, so only this layout's own
        // background shows.
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        // Attaches a callback that was set before the view existed.
        onPriceSelected?.let { setOnPriceSelectedListener(it) }

    }
}
