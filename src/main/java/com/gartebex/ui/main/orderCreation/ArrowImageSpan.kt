/*
 * Draws the next-arrow drawable inline in text, shifting it up from the line bottom by half the
 * font descent.
 */
package com.gartebex.ui.main.orderCreation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

import com.gartebex.client.istrinskoetaxi.R

class ArrowImageSpan(context: Context) : ImageSpan(context, R.drawable.ic_next_arrow_client, DynamicDrawableSpan.ALIGN_BOTTOM) {

	override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
		// Example: bottom 60, drawable bounds bottom 40 and descent 8 give 60 - 40 - 4 = 16; the
		// halving is integer division.
		val translationY = bottom - drawable.bounds.bottom - paint.fontMetricsInt.descent / 2
		canvas.save()
		canvas.translate(x, translationY.toFloat())
		drawable.draw(canvas)
		canvas.restore()
	}
}
