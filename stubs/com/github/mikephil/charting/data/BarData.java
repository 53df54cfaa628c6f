// Stand-in for MPAndroidChart 2's BarData (com.github.mikephil.charting, not served): the x labels
// and the bar series a BarChart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<String> xVals;
    private final List<BarDataSet> dataSets = new ArrayList<>();

    public BarData() {
        xVals = new ArrayList<>();
    }

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    public List<String> getXVals() {
        return xVals;
    }

    public int getXValCount() {
        return xVals.size();
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public BarDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public float getYMax() {
        // Starting at 0 keeps this at 0 or above (and getYMin at 0 or below); the library tracks
        // the true extremes over all series.
        float max = 0f;
        for (BarDataSet set : dataSets) max = Math.max(max, set.getYMax());
        return max;
    }

    public float getYMin() {
        float min = 0f;
        for (BarDataSet set : dataSets) min = Math.min(min, set.getYMin());
        return min;
    }
}
