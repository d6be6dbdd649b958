// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: a stacked bar: its values, and their sum as y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] vals, Object data) {
        super(x, sum(vals), data);
        this.yVals = vals;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float v : vals) sum += v;
        return sum;
    }

    public float[] getYVals() {
        return yVals;
    }
}
