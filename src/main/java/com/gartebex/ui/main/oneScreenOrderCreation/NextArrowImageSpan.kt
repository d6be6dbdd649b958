/*
 * ImageSpan that draws the next-arrow drawable at its own vertical offset instead of the default
 * alignment. draw saves the canvas, translates it, draws the drawable and restores the canvas, so
 * the translation does not leak into later text.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import com.gartebex.client.istrinskoetaxi.R

class NextArrowImageSpan internal constructor(context: Context) :
    ImageSpan(context, R.drawable.ic_next_arrow_client, 0) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()
        // Puts the drawable's bottom at the line bottom, raised by half the font descent
        val transY = bottom - drawable.bounds.bottom - paint.getFontMetricsInt().descent / 2
        // For example, bottom 100, drawable bottom 40 and descent 8 give transY = 100 - 40 - 8/2 =
        // 56.
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
