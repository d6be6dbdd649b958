/*
 * ItemTouchHelper callback that allows only vertical dragging and reports each drag step to an
 * ItemMoveListener as a pair of positions. Swipes and long-press drags are switched off, so a drag
 * can start only through an explicit ItemTouchHelper.startDrag call. While a row is dragged, it is
 * drawn over the others by the helper's default UI utility.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses.touch

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemMoveCallback(
    private val adapter: ItemMoveListener
) : ItemTouchHelper.Callback() {

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Both positions are read before the data changes, so the listener receives the pre-move
        // indexes.
        adapter.onItemMoved(source.adapterPosition, target.adapterPosition)
        // Returning true tells ItemTouchHelper the move was accepted, so the drag continues from
        // the target position.
        return true
    }

    /**
     * Never reached, because the swipe flags are 0 and item swiping is disabled.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun isLongPressDragEnabled(): Boolean = false

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder?,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The holder is null when nothing is being dragged, and drawing is skipped then.
        val itemView = viewHolder?.itemView ?: return
        getDefaultUIUtil().onDrawOver(
            c, recyclerView, itemView, dX, dY, actionState, isCurrentlyActive
        )
    }

}
