/*
 * Range callback that passes the chosen minimum and maximum unchanged to the fragment presenter's
 * setTimeTicket.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

internal class FilterRangeChangedListener (private val fragment: HitchhikingFilterFragment) : Function2<Int, Int, Unit> {
    override operator fun invoke(minValue: Int, maxValue: Int) {
        fragment.presenter.setTimeTicket(minValue, maxValue)
    }
}
