/*
 * Menu action that, when invoked, calls openHistory on the fragment's presenter.
 */
package com.gartebex.ui.main.slidingMenu

internal class HistoryMenuAction(private val fragment: SlidingMenuFragment) : () -> Unit {
    override fun invoke() {
        fragment.presenter.openHistory()
    }
}
