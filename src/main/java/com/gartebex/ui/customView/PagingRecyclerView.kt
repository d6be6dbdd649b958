package com.gartebex.ui.customView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A list that asks its listener for the next page when scrolled to the end; pages count from 0. */
class PagingRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    interface PagingListener {
        fun onPageRequested(page: Int)
        fun onPageLoaded(page: Int)
    }

    private var pagingListener: PagingListener? = null
    private var page = 0
    private var loading = false
    private var paused = false

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                if (!loading && !paused && last >= (adapter?.itemCount ?: 0) - 1) requestPage(page + 1)
            }
        })
    }

    fun setPagingListener(listener: PagingListener) {
        pagingListener = listener
    }

    fun finishLoading() {
        loading = false
        pagingListener?.onPageLoaded(page)
    }

    /** no more pages until [reset] */
    fun pause() {
        paused = true
    }

    /** Paging starts again; the caller loads the first page itself, so none is asked for until [finishLoading]. */
    fun reset() {
        page = 0
        loading = true
        paused = false
    }

    fun reload() {
        reset()
        requestPage(0)
    }

    private fun requestPage(next: Int) {
        page = next
        loading = true
        pagingListener?.onPageRequested(next)
    }
}
