/*
 * A car model as parsed by Gson, holding id, name, year, make, description and the id of its car
 * type, all as strings behind read-only getters.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarModel {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Year stays a string, so compare it only after parsing: as text, "987" sorts after "2019"
     * because '9' is greater than '2'.
     */
    @Expose
    @SerializedName("year")
    private String year;

    @Expose
    @SerializedName("make")
    private String make;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("cartype_id")
    private String cartype_id;

    public String getCarModelId() { return id; }
    public String getCarModelName() { return name; }
    public String getCarModelYear() { return year; }
    public String getCarModelMake() { return make; }
    public String getCarModelDescription() { return description; }
    public String getCarModelCarTypeId() { return cartype_id; }

}
