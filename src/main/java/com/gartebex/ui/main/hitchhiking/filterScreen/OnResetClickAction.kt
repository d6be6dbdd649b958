/*
 * Click action that forwards any click to the adapter's filterViewCallback.showError, whichever
 * view was clicked.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import android.view.View

internal class OnResetClickAction (private val screen: TicketsAdapter) : Function1<View, Unit> {


    override operator fun invoke(v: View) {
        screen.filterViewCallback.showError()
    }
}
