/*
 * Gson model of one SOS contact, read from the id, name and phone keys of a JSON object. Each
 * getter returns the raw string, or null when that key was absent.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SosContact {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The number SosContactItem dials when its row is tapped.
     */
    @Expose
    @SerializedName("phone")
    private String phone;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPhone() { return phone; }

}
