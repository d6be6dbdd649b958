/*
 * Click action that forwards any click to the adapter's filterViewCallback.showDestinations,
 * whichever view was clicked.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import android.view.View

internal class OnApplyClickAction (private val screen: TicketsAdapter) : Function1<View, Unit> {

    override operator fun invoke(v: View) {
        screen.filterViewCallback.showDestinations()
    }
}
