/*
 * Bottom-sheet dialog that collects a free-text comment and passes it to the callback set through
 * setOnCommentReady. When it is shown, the sheet opens fully expanded with no collapsed stop, and
 * a slide callback closes the keyboard as the sheet moves down. Tapping the ready text sends the
 * edit text's current contents to the callback, hides the keyboard and dismisses. Dismissing or
 * cancelling resets commentPending to false; nothing in this class sets it to true.
 */
package com.gartebex.ui.main.rating

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.util.hideKeyboard
import com.gartebex.util.requestFocusDeferred

internal class RatingCommentDialog : BottomSheetDialogFragment() {

    /**
     * Holds only the latest callback. While it is null, submit still hides the keyboard and
     * dismisses, and the typed text is dropped.
     */
    private var commentListener: ((String) -> Unit)? = null

    var commentPending: Boolean = false

    fun setOnCommentReady(action: (String) -> Unit) {
        commentListener = action
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.setCanceledOnTouchOutside(false)
            // The show listener captures the concrete dialog rather than the interface argument,
            // because it needs findViewById to reach the sheet view.
            dialog.setOnShowListener { onDialogShow(dialog, it) }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.dialog_rating_comment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        commentPending = false
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        commentPending = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        requireView().findViewById<TextView>(R.id.fragmentRatingCommentReadyTextView)!!.setOnClickListener(::onSubmitClick)

        requireView().findViewById<EditText>(R.id.fragmentRatingCommentEditText)!!.setOnTouchListener(ParentInterceptTouchListener.INSTANCE)

        requireView().findViewById<EditText>(R.id.fragmentRatingCommentEditText)!!.requestFocusDeferred()
    }

    private fun onDialogShow(dialog: Dialog, di: DialogInterface) {
        val bs = BottomSheetBehavior.from(dialog.findViewById<View>(R.id.design_bottom_sheet)!!)
        // With skipCollapsed and a peek height of 0, dragging down hides the sheet instead of
        // stopping at a peek position.
        bs.state = BottomSheetBehavior.STATE_EXPANDED
        bs.skipCollapsed = true
        bs.peekHeight = 0
        bs.addBottomSheetCallback(sheetCallback)
    }

    private fun onSubmitClick(clicked: View) {

        commentListener?.let {
            // The text is read at click time, so an empty field sends an empty string to the
            // callback.
            it(requireView().findViewById<EditText>(R.id.fragmentRatingCommentEditText)!!.text.toString())
        }

        view?.hideKeyboard()

        dismiss()
    }

    private val sheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // An offset of 0 or less means the sheet is at or below its collapsed position, which
            // with peek height 0 means it is leaving the screen. The keyboard is therefore closed
            // before the sheet disappears.
            if (slideOffset <= 0) bottomSheet.hideKeyboard()
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {

        }
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
