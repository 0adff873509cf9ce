/*
 * Gson model of a response body that holds a status string and one LatLngData object under the
 * "data" key.
 */
package com.lorvorix.driver.models.maplocationresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LatLngResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private LatLngData data;

}
