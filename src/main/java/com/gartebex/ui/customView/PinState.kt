package com.gartebex.ui.customView

/** What the departure pin shows. */
sealed class PinState {
    object Hidden : PinState()
    /** the search animation while the estimate loads */
    object Shown : PinState()
    object Sad : PinState()
    object Contractor : PinState()
    data class Waiting(val waitingTime: Int) : PinState()
}
