package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A document the driver has uploaded. DocumentActivity matches it to its DocumentNeedEntry by
 * name.
 */
public class Document {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * verification_status is raw text: "0" uploaded and waiting, "1" verified; any other value
     * counts as neither.
     */
    @Expose
    @SerializedName("verification_status")
    private String verification_status;

    public String getDocumentId() { return id; }
    public String getDocumentName() { return name; }
    public String getVerification_status() { return verification_status; }

}
