/*
 * Reserves a band above each row whose adapter position is a key of the titles map, and draws that
 * title in the band. The map is read on every layout and draw, so a change shows once the list
 * lays out again.
 */
package com.gartebex.ui.main.hitchhiking.myOrders

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws each title above the row at its position (the map's key); the map may change later. */
class SectionHeaderDecoration(private val titles: HashMap<Int, String>) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (titles.containsKey(parent.getChildAdapterPosition(view))) outRect.top = headerHeight(view)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val title = titles[parent.getChildAdapterPosition(child)] ?: continue
            paint.textSize = headerHeight(child) / 2f
            // The band is 40 dp, which is 80 px at density 2.0. That makes the text 40 px, with
            // its baseline 20 px above the row's top and an inset of 40 px from its left.
            c.drawText(title, child.left + paint.textSize, child.top - paint.textSize / 2, paint)
        }
    }

    private fun headerHeight(view: View) = (40 * view.resources.displayMetrics.density).toInt()
}
