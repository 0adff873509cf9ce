/*
 * Holds one car type that Gson reads from the "id" and "name" JSON keys.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarType {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    public String getCarTypeId() { return id; }
    /**
     * CarTypeAdapter puts this text on the car type's picker row.
     */
    public String getCarTypeName() { return name; }

}
