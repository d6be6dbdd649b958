/*
 * Wraps an AlertDialog and an optional view, so callers can show, dismiss or read both back
 * through one object.
 */
package com.gartebex.countdown

import android.view.View

import androidx.appcompat.app.AlertDialog

class AlertDialogHandle(alertDialog: AlertDialog, view: View? = null) {
    private val dialog = alertDialog
    private val view: View? = view
    fun dismiss() = dialog.dismiss()
    fun show() = dialog.show()
    fun getDialog() = dialog
    fun getView() = view
}
