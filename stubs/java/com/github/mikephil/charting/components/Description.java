/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting, not served). Written
 * from EarningsActivity, which only turns it off; the stand-in chart has no description text to
 * draw, so the flag is only kept.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
