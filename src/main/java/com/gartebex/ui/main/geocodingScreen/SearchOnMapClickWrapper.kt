/*
 * Adapts a no-argument action into a View click listener, ignoring the view.
 */
package com.gartebex.ui.main.geocodingScreen

import android.view.View

internal class SearchOnMapClickWrapper(private val action: () -> Unit) : (View) -> Unit {
    override fun invoke(view: View) {
        action.invoke()
    }
}
