/*
 * Links a chat by its id to the ride it belongs to, both read from JSON as strings.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chat {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("ride_id")
    private String ride_id;

    public String getId() { return id; }
    public String getRide_id() { return ride_id; }

}
