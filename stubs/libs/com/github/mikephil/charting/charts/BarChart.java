// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: keeps data and listener, draws plain stacked bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] extraOffsets = new float[4];
    private BarData data;
    private IMarker marker;
    private Highlight highlighted;
    private OnChartValueSelectedListener listener;
    private String noDataText = "No chart data available.";
    /**
     * pinchZoom and drawBarShadow are only stored, and the scale flags are only stored and read
     * back. In MPAndroidChart they change zooming and draw shadow bars; here touch only selects on
     * a lifted finger.
     */
    private boolean touchEnabled = true, pinchZoom, drawBarShadow, scaleXEnabled = true, scaleYEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public BarData getData() { return data; }
    public IMarker getMarker() { return marker; }
    public void setMarker(IMarker marker) { this.marker = marker; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public boolean isScaleXEnabled() { return scaleXEnabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public boolean isScaleYEnabled() { return scaleYEnabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    /**
     * These offsets are used as raw pixels here, whereas MPAndroidChart converts them from dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    /** No animation: the data is shown at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void highlightValue(Highlight highlight, boolean callListener) {
        BarEntry entry = highlight == null ? null : entryAt(highlight.getX());
        highlighted = entry == null ? null : highlight;
        if (callListener && listener != null) {
            if (highlighted == null) listener.onNothingSelected();
            else listener.onValueSelected(entry, highlighted);
        }
        invalidate();
    }

    private BarEntry entryAt(float x) {
        if (data == null) return null;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) if (Math.abs(e.getX() - x) < .5f) return e;
        }
        return null;
    }

    private float minX() { return Float.isNaN(xAxis.getAxisMinimum()) ? 0f : xAxis.getAxisMinimum(); }
    /**
     * With no axis limits set, the stub shows x from 0 to 31 and y from -1 to 1, where
     * MPAndroidChart takes the range from the data.
     */
    private float maxX() { return Float.isNaN(xAxis.getAxisMaximum()) ? 31f : xAxis.getAxisMaximum(); }
    private float contentWidth() { return getWidth() - extraOffsets[0] - extraOffsets[2]; }

    private float xToPixel(float x) {
        return extraOffsets[0] + (x - minX()) / (maxX() - minX()) * contentWidth();
    }

    private float yToPixel(float y) {
        float min = Float.isNaN(axisLeft.getAxisMinimum()) ? -1f : axisLeft.getAxisMinimum();
        float max = Float.isNaN(axisLeft.getAxisMaximum()) ? 1f : axisLeft.getAxisMaximum();
        float top = extraOffsets[1], height = getHeight() - extraOffsets[1] - extraOffsets[3];
        return max == min ? top + height / 2 : top + (max - y) / (max - min) * height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP && contentWidth() > 0) {
            float x = Math.round(minX() + (event.getX() - extraOffsets[0]) / contentWidth() * (maxX() - minX()));
            BarEntry entry = entryAt(x);
            highlightValue(entry == null ? null : new Highlight(entry.getX(), entry.getY(), 0), true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float barHalf = contentWidth() / (maxX() - minX()) * .4f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float cx = xToPixel(e.getX()), pos = 0f, neg = 0f;
                float[] vals = e.getYVals();
                for (int i = 0; i < vals.length; i++) {
                    float from = vals[i] >= 0 ? pos : neg;
                    float to = from + vals[i];
                    if (vals[i] >= 0) pos = to; else neg = to;
                    paint.setColor(set.getGradientColors().isEmpty() ? Color.GRAY
                            : set.getGradientColors().get(i % set.getGradientColors().size()).getStartColor());
                    canvas.drawRect(cx - barHalf, Math.min(yToPixel(from), yToPixel(to)), cx + barHalf,
                            Math.max(yToPixel(from), yToPixel(to)), paint);
                }
            }
        }
        // MPAndroidChart calls the marker's refreshContent with the selected entry before drawing
        // it; this stub only calls draw.
        if (highlighted != null && marker != null) marker.draw(canvas, xToPixel(highlighted.getX()), yToPixel(highlighted.getY()));
    }
}
