// Stand-in for MPAndroidChart 2's BarDataSet (com.github.mikephil.charting, not served): the bars
// of one series, their label, colours and whether their values are written over them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {0xFF3E7CF8};
    private boolean drawValues = true;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<BarEntry>() : yVals;
        this.label = label;
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public List<BarEntry> getYVals() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** The entry at the given x index, or null. */
    public BarEntry getEntryForXIndex(int xIndex) {
        for (BarEntry e : entries) {
            if (e.getXIndex() == xIndex) return e;
        }
        return null;
    }

    public float getYMax() {
        // Starting at 0 keeps this at 0 or above, and getYMin at 0 or below; the library tracks
        // the real extremes, so all-negative bars give a negative maximum there.
        float max = 0f;
        for (BarEntry e : entries) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    public float getYMin() {
        float min = 0f;
        for (BarEntry e : entries) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }
}
