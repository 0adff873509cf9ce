/*
 * Gson model for one location record, mapping the JSON keys "id", "lat" and "long" to strings that
 * three getters read.
 */
package com.lorvorix.driver.models.maplocationresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LatLngData {

    @SerializedName("id")
    @Expose
    private String id;


    @SerializedName("lat")
    @Expose
    private String lat;

    /**
     * Filled from the JSON key "long".
     */
    @SerializedName("long")
    @Expose
    private String lng;


    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getDataId() {
        return id;
    }
}
