/*
 * Callback that receives an adapter position each time the position changes.
 */
package com.gartebex.ui.customView.tariffsRecycler

interface PositionListener {
    fun onPositionChanged(position: Int)
}
