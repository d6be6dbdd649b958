package com.gartebex.ui.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.gartebex.client.istrinskoetaxi.R

/** The plain pin of the search-on-map screen (holds largePinImageView). */
class SimpleMapPinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.view_simple_pin, this)
    }
}
