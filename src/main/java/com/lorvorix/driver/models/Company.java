/*
 * Holds one company that Gson reads from the "id" and "name" JSON keys.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Company {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    public String getCompanyId() { return id; }
    /**
     * CompanyAdapter puts this text on the company's picker row.
     */
    public String getCompanyName() { return name; }

}
