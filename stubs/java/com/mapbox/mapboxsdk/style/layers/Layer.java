/*
 * Stand-in for the Mapbox Maps SDK's Layer base class (com.mapbox.mapboxsdk.style.layers), what
 * Style.addLayer takes. Own code, written from this app's calls.
 */
package com.mapbox.mapboxsdk.style.layers;

/**
 * A style layer; nothing is drawn, so nothing of it is kept.
 */
public abstract class Layer {
}
