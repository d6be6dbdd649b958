package com.gartebex.ui.main.history

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for the next history page once the last row is on screen; the presenter drops repeated asks. */
class HistoryScrollListener(private val fragment: HistoryFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (layoutManager.itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            fragment.presenter.loadNextPage()
        }
    }
}
