/*
 * Stand-in for the Mapbox Maps SDK's Layer base class (com.mapbox.mapboxsdk.style.layers), what
 * Style.addLayer takes. Own code, written from this app's calls.
 */
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A style layer: its id and the properties set on it, by name.
 */
public abstract class Layer {

    private final String id;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    protected Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    protected void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value.value);
        }
    }

    /**
     * @return the value of the named property, or null if it was not set
     */
    public Object getProperty(String name) {
        return properties.get(name);
    }
}
