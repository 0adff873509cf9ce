/*
 * Stand-in for the Mapbox Maps SDK's CameraUpdate (com.mapbox.mapboxsdk.camera), the value that
 * CameraUpdateFactory makes and MapboxMap.animateCamera takes. Own code, written from this app's
 * calls.
 */
package com.mapbox.mapboxsdk.camera;

/**
 * A move of the camera to a given position.
 */
public final class CameraUpdate {

    private final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    /**
     * @return the position the camera ends at
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
