/*
 * Collects a free-text comment in a bottom sheet that outside taps cannot dismiss, and passes the
 * typed text to the submit callback when OK is tapped. While the sheet is visible, the EditText
 * holds the text. onPause copies that text into comment, and onResume writes it back and requests
 * focus, so text from setComment given before showing appears on the next resume. setSubmitAction
 * binds the OK listener, and onViewCreated rebinds it when the action was set earlier. Tapping OK
 * hides the keyboard and calls the action; the sheet itself makes no dismiss call.
 */
package com.gartebex.ui.main.hitchhike

import android.annotation.SuppressLint
import android.app.Dialog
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

/**
 * Bottom sheet for entering a hitchhike comment.
 */
class HitchhikeCommentDialog : BottomSheetDialogFragment() {

    private var comment = ""
    private var submitAction: ((String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fragment's default dialog picks up the DialogStyle theme set in onCreate.
        val dialog = super.onCreateDialog(savedInstanceState)
        // An outside tap leaves the sheet open, so text that has been typed is not dropped by a
        // stray tap.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener { showDialog ->
            onSheetShown(dialog, showDialog)
        }
        return dialog
    }

    /**
     * Hides the keyboard once the sheet is dragged down.
     */
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (slideOffset <= 0.0f) {
                bottomSheet.hideKeyboard()
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }
    }

    private fun onSheetShown(dialog: Dialog, showDialog: DialogInterface) {
        val bottomSheetContainer =
            dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        // Clears any keyboard open when the sheet appears; onResume separately requests focus for
        // the field.
        bottomSheetContainer.hideKeyboard()
        val behavior = BottomSheetBehavior.from(bottomSheetContainer)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(sheetCallback)
    }

    private fun onOkClicked(view: View) {
        // Reads the field directly, so the submitted text is what is on screen, not the copy last
        // saved in comment.
        val comment = requireView().findViewById<EditText>(
            R.id.fragmentHitchhikeCommentPickerEditText
        ).text.toString()
        // The keyboard is hidden before the action runs, so it is already gone even if the action
        // closes the sheet.
        view.hideKeyboard()
        submitAction?.invoke(comment)
    }

    /**
     * Sets the action to perform when the OK button is clicked.
     */
    fun setSubmitAction(action: (String) -> Unit) {
        submitAction = action
        view?.findViewById<TextView>(R.id.fragmentHitchhikeCommentPickerOkTextView)
            ?.apply {
                this.setOnClickListener {
                    onOkClicked(it)
                }
            }
    }

    /**
     * Sets the initial comment shown.
     */
    fun setComment(comment: String) {
        // Only stores the text. It reaches the field at the next onResume, and the next onPause
        // overwrites it with whatever the field holds.
        this.comment = comment
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // view is null once the view is destroyed, so the keyboard is hidden only while the view
        // still exists.
        view?.let { it.hideKeyboard() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(
            R.layout.fragment_hitchhike_comment_picker,
            container, false
        )
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        if (submitAction != null) {
            setSubmitAction(submitAction!!)
        }
        requireView().findViewById<EditText>(
            R.id.fragmentHitchhikeCommentPickerEditText
        ).setOnTouchListener(ParentInterceptTouchListener.INSTANCE)
    }

    override fun onPause() {
        super.onPause()
        // The copy in comment is what the restore in onResume reads back.
        comment = requireView().findViewById<EditText>(
            R.id.fragmentHitchhikeCommentPickerEditText
        ).text.toString()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<EditText>(
            R.id.fragmentHitchhikeCommentPickerEditText
        ).apply {
            // Runs on every resume. The field's text is kept in `comment` on pause, so edits not
            // yet submitted are restored after the sheet is paused and resumed.
            this.text.clear()
            this.append(comment)
        }
        requireView().findViewById<EditText>(
            R.id.fragmentHitchhikeCommentPickerEditText
        ).apply {
            // Focus is requested on every resume, after the text has been restored.
            requestFocusDeferred()
        }
    }


    companion object {
        /**
         * Equal to the STYLE_NORMAL passed to setStyle in onCreate.
         */
        const val defaultStyle = STYLE_NORMAL
    }
}
