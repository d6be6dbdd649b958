package com.gartebex.countdown

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface

import androidx.core.content.ContextCompat

import com.gartebex.client.istrinskoetaxi.R

/**
 * Draws the text in bold white, centred on a filled circle that spans a square bitmap of the given
 * side. The circle is grey from resources, or black when no context is given.
 */
fun createTextBitmap (text: String, size: Int, context: Context?): Bitmap {
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // Text size is about 59% of the side; for example, 100 px gives 58.8 px.
    paint.textSize = size / 1.7f
    paint.color = Color.WHITE
    paint.isFakeBoldText = true
    paint.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    val textBounds = Rect()
    paint.getTextBounds(text, 0, text.length, textBounds)
    val textWidth = paint.measureText(text)
    val textHeight = textBounds.height().toFloat()

    val paintBackground = Paint(Paint.ANTI_ALIAS_FLAG)
    paintBackground.color = if (context == null) Color.BLACK else ContextCompat.getColor(context, R.color.colorGrey)

    val canvas = Canvas(bitmap)
    canvas.drawCircle((size / 2).toFloat(), (size / 2).toFloat(), (size / 2).toFloat(), paintBackground)
    // x starts half the measured width left of centre. The baseline sits half the bounds height
    // below centre, so the glyph box lands roughly in the vertical middle.
    canvas.drawText(text, (size / 2).toFloat() - textWidth/2f, (size / 2).toFloat() + textHeight/2f, paint)
    return bitmap
}
