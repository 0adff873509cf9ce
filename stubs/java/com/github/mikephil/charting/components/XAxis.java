/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting, not served). Written from
 * EarningsActivity: label position and label rotation.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private float labelRotationAngle;

    /**
     * Ignored: the labels are always drawn at the bottom.
     */
    public void setPosition(XAxisPosition position) {
    }

    /**
     * Degrees, clockwise, by which each label is turned about its anchor under its bar.
     */
    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
