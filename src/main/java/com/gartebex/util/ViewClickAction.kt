/*
 * Binds a click action to its view so it can run with no arguments.
 */
package com.gartebex.util

import android.view.View

internal class ViewClickAction(
    private val action: (view: View) -> Unit,
    private val view: View
) : () -> Unit {
    override fun invoke() {
        action(view)
    }
}
