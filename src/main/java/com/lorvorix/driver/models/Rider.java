package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only name and phone are mapped. Gson ignores any other keys in the JSON.
 */
public class Rider {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("phone")
    private String phone;

    public String getName() { return name; }
    public String getPhone() { return phone; }

}
