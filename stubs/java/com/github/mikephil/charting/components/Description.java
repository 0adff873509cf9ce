/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting, not served). Written
 * from EarningsActivity, which only turns it off; the stand-in chart has no description text to
 * draw, so the flag is ignored.
 */
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
