/*
 * Callback for a selected tariff id, with a flag for whether a user caused it.
 */
package com.gartebex.ui.customView.tariffsRecycler

interface SelectionListener {
    fun onSelectionChanged(id: Long, userAction: Boolean)
}
