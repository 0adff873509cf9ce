/*
 * Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting, not served). Written
 * from EarningsActivity: the bars (the set's label is not drawn).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }
}
