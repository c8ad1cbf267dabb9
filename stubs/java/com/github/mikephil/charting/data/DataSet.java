// Stand-in for MPAndroidChart's DataSet: a labelled list of entries and the colours they are drawn in.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DataSet<T> {

    private final List<T> entries;
    private final String label;
    List<Integer> colors = new ArrayList<>(Arrays.asList(0xFF8C8C8C));

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** The colour of the entry at index; the colours repeat when there are fewer of them. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
