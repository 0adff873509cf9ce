/*
 * Four maintenance flags, one per platform and app role, filled by Gson from the JSON keys named
 * in @SerializedName.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.SerializedName;

public class AppState {

    @SerializedName("androidUserInMaintenance")
    private boolean androidUserInMaintenance;

    @SerializedName("androidDriverInMaintenance")
    private boolean androidDriverInMaintenance;

    @SerializedName("iOSUserInMaintenance")
    private boolean iOSUserInMaintenance;

    @SerializedName("iOSDriverInMaintenance")
    private boolean iOSDriverInMaintenance;

    /**
     * Gives false when the key is missing from the JSON, because Gson leaves an absent primitive
     * boolean at its default.
     */
    public boolean isAndroidDriverInMaintenance() {
        return androidDriverInMaintenance;
    }
}
