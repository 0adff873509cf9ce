/*
 * Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting, not served). Written from
 * EarningsActivity: the data sets a BarChart draws.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {

    /**
     * Width of a bar in x units.
     */
    private static final float BAR_WIDTH = 0.85f;

    private final List<BarDataSet> dataSets;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public float getBarWidth() {
        return BAR_WIDTH;
    }

    public int getEntryCount() {
        int count = 0;
        for (BarDataSet set : dataSets) {
            count += set.getEntries().size();
        }
        return count;
    }
}
