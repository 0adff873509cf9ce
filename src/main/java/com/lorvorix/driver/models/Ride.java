/*
 * A single ride as Gson reads it from JSON. It carries driver and rider identity, car type, ride
 * type and schedule, status, payment method, pickup and drop-off points, timing, distance, the
 * fare breakdown, driver earning and coupon discount. It has read-only getters and no setters, so
 * a Ride changes only by parsing a new one. Money, distance and coordinates are boxed Doubles, the
 * coupon percentage is an Integer, and all times, durations and the peak and night charges are
 * strings.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ride {

    /**
     * Driver and rider names and phones are held on the ride itself, so they reflect what this
     * ride's JSON carried, independent of any Driver object.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("driver_id")
    private String driver_id;

    @Expose
    @SerializedName("driver_name")
    private String driver_name;

    @Expose
    @SerializedName("driver_phone")
    private String driver_phone;

    @Expose
    @SerializedName("rider_id")
    private String rider_id;

    @Expose
    @SerializedName("rider_name")
    private String rider_name;

    @Expose
    @SerializedName("rider_phone")
    private String rider_phone;

    @Expose
    @SerializedName("cartype_id")
    private String cartype_id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("scheduled_time")
    private String scheduled_time;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("payment_method_id")
    private String payment_method_id;

    @Expose
    @SerializedName("payment_method_type")
    private String payment_method_type;

    /**
     * Coordinates are boxed Doubles that are null when the key is missing; check them before
     * unboxing to build a point.
     */
    @Expose
    @SerializedName("end_lat")
    private Double end_lat;

    @Expose
    @SerializedName("end_lng")
    private Double end_lng;

    @Expose
    @SerializedName("end_location")
    private String end_location;

    @Expose
    @SerializedName("begin_lat")
    private Double begin_lat;

    @Expose
    @SerializedName("begin_lng")
    private Double begin_lng;

    @Expose
    @SerializedName("begin_location")
    private String begin_location;

    /**
     * All timestamps here are strings kept exactly as received, so parse them in the format the
     * JSON uses before doing any date arithmetic.
     */
    @Expose
    @SerializedName("begin_time")
    private String begin_time;

    @Expose
    @SerializedName("driver_begin_location_arrival_time")
    private String driver_begin_location_arrival_time;

    @Expose
    @SerializedName("end_time")
    private String end_time;

    @Expose
    @SerializedName("estimated_time")
    private String estimated_time;

    @Expose
    @SerializedName("total_distance")
    private Double total_distance;

    @Expose
    @SerializedName("total_distance_fare")
    private Double total_distance_fare;

    /**
     * total_time and waiting_time are strings while their fares are Doubles, so only the fare
     * parts add directly. For example, a total_distance_fare of 8.0 plus a total_time_fare of 2.5
     * gives 10.5 once both are non-null.
     */
    @Expose
    @SerializedName("total_time")
    private String total_time;

    @Expose
    @SerializedName("total_time_fare")
    private Double total_time_fare;

    @Expose
    @SerializedName("waiting_time")
    private String waiting_time;

    @Expose
    @SerializedName("waiting_time_fare")
    private Double waiting_time_fare;

    @Expose
    @SerializedName("total_fare")
    private Double total_fare;

    /**
     * Unlike the other amounts, the peak and night charges are strings, so parse them before
     * adding them to a fare.
     */
    @Expose
    @SerializedName("peak_time_charge")
    private String peak_time_charge;

    @Expose
    @SerializedName("night_time_charge")
    private String night_time_charge;

    @Expose
    @SerializedName("driver_earning")
    private Double driver_earning;

    /**
     * The coupon comes both as an absolute value and as a whole-number percentage, and either may
     * be null. A fractional percent in the JSON, such as 12.5, makes Gson fail to parse the ride,
     * because percent_off is an Integer.
     */
    @Expose
    @SerializedName("discount_coupon_value")
    private Double discount_coupon_value;

    @Expose
    @SerializedName("discount_coupon_percent_off")
    private Integer discount_coupon_percent_off;

    @Expose
    @SerializedName("created_at")
    private String created_at;

    /**
     * Getter names mix styles, such as getDriver_id beside getPaymentMethodId and
     * getTotalDistance; each one simply returns its field with no conversion.
     */
    public String getId() { return id; }
    public String getDriver_id() { return driver_id; }
    public String getDriver_name() { return driver_name; }
    public String getDriver_phone() { return driver_phone; }
    public String getRider_id() { return rider_id; }
    public String getRider_name() { return rider_name; }
    public String getRider_phone() { return rider_phone; }
    public String getCartype_id() { return cartype_id; }
    public String getType() { return type; }
    public String getScheduled_time() { return scheduled_time; }
    public String getStatus() { return status; }
    public String getPaymentMethodId() { return payment_method_id; }
    public String getPaymentMethodType() { return payment_method_type; }
    public Double getBegin_lat() { return begin_lat; }
    public Double getBegin_lng() { return begin_lng; }
    public String getBegin_location() { return begin_location; }
    public String getBegin_time() { return begin_time; }
    public String getDriverBeginLocationArrivalTime() { return driver_begin_location_arrival_time; }
    public Double getEnd_lat() { return end_lat; }
    public Double getEnd_lng() { return end_lng; }
    public String getEnd_location() { return end_location; }
    public String getEnd_time() { return end_time; }
    public String getEstimated_time() { return estimated_time; }
    public Double getTotalDistance() { return total_distance; }
    public Double getTotalDistanceFare() { return total_distance_fare; }
    public String getTotalTime() { return total_time; }
    public Double getTotalTimeFare() { return total_time_fare; }
    public String getWaitingTime() { return waiting_time; }
    public Double getWaitingTimeFare() { return waiting_time_fare; }
    public Double getTotalFare() { return total_fare; }
    public String getPeakTimeCharge() { return peak_time_charge; }
    public String getNightTimeCharge() { return night_time_charge; }
    public Double getDriver_earning() { return driver_earning; }
    public Double getDiscount_coupon_value() { return discount_coupon_value; }
    public Integer getDiscount_coupon_percent_off() { return discount_coupon_percent_off; }
    public String getCreated_at() { return created_at; }
}
