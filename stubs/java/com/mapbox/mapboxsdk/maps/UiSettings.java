/*
 * Stand-in for the Mapbox Maps SDK's UiSettings (com.mapbox.mapboxsdk.maps). Own code, written from
 * this app's call: setCompassEnabled.
 */
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    public void setCompassEnabled(boolean compassEnabled) {
    }
}
