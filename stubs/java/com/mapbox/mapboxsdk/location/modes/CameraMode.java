/*
 * Stand-in for the Mapbox Maps SDK's CameraMode constants (com.mapbox.mapboxsdk.location.modes).
 * Own code, written from this app's calls: TRACKING.
 */
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {

    /** The camera follows the user's location. */
    public static final int TRACKING = 24;
}
