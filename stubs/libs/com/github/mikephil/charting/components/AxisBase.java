// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: an axis with a fixed range (NaN = from the data).
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMinimum = Float.NaN;
    public float mAxisMaximum = Float.NaN;
    public float mAxisRange = 0f;

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }
}
