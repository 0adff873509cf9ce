/*
 * Holds the signed-in driver's profile in the "LoginPreferences" SharedPreferences file.
 * createLoginSession writes every profile field and sets the logged-in flag in one commit, and
 * getDriverDetails reads the fields back into a map keyed by the KEY_DRIVER_ constants. isLoggedIn
 * and appAlreadyRun read two boolean flags, and setOnlineOffline rewrites one field. logoutDriver
 * empties the whole file, so afterwards every flag reads false and every field reads "". All
 * methods share one Editor made in the constructor, and each write commits before returning.
 */
package com.lorvorix.driver.sessions;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class MainSession {

    private String TAG = "MainSession";
    // Shared pref mode

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref file name
    private static final String PREF_NAME = "LoginPreferences";

    /**
     * In this class it is set to true only by createLoginSession and removed only by logoutDriver;
     * a missing value reads as false.
     */
    private static final String IS_LOGGED_IN = "IsLoggedIn";
    /**
     * It lives in the same file as the login data, so logoutDriver's clear also resets it, and
     * appAlreadyRun returns false again after a logout.
     */
    private static final String APP_ALREADY_RUN = "appAlreadyRun";

    // All Shared Preferences Keys
    public static final String KEY_DRIVER_ID = "id";

    public static final String KEY_DRIVER_CARTYPE_ID = "cartype_id";

    public static final String KEY_DRIVER_NAME = "name";

    public static final String KEY_DRIVER_EMAIL = "email";

    public static final String KEY_DRIVER_PHONE = "phone";

    public static final String KEY_DRIVER_IMAGE = "image";

    /**
     * createLoginSession removes this key, so getDriverDetails returns "" for it after a login.
     */
    public static final String KEY_DRIVER_PASSWORD = "password";

    public static final String KEY_DRIVER_DEVICE_ID = "device_id";

    public static final String KEY_DRIVER_ADMIN_STATUS = "admin_status";

    public static final String KEY_DRIVER_LOGIN_LOGOUT = "login_logout";

    public static final String KEY_DRIVER_ONLINE_OFFLINE = "online_offline";

    public static final String KEY_DRIVER_BUSY_FREE = "busy_free";

    public static final String KEY_DRIVER_COMMISSION = "commission";

    public static final String KEY_DRIVER_TOTAL_EARNINGS = "total_earnings";

    public static final String KEY_DRIVER_RATING = "rating";

    public static final String KEY_DRIVER_COMPLETED_RIDES = "completed_rides";

    public static final String KEY_DRIVER_REJECTED_RIDES = "rejected_rides";

    public static final String KEY_DRIVER_CANCELLED_RIDES = "cancelled_rides";

    public static final String KEY_DRIVER_DOCUMENT_VERIFICATION_STATUS = "document_verification_status";

    public static final String KEY_DRIVER_CITY_NAME = "city_name";

    public static final String KEY_DRIVER_CARMODEL_NAME = "carmodel_name";

    public static final String KEY_DRIVER_CARTYPE_NAME = "cartype_name";

    public static final String KEY_DRIVER_CARNUMBER = "carnumber";

    public static final String KEY_DRIVER_COMPANY_ID = "company_id";


    public MainSession(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * clear drops every key in this file, including the logged-in and app-already-run flags;
     * commit writes the emptied file before returning.
     */
    public void logoutDriver() {
        editor.clear();
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGGED_IN, false);
    }

    public boolean appAlreadyRun() {
        return pref.getBoolean(APP_ALREADY_RUN, false);
    }

    public void setAppAlreadyRun() {
        editor.putBoolean(APP_ALREADY_RUN, true);
        editor.commit();
    }


    /**
     * The state is kept as the string "1" for online or "0" for offline, overwriting whatever
     * createLoginSession stored under this key; the else-if test is always true when reached, so
     * exactly one branch runs.
     */
    public void setOnlineOffline(boolean online) {
        if(online) {
            editor.putString(KEY_DRIVER_ONLINE_OFFLINE, "1");
            editor.commit();
        }else if(!online) {
            editor.putString(KEY_DRIVER_ONLINE_OFFLINE, "0");
            editor.commit();
        }
    }


    /**
     * Create login session
     */
    public void createLoginSession(String id, String cartype_id, String name, String email, String phone, String image, String password,
                                   String device_id, String admin_status, String login_logout, String online_offline, String busy_free,
                                   String commission, String total_earnings, String rating, String completed_rides, String rejected_rides,
                                   String cancelled_rides, String document_verification_status, String city_name, String carmodel_name,
                                   String carnumber, String cartype_name, String company_id) {

        // Storing login value as TRUE
        editor.putBoolean(IS_LOGGED_IN, true);

        // Each string is stored as given, with no checks; a null argument removes its key, because
        // SharedPreferences.Editor.putString treats null like remove, and the matching
        // getDriverDetails entry then falls back to "".
        editor.putString(KEY_DRIVER_ID, id);

        editor.putString(KEY_DRIVER_CARTYPE_ID, cartype_id);

        editor.putString(KEY_DRIVER_NAME, name);

        editor.putString(KEY_DRIVER_EMAIL, email);

        editor.putString(KEY_DRIVER_PHONE, phone);

        editor.putString(KEY_DRIVER_IMAGE, image);

        // The password is not kept on the device; one stored by an earlier login is removed.
        editor.remove(KEY_DRIVER_PASSWORD);

        editor.putString(KEY_DRIVER_DEVICE_ID, device_id);

         editor.putString(KEY_DRIVER_ADMIN_STATUS, admin_status);

        editor.putString(KEY_DRIVER_LOGIN_LOGOUT, login_logout);

        editor.putString(KEY_DRIVER_ONLINE_OFFLINE, online_offline);

        editor.putString(KEY_DRIVER_BUSY_FREE, busy_free);

        editor.putString(KEY_DRIVER_COMMISSION, commission);

        editor.putString(KEY_DRIVER_TOTAL_EARNINGS, total_earnings);

        editor.putString(KEY_DRIVER_RATING, rating);

        editor.putString(KEY_DRIVER_COMPLETED_RIDES, completed_rides);

        editor.putString(KEY_DRIVER_REJECTED_RIDES, rejected_rides);

        editor.putString(KEY_DRIVER_CANCELLED_RIDES, cancelled_rides);

        editor.putString(KEY_DRIVER_DOCUMENT_VERIFICATION_STATUS, document_verification_status);

        editor.putString(KEY_DRIVER_CITY_NAME, city_name);

        editor.putString(KEY_DRIVER_CARMODEL_NAME, carmodel_name);

        // The parameter list takes carnumber before cartype_name, so callers must pass those two
        // in that order, even though getDriverDetails lists them the other way round.
        editor.putString(KEY_DRIVER_CARNUMBER, carnumber);

        editor.putString(KEY_DRIVER_CARTYPE_NAME, cartype_name);

        editor.putString(KEY_DRIVER_COMPANY_ID, company_id);

        // Nothing reaches the file until this commit, so all fields and the logged-in flag land
        // together in one synchronous write.
        editor.commit();
    }

    /**
     *
     * Get Driver Details
     *
     */

    public HashMap<String, String> getDriverDetails() {

        // Each entry is keyed by the same constant used for storage, so callers look values up
        // with the KEY_DRIVER_ constants; a key never stored, or stored as null, yields "".
        HashMap<String, String> driver = new HashMap<String, String>();

        // Driver id
        driver.put(KEY_DRIVER_ID, pref.getString(KEY_DRIVER_ID, ""));

        driver.put(KEY_DRIVER_CARTYPE_ID, pref.getString(KEY_DRIVER_CARTYPE_ID, ""));

        driver.put(KEY_DRIVER_NAME, pref.getString(KEY_DRIVER_NAME, ""));

        driver.put(KEY_DRIVER_EMAIL, pref.getString(KEY_DRIVER_EMAIL, ""));

        driver.put(KEY_DRIVER_PHONE, pref.getString(KEY_DRIVER_PHONE, ""));

        driver.put(KEY_DRIVER_IMAGE, pref.getString(KEY_DRIVER_IMAGE, ""));

        driver.put(KEY_DRIVER_PASSWORD, pref.getString(KEY_DRIVER_PASSWORD, ""));

        driver.put(KEY_DRIVER_DEVICE_ID, pref.getString(KEY_DRIVER_DEVICE_ID, ""));

        driver.put(KEY_DRIVER_ADMIN_STATUS, pref.getString(KEY_DRIVER_ADMIN_STATUS, ""));

        driver.put(KEY_DRIVER_LOGIN_LOGOUT, pref.getString(KEY_DRIVER_LOGIN_LOGOUT, ""));

        driver.put(KEY_DRIVER_ONLINE_OFFLINE, pref.getString(KEY_DRIVER_ONLINE_OFFLINE, ""));

        driver.put(KEY_DRIVER_BUSY_FREE, pref.getString(KEY_DRIVER_BUSY_FREE, ""));

        driver.put(KEY_DRIVER_COMMISSION, pref.getString(KEY_DRIVER_COMMISSION, ""));

        driver.put(KEY_DRIVER_TOTAL_EARNINGS, pref.getString(KEY_DRIVER_TOTAL_EARNINGS, ""));

        driver.put(KEY_DRIVER_RATING, pref.getString(KEY_DRIVER_RATING, ""));

        driver.put(KEY_DRIVER_COMPLETED_RIDES, pref.getString(KEY_DRIVER_COMPLETED_RIDES, ""));

        driver.put(KEY_DRIVER_REJECTED_RIDES, pref.getString(KEY_DRIVER_REJECTED_RIDES, ""));

        driver.put(KEY_DRIVER_CANCELLED_RIDES, pref.getString(KEY_DRIVER_CANCELLED_RIDES, ""));

        driver.put(KEY_DRIVER_DOCUMENT_VERIFICATION_STATUS, pref.getString(KEY_DRIVER_DOCUMENT_VERIFICATION_STATUS, ""));

        driver.put(KEY_DRIVER_CITY_NAME, pref.getString(KEY_DRIVER_CITY_NAME, ""));

        driver.put(KEY_DRIVER_CARMODEL_NAME, pref.getString(KEY_DRIVER_CARMODEL_NAME, ""));

        driver.put(KEY_DRIVER_CARTYPE_NAME, pref.getString(KEY_DRIVER_CARTYPE_NAME, ""));

        driver.put(KEY_DRIVER_CARNUMBER, pref.getString(KEY_DRIVER_CARNUMBER, ""));

        driver.put(KEY_DRIVER_COMPANY_ID, pref.getString(KEY_DRIVER_COMPANY_ID, ""));

        return driver;
    }

}
