/*
 * Stand-in for the Mapbox Maps SDK's PropertyValue (com.mapbox.mapboxsdk.style.layers), the named
 * value PropertyFactory makes and Layer.withProperties takes. Own code, written from this app's calls.
 */
package com.mapbox.mapboxsdk.style.layers;

/**
 * One layout or paint property of a layer: its name and value.
 */
public class PropertyValue<T> {

    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
