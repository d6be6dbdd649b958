package com.gartebex.util

import android.widget.EditText

/** Requests focus for the field again when the view's queued work has run. */
internal class FocusRequestTask(private val editText: EditText) : Runnable {
    override fun run() {
        editText.requestFocus()
    }
}
