/*
 * Stand-in for the Mapbox Maps SDK's PropertyValue (com.mapbox.mapboxsdk.style.layers), the named
 * value PropertyFactory makes and Layer.withProperties takes. Own code, written from this app's calls.
 */
package com.mapbox.mapboxsdk.style.layers;

/**
 * One layout or paint property of a layer; nothing reads it, so it holds nothing.
 */
public class PropertyValue<T> {
}
