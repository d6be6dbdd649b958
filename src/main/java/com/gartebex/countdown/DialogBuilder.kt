/*
 * Collects an optional title, message, button texts, button actions and an extra layout through
 * chained setters. build then inflates a fixed dialog layout and fills or hides each part. The
 * setters only store values, so they must all be called before build; later changes never reach a
 * dialog that was already built. A button click runs its stored action and then dismisses the
 * dialog.
 */
package com.gartebex.countdown

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.util.hideView

class DialogBuilder(private val context: Context) {
    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var negativeAction: ((alertDialog: AlertDialog) -> Unit)? = null
    private var positiveAction: ((alertDialog: AlertDialog) -> Unit)? = null
    private var layoutResId: Int? = null
    /**
     * No setter changes this, so it stays true and every button click dismisses the dialog after
     * its action.
     */
    private var cancelable = true

    fun setTitle(title: String) = apply { this.title = title }
    fun setMessage(message: String) = apply { this.message = message }
    fun setPositiveText(title: String) = apply { this.positiveText = title }
    fun setNegativeText(title: String) = apply { this.negativeText = title }
    fun setLayoutResId(@LayoutRes layoutResId: Int) = apply { this.layoutResId = layoutResId }
    fun setPositiveAction(action: (alertDialog: AlertDialog) -> Unit) =
            apply { this.positiveAction = action }

    fun setNegativeAction(action: (alertDialog: AlertDialog) -> Unit) =
            apply { this.negativeAction = action }


    fun build(): AlertDialogHandle {
        // Inflated with no parent; the resulting root becomes the dialog's whole content view.
        val inflater = View.inflate(context, R.layout.dialog_default_builder, null)

        val dialog = AlertDialog.Builder(context)
                .setView(inflater)
                .create()
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        // Each null part is passed to hideView instead of showing the layout's own text.
        if (title == null) inflater.findViewById<TextView>(R.id.dialogDefaultBuilderTitle)!!.hideView()
        else inflater.findViewById<TextView>(R.id.dialogDefaultBuilderTitle)!!.text = title


        if (message == null) inflater.findViewById<TextView>(R.id.dialogDefaultBuilderMessage)!!.hideView()
        else inflater.findViewById<TextView>(R.id.dialogDefaultBuilderMessage)!!.text = message


        // Without positive text the button is hidden and gets no click listener, so a positive
        // action set on its own never runs.
        if (positiveText == null) inflater.findViewById<TextView>(R.id.dialogDefaultBuilderYes)!!.hideView()
        else {
            inflater.findViewById<TextView>(R.id.dialogDefaultBuilderYes)!!.text = positiveText
            inflater.findViewById<TextView>(R.id.dialogDefaultBuilderYes)!!
                    .setOnClickListener { onPositiveClick(dialog, it) }
        }

        // attachToRoot is true, so the extra views become children of the container and need no
        // further adding.
        if (layoutResId != null) {
            LayoutInflater.from(inflater.context).inflate(
                    layoutResId!!, inflater.findViewById<FrameLayout>(R.id.dialogDefaultBuilderViewContainer)
                    , true)
        }


        if (negativeText == null) inflater.findViewById<TextView>(R.id.dialogDefaultBuilderNo)!!.hideView()
        else {
            inflater.findViewById<TextView>(R.id.dialogDefaultBuilderNo)!!.text = negativeText
            inflater.findViewById<TextView>(R.id.dialogDefaultBuilderNo)!!
                    .setOnClickListener { onNegativeClick(dialog, it) }
        }


        // The handle is built without a view, so its getView returns null.
        return AlertDialogHandle(dialog)
    }

    /**
     * The action receives the dialog before it is dismissed, so it can still read the views inside
     * it.
     */
    private fun onNegativeClick(alertDialog: AlertDialog, view: View) {
        negativeAction?.invoke(alertDialog)
        if (cancelable) alertDialog.dismiss()
    }

    private fun onPositiveClick(alertDialog: AlertDialog, view: View) {
        positiveAction?.invoke(alertDialog)
        if (cancelable) alertDialog.dismiss()
    }
}
