/*
 * Stand-in for the Mapbox Maps SDK's MapView (com.mapbox.mapboxsdk.maps). The real SDK is served,
 * but its renderer is native code that can't load here. Own code, written from this app's layouts
 * and activities: a plain FrameLayout usable in layout XML, the lifecycle calls the activities
 * forward, and getMapAsync, which answers with the view's MapboxMap from the main looper.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty map area (its background is whatever the layout gives it). It owns one MapboxMap.
 */
public class MapView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MapboxMap mapboxMap = new MapboxMap(this);
    private boolean destroyed;

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands the map to the callback. Like the real view this answers later, from the main looper,
     * so the caller's onCreate finishes first. Nothing is answered once the view is destroyed.
     */
    public void getMapAsync(final @NonNull OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(mapboxMap);
                }
            }
        });
    }

    boolean isDestroyed() {
        return destroyed;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }
}
