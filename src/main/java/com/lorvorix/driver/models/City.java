/*
 * A city as a string id and name, read by Gson from the JSON keys id and name.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    public String getCityId() { return id; }
    public String getCityName() { return name; }

}
