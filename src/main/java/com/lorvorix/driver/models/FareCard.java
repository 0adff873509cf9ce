/*
 * Fare settings for a city and car type, parsed by Gson. They cover the base distance and its
 * fare, per-distance-unit and per-time-unit rates, free minutes, free waiting minutes, the
 * waiting-minute fare and a cancellation fee. The class only stores and returns these values; no
 * fare is worked out in it.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.SerializedName;

public class FareCard {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("city_id")
    private String city_id;

    @SerializedName("cartype_id")
    private String cartype_id;

    @SerializedName("base_distance")
    private Double base_distance;

    @SerializedName("base_distance_fare")
    private Double base_distance_fare;

    @SerializedName("distance_unit")
    private Double distance_unit;

    @SerializedName("distance_unit_fare")
    private Double distance_unit_fare;

    @SerializedName("time_unit")
    private Double time_unit;

    @SerializedName("time_unit_fare")
    private Double time_unit_fare;

    @SerializedName("free_minutes")
    private Double free_minutes;

    @SerializedName("free_waiting_minutes")
    private Double free_waiting_minutes;

    @SerializedName("waiting_minute_fare")
    private Double waiting_minute_fare;

    @SerializedName("cancel_fee")
    private Double cancel_fee;

    /**
     * Numeric getters return boxed Doubles that are null for absent keys; unboxing one in
     * arithmetic then throws NullPointerException.
     */
    public String getId() { return id; }
    public String getName() { return name; }
    public String getCity_id() { return city_id; }
    public String getCartype_id() { return cartype_id; }
    public Double getBase_distance() { return base_distance; }
    public Double getBase_distance_fare() { return base_distance_fare; }
    public Double getDistance_unit() { return distance_unit; }
    public Double getDistance_unit_fare() { return distance_unit_fare; }
    public Double getTime_unit() { return time_unit; }
    public Double getTime_unit_fare() { return time_unit_fare; }
    public Double getFree_minutes() { return free_minutes; }
    public Double getFree_waiting_minutes() { return free_waiting_minutes; }
    public Double getWaiting_minute_fare() { return waiting_minute_fare; }
    public Double getCancel_fee() { return cancel_fee; }
}
