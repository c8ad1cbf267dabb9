// Stand-in for MPAndroidChart's YAxis: a bar chart's value axis, kept as settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean enabled = true;
    private int textColor;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
