/*
 * Stand-in for the Mapbox Maps SDK's PropertyFactory (com.mapbox.mapboxsdk.style.layers). Own code,
 * written from this app's calls: iconImage, iconAllowOverlap and iconIgnorePlacement.
 */
package com.mapbox.mapboxsdk.style.layers;

public final class PropertyFactory {

    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) {
        return new PropertyValue<>();
    }
}
