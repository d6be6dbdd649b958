/*
 * Menu action that, when invoked, calls openSettings on the fragment's presenter.
 */
package com.gartebex.ui.main.slidingMenu

internal class SettingsMenuAction(private val fragment: SlidingMenuFragment) : () -> Unit {
    override fun invoke() {
        fragment.presenter.openSettings()
    }
}
