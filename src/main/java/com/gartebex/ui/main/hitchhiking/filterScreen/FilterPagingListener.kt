/*
 * Paging listener that asks the fragment's presenter for more driver tickets whenever the list
 * requests a page.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import com.gartebex.ui.customView.PagingRecyclerView

class FilterPagingListener internal constructor(private val fragment: HitchhikingFilterFragment) : PagingRecyclerView.PagingListener {
    /**
     * The page number is ignored, so the presenter alone decides what comes next.
     */
    override fun onPageRequested(page: Int) {
        fragment.presenter.requestDriverTickets()
    }

    override fun onPageLoaded(firstVisible: Int) {
    }
}
