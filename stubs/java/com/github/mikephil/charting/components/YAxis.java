/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting, not served). Written from
 * EarningsActivity, which sets only the minimum (in AxisBase) of the left and right axes.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
