package com.gartebex.ui.customView

import android.content.Context
import com.github.mikephil.charting.components.MarkerView

/** The popup over the selected bar of the bonus history chart. */
class ChartMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource)
