// Stand-in for MPAndroidChart's AxisBase: the colour settings both chart axes share.
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    private int gridColor;
    private int axisLineColor;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }
}
