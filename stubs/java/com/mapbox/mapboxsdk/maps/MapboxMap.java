/*
 * Stand-in for the Mapbox Maps SDK's MapboxMap (com.mapbox.mapboxsdk.maps). The real SDK's renderer
 * is native code that can't load here. Own code, written from this app's calls: getUiSettings,
 * setStyle(uri, OnStyleLoaded), getStyle, getLocationComponent and animateCamera; the camera
 * position set last is readable with getCameraPosition.
 */
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

/**
 * The map of one MapView. Nothing is drawn: it keeps the style, the camera and the location
 * component.
 */
public final class MapboxMap {

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent = new LocationComponent();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0));
    private Style style;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Loads the style with this URI. Like the real map, this answers later: the callback runs from
     * the main looper, and getStyle() is null until then. Nothing is answered once the MapView is
     * destroyed.
     */
    public void setStyle(final String uri, final Style.OnStyleLoaded callback) {
        style = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mapView.isDestroyed()) {
                    return;
                }
                style = new Style();
                if (callback != null) {
                    callback.onStyleLoaded(style);
                }
            }
        });
    }

    /**
     * @return the loaded style, or null while none is loaded
     */
    public Style getStyle() {
        return style;
    }

    @NonNull
    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    /**
     * Moves the camera to the update's position. Nothing is drawn, so the camera is at the end
     * position at once; the duration is not used.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        cameraPosition = update.getCameraPosition();
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
