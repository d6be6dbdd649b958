// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: the bars of one series and how they are coloured.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private boolean drawValues = true;
    private List<GradientColor> gradientColors = new ArrayList<>();

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.entries = yVals;
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public List<GradientColor> getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(List<GradientColor> gradientColors) {
        this.gradientColors = gradientColors;
    }
}
