/*
 * Loads the next page of transaction history when the list is scrolled to its end.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BonusHistoryScrollListener(private val fragment: BonusHistoryFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Runs on every scroll state change, including when scrolling settles.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val isLastItemVisible = layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1
        // Seeing the second-to-last row sets the shared restored flag. Seeing the last row then
        // loads one page and clears the flag. With 20 rows, seeing position 18 sets the flag and
        // seeing position 19 loads.
        if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 2)
            BonusHistoryFragment.restored = true
        if (BonusHistoryFragment.restored && isLastItemVisible) {
            BonusHistoryFragment.restored = false
            fragment.presenter.loadMore()
        }
    }
}
