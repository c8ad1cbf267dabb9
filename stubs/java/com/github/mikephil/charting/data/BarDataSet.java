// Stand-in for MPAndroidChart's BarDataSet: one series of bars in one colour.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private boolean highlightEnabled = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setColor(int color) {
        colors = Collections.singletonList(color);
    }

    /**
     * Kept only: unlike MPAndroidChart, nothing here highlights a tapped bar.
     */
    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }
}
