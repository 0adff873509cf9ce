/*
 * Stand-in for the Mapbox Maps SDK entry point (com.mapbox.mapboxsdk.Mapbox). The real SDK is
 * served, but its renderer is native code that can't load here. Own code, written from how this
 * app calls it: getInstance(context, token) before inflating a MapView, getAccessToken() for the
 * route request.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Keeps the access token given at start.
 */
public final class Mapbox {

    private static Mapbox instance;

    private final String accessToken;

    private Mapbox(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Sets up (or replaces) the single instance with the given token.
     */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        instance = new Mapbox(accessToken);
        return instance;
    }

    /**
     * @return the token given to getInstance, or null before it was called
     */
    public static synchronized String getAccessToken() {
        return instance == null ? null : instance.accessToken;
    }
}
