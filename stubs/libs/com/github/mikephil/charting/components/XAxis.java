// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: the X axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
