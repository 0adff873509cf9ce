/*
 * Stand-in for the Mapbox Maps SDK's CameraPosition (com.mapbox.mapboxsdk.camera). Own code, written
 * from this app's calls: new CameraPosition.Builder().target(latLng).zoom(z).build().
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Where the map camera looks: its target (the zoom level is not kept, nothing reads it).
 */
public final class CameraPosition {

    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }

    public static class Builder {

        private LatLng target;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(double zoom) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target);
        }
    }
}
