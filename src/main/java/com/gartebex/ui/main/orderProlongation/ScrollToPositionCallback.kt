/*
 * Smoothly scrolls the list to the given position with the slower prolongation scroller; nothing
 * happens if the RecyclerView has no layout manager.
 */
package com.gartebex.ui.main.orderProlongation

import androidx.recyclerview.widget.RecyclerView

class ScrollToPositionCallback(
    private val recyclerView: RecyclerView,
    private val fragment: OrderProlongationFragment
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        recyclerView.layoutManager
            ?.startSmoothScroll(ProlongationSmoothScroller(recyclerView.context).apply {
                targetPosition = position
            })
    }

}
