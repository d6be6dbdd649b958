/*
 * Adds vertical scroll deltas to the fragment's scrollOffset, but only while a drag or fling is
 * tracked as in progress.
 */
package com.gartebex.chat.ui

import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicInteger

internal class MessageScrollListener(
    private val messagingFragment: MessagingFragment
) : RecyclerView.OnScrollListener() {

    private val scrollState = AtomicInteger(RecyclerView.SCROLL_STATE_IDLE)

    /**
     * The tracked state follows IDLE to any state, DRAGGING to SETTLING, and DRAGGING or SETTLING
     * back to IDLE; other transitions leave it unchanged. Example: a drag then a fling gives IDLE,
     * DRAGGING, SETTLING, IDLE.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        scrollState.compareAndSet(RecyclerView.SCROLL_STATE_IDLE, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (!scrollState.compareAndSet(RecyclerView.SCROLL_STATE_SETTLING, newState)) {
                    scrollState.compareAndSet(RecyclerView.SCROLL_STATE_DRAGGING, newState)
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                scrollState.compareAndSet(RecyclerView.SCROLL_STATE_IDLE, newState)
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                scrollState.compareAndSet(RecyclerView.SCROLL_STATE_DRAGGING, newState)
            }
        }
    }

    /**
     * Example: scroll events of 30 and 20 during a fling add 50 to scrollOffset.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (scrollState.get() != RecyclerView.SCROLL_STATE_IDLE) {
            messagingFragment.scrollOffset.getAndAdd(dy)
        }
    }

}
