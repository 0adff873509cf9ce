/*
 * Driver profile exchanged in JSON through Gson. It covers identity and credentials, device,
 * status fields, earnings and ride counters, current position, document verification counts, and
 * the city, car and company assignment. Each field has a plain getter and setter, so a parsed
 * driver can be changed in place or built up field by field. Most values, counts and money
 * included, are strings; only the coordinates are Double and the online time is BigInteger, so
 * callers parse the rest themselves.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class Driver {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Nothing marks the password as read-only, so Gson writes it out along with every other field
     * when it serializes a Driver.
     */
    @Expose
    @SerializedName("password")
    private String password;

    /**
     * verified, admin_status and the login_logout, online_offline and busy_free fields below are
     * plain strings rather than booleans, so any check on them is a string comparison against
     * whatever text the JSON carries.
     */
    @Expose
    @SerializedName("verified")
    private String verified;

    @Expose
    @SerializedName("verification_token")
    private String verification_token;

    @Expose
    @SerializedName("device_type")
    private String device_type;

    @Expose
    @SerializedName("device_id")
    private String device_id;

    @Expose
    @SerializedName("admin_status")
    private String admin_status;

    @Expose
    @SerializedName("login_logout")
    private String login_logout;

    @Expose
    @SerializedName("online_offline")
    private String online_offline;

    @Expose
    @SerializedName("busy_free")
    private String busy_free;

    /**
     * commission and total_earnings are strings, so parse them before any arithmetic: "10" + "2.5"
     * concatenates to "102.5" instead of giving 12.5.
     */
    @Expose
    @SerializedName("commission")
    private String commission;

    @Expose
    @SerializedName("total_earnings")
    private String total_earnings;

    /**
     * This is a boxed Double, so it is null when the JSON omits it, and unboxing it into a double
     * then throws NullPointerException.
     */
    @Expose
    @SerializedName("current_lat")
    private Double current_lat;

    @Expose
    @SerializedName("current_lng")
    private Double current_lng;

    /**
     * current_location is a separate string that is not derived from the coordinates; setting lat
     * and lng leaves it unchanged.
     */
    @Expose
    @SerializedName("current_location")
    private String current_location;

    @Expose
    @SerializedName("rating")
    private String rating;

    /**
     * Ride counters are strings: "3" + "1" yields "31", so parse them before summing or comparing.
     */
    @Expose
    @SerializedName("completed_rides")
    private String completed_rides;

    @Expose
    @SerializedName("rejected_rides")
    private String rejected_rides;

    @Expose
    @SerializedName("cancelled_rides")
    private String cancelled_rides;

    /**
     * BigInteger holds an integer of any size. Gson reads it from a JSON number or numeric string,
     * and a fractional value makes parsing fail. The field stays null when the key is absent.
     */
    @Expose
    @SerializedName("total_online_time")
    private BigInteger total_online_time;

    /**
     * Both document counts are strings. To compare verified_documents with total_document_need,
     * parse each one first, and check for a zero total before dividing one by the other.
     */
    @Expose
    @SerializedName("verified_documents")
    private String verified_documents;

    @Expose
    @SerializedName("total_document_need")
    private String total_document_need;

    @Expose
    @SerializedName("document_verification_status")
    private String document_verification_status;

    /**
     * Each id field below is paired with a *_name field further down. The setters update each
     * field independently, so changing city_id leaves city_name as it was.
     */
    @Expose
    @SerializedName("city_id")
    private String city_id;

    @Expose
    @SerializedName("carmodel_id")
    private String carmodel_id;

    @Expose
    @SerializedName("carnumber")
    private String carnumber;

    @Expose
    @SerializedName("cartype_id")
    private String cartype_id;

    @Expose
    @SerializedName("company_id")
    private String company_id;

    @Expose
    @SerializedName("city_name")
    private String city_name;

    @Expose
    @SerializedName("carmodel_name")
    private String carmodel_name;

    @Expose
    @SerializedName("cartype_name")
    private String cartype_name;

    @Expose
    @SerializedName("company_name")
    private String company_name;


    /**
     * Getters and setters pair one-to-one with the fields and only read or assign; none of them
     * checks, parses or converts a value.
     */
    public String getDriverId() {
        return id;
    }
    public void setDriverId(String id) { this.id = id; }
    public String getDriverName() { return name; }
    public void setDriverName(String name) { this.name = name; }
    public String getDriverEmail() { return email; }
    public void setDriverEmail(String email) { this.email = email; }
    public String getDriverPhone() { return phone; }
    public void setDriverPhone(String phone) { this.phone = phone; }
    public String getDriverImage() { return image; }
    public void setDriverImage(String image) { this.image = image; }
    public String getDriverPassword() { return password; }
    public void setDriverPassword(String password) { this.password = password; }
    public String getDriverVerified() { return verified; }
    public void setDriverVerified(String verified) { this.verified = verified; }
    public String getDriverVerification_token() { return verification_token; }
    public void setDriverVerification_token(String verification_token) { this.verification_token = verification_token; }
    public String getDriverDevice_type() { return device_type; }
    public void setDriverDevice_type(String device_type) { this.device_type = device_type; }
    public String getDriverDevice_id() { return device_id; }
    public void setDriverDevice_id(String device_id) { this.device_id = device_id; }
    public String getDriverAdmin_status() { return admin_status; }
    public void setDriverAdmin_status(String admin_status) { this.admin_status = admin_status; }
    public String getDriverLogin_logout() { return login_logout; }
    public void setDriverLogin_logout(String login_logout) { this.login_logout = login_logout; }
    public String getDriverOnline_offline() { return online_offline; }
    public void setDriverOnline_offline(String online_offline) { this.online_offline = online_offline; }
    public String getDriverBusy_free() { return busy_free; }
    public void setDriverBusy_free(String busy_free) { this.busy_free = busy_free; }
    public String getDriverCommission() { return commission; }
    public void setDriverCommission(String commission) { this.commission = commission; }
    public String getDriverTotal_earnings() { return total_earnings; }
    public void setDriverTotal_earnings(String total_earnings) { this.total_earnings = total_earnings; }
    public Double getDriverCurrent_lat() { return current_lat; }
    public void setDriverCurrent_lat(Double current_lat) { this.current_lat = current_lat; }
    public Double getDriverCurrent_lng() { return current_lng; }
    /**
     * The parameter is named current_long, but it is stored in current_lng, the field the JSON key
     * current_lng fills.
     */
    public void setDriverCurrent_lng(Double current_long) { this.current_lng = current_long; }
    public String getDriverCurrent_location() { return current_location; }
    public void setDriverCurrent_location(String current_location) { this.current_location = current_location; }
    public String getDriverRating() { return rating; }
    public void setDriverRating(String rating) { this.rating = rating; }
    public String getDriverCompleted_rides() { return completed_rides; }
    public void setDriverCompleted_rides(String completed_rides) { this.completed_rides = completed_rides; }
    public String getDriverRejected_rides() { return rejected_rides; }
    public void setDriverRejected_rides(String rejected_rides) { this.rejected_rides = rejected_rides; }
    public String getDriverCancelled_rides() { return cancelled_rides; }
    public void setDriverCancelled_rides(String cancelled_rides) { this.cancelled_rides = cancelled_rides; }
    public BigInteger getDriverTotal_online_time() { return total_online_time; }
    public void setDriverTotal_online_time(BigInteger total_online_time) { this.total_online_time = total_online_time; }
    public String getDriverVerified_documents() { return verified_documents; }
    public void setDriverVerified_documents(String verified_documents) { this.verified_documents = verified_documents; }
    public String getDriverTotal_document_need() { return total_document_need; }
    public void setDriverTotal_document_need(String total_document_need) { this.total_document_need = total_document_need; }
    /**
     * This status string is never derived here from the document counts above; each is set on its
     * own.
     */
    public String getDriverDocument_verification_status() { return document_verification_status; }
    public void setDriverDocument_verification_status(String document_verification_status) { this.document_verification_status = document_verification_status; }
    public String getDriverCity_id() { return city_id; }
    public void setDriverCity_id(String city_id) { this.city_id = city_id; }
    public String getDriverCarmodel_id() { return carmodel_id; }
    public void setDriverCarmodel_id(String carmodel_id) { this.carmodel_id = carmodel_id; }
    public String getDriverCarnumber() { return carnumber; }
    public void setDriverCarnumber(String carnumber) { this.carnumber = carnumber; }
    public String getDriverCartype_id() { return cartype_id; }
    public void setDriverCartype_id(String cartype_id) { this.cartype_id = cartype_id; }
    public String getDriverCompany_id() { return company_id; }
    public void setDriverCompany_id(String company_id) { this.company_id = company_id; }
    public String getDriverCity_name() { return city_name; }
    public void setDriverCity_name(String city_name) { this.city_name = city_name; }
    public String getDriverCarmodel_name() { return carmodel_name; }
    public void setDriverCarmodel_name(String carmodel_name) { this.carmodel_name = carmodel_name; }
    public String getDriverCartype_name() { return cartype_name; }
    public void setDriverCartype_name(String cartype_name) { this.cartype_name = cartype_name; }
    public String getDriverCompany_name() { return company_name; }
    public void setDriverCompany_name(String company_name) { this.company_name = company_name; }

}
