/*
 * Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting, not served). Written from
 * EarningsActivity: the axis minimum it sets and the label formatter.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {

    /**
     * The lowest value the axis shows; NaN lets the chart take it from the data (0 or below).
     */
    public float mAxisMinimum = Float.NaN;

    private IAxisValueFormatter valueFormatter;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
