/*
 * Stand-in for the Mapbox Maps SDK's RenderMode constants (com.mapbox.mapboxsdk.location.modes).
 * Own code, written from this app's calls: COMPASS.
 */
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {

    /** The location marker shows the heading as a compass. */
    public static final int COMPASS = 4;
}
