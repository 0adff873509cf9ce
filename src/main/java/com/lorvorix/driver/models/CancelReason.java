package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelReason {
    @Expose
    @SerializedName("id")
    private String id;

    /**
     * The reason text shown in the cancel dialog.
     */
    @Expose
    @SerializedName("reason")
    private String reason;

    /**
     * type says who may give the reason. TrackRideActivity keeps only type "0", the driver's
     * reasons.
     */
    @Expose
    @SerializedName("type")
    private String type;

    public String getId() { return id; }
    public String getReason() { return reason; }
    public String getType() { return type; }

}
