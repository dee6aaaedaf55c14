// Stand-in for MPAndroidChart YAxis: a y axis's settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean inverted;
    private boolean drawZeroLine;

    public void setInverted(boolean enabled) {
        inverted = enabled;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }
}
