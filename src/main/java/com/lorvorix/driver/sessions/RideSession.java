/*
 * Keeps the current ride's details in the "RidePreferences" SharedPreferences file. createRide
 * writes the booking, route, time and fare fields in one commit, and setRideStatus and
 * setRiderDetails later overwrite single fields. getRideDetails reads the createRide fields back
 * as strings into a map keyed by the KEY_ constants, while addDistance keeps a running integer
 * total of distance. endRide empties the whole file, which ends both the ride record and the
 * distance total. One Editor made in the constructor serves every write, and each write commits
 * before returning.
 */
package com.lorvorix.driver.sessions;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class RideSession {
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref file name
    private static final String PREF_NAME = "RidePreferences";

    // All Shared Preferences Keys
    public static final String KEY_RIDE_ID = "ride_id";

    /**
     * The key "driver_id" in RidePreferences is separate from MainSession's "id" key in
     * LoginPreferences, and this class does not keep the two in step.
     */
    public static final String KEY_DRIVER_ID = "driver_id";

    public static final String KEY_CARTYPE_ID = "cartype_id";

    public static final String KEY_RIDER_ID = "rider_id";

    /**
     * Rider phone and name are written only by setRiderDetails and are not part of getRideDetails;
     * the name is read through getRiderName.
     */
    public static final String KEY_RIDER_PHONE = "rider_phone";

    public static final String KEY_RIDER_NAME = "rider_name";

    public static final String KEY_TYPE = "type";

    public static final String KEY_STATUS = "status";

    public static final String KEY_PAYMENT_METHOD_ID = "payment_method_id";

    public static final String KEY_PAYMENT_METHOD_TYPE = "payment_method_type";

    public static final String KEY_BEGIN_LAT = "begin_lat";

    public static final String KEY_BEGIN_LNG = "begin_long";

    public static final String KEY_BEGIN_LOCATION = "begin_location";

    public static final String KEY_BEGIN_TIME = "begin_time";

    public static final String KEY_DRIVER_BEGIN_LOCATION_ARRIVAL_TIME = "driver_begin_location_arrival_time";

    public static final String KEY_END_LAT = "end_lat";

    public static final String KEY_END_LNG = "end_long";

    public static final String KEY_END_LOCATION = "end_location";

    public static final String KEY_END_TIME = "end_time";

    public static final String KEY_TOTAL_DISTANCE = "total_distance";

    public static final String KEY_TOTAL_DISTANCE_FARE = "total_distance_fare";

    public static final String KEY_TOTAL_TIME = "total_time";

    public static final String KEY_TOTAL_TIME_FARE = "total_time_fare";

    public static final String KEY_WAITING_TIME = "waiting_time";

    public static final String KEY_WAITING_TIME_FARE  = "waiting_time_fare";

    public static final String KEY_TOTAL_FARE = "total_fare";

    public static final String KEY_PEAK_TIME_CHARGE = "peak_time_charge";

    public static final String KEY_NIGHT_TIME_CHARGE = "night_time_charge";


    /**
     * Unlike the other keys, this one holds an int, so it must be read with getInt; getString on
     * it would throw ClassCastException.
     */
    public static final String KEY_TOTAL_DISTANCE_TRAVELLED = "total_distance_travelled";

    // Constructor
    public RideSession(Context context) {
        // _context is used only to open the preferences file; the editor made from it is shared by
        // all writes.
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }



    /**
     * clear removes every ride key, the rider details and the distance total, so the next
     * addDistance starts again from 0.
     */
    public void endRide() {
        editor.clear();
        editor.commit();
    }

    /**
     * Create ride session
     */
    public void createRide(String ride_id,
                              String driver_id,
                              String rider_id,
                              String cartype_id,
                              String type,
                              String status,
                              String payment_method_id,
                              String payment_method_type,
                              Double begin_lat,
                              Double begin_long,
                              String begin_location,
                              String begin_time,
                           String driver_begin_location_arrival_time,
                              Double end_lat,
                              Double end_long,
                              String end_location,
                              String end_time,
                              Double total_distance,
                              Double total_distance_fare,
                              String total_time,
                              Double total_time_fare,
                           String waiting_time,
                              Double waiting_time_fare,
                              Double total_fare,
                           String peak_time_charge,
                           String night_time_charge
    ) {

        // createRide does not clear the file first, so the rider name, phone and distance total
        // from before survive unless endRide ran in between.
        editor.putString(KEY_RIDE_ID, ride_id);
        editor.putString(KEY_DRIVER_ID, driver_id);
        editor.putString(KEY_RIDER_ID, rider_id);
        editor.putString(KEY_CARTYPE_ID, cartype_id);
        editor.putString(KEY_TYPE, type);
        editor.putString(KEY_STATUS, status);
        editor.putString(KEY_PAYMENT_METHOD_ID, payment_method_id);
        editor.putString(KEY_PAYMENT_METHOD_TYPE, payment_method_type);
        // Double arguments go through String.valueOf(Object), so 12.97 becomes "12.97" and null
        // becomes the string "null", while a null String argument removes its key instead.
        editor.putString(KEY_BEGIN_LAT, String.valueOf(begin_lat));
        editor.putString(KEY_BEGIN_LNG, String.valueOf(begin_long));
        editor.putString(KEY_BEGIN_LOCATION, begin_location);
        editor.putString(KEY_BEGIN_TIME, begin_time);
        editor.putString(KEY_DRIVER_BEGIN_LOCATION_ARRIVAL_TIME, driver_begin_location_arrival_time);
        editor.putString(KEY_END_LAT, String.valueOf(end_lat));
        editor.putString(KEY_END_LNG, String.valueOf(end_long));
        editor.putString(KEY_END_LOCATION, end_location);
        editor.putString(KEY_END_TIME, end_time);
        editor.putString(KEY_TOTAL_DISTANCE, String.valueOf(total_distance));
        editor.putString(KEY_TOTAL_DISTANCE_FARE, String.valueOf(total_distance_fare));
        // total_time and waiting_time arrive as strings and are stored unchanged, unlike the fare
        // Doubles beside them.
        editor.putString(KEY_TOTAL_TIME, total_time);
        editor.putString(KEY_TOTAL_TIME_FARE, String.valueOf(total_time_fare));
        editor.putString(KEY_WAITING_TIME, waiting_time);
        editor.putString(KEY_WAITING_TIME_FARE, String.valueOf(waiting_time_fare));
        editor.putString(KEY_TOTAL_FARE, String.valueOf(total_fare));
        editor.putString(KEY_PEAK_TIME_CHARGE, peak_time_charge);
        editor.putString(KEY_NIGHT_TIME_CHARGE, night_time_charge);

        // All 26 createRide fields land in one synchronous write here.
        editor.commit();
    }


    /**
     *
     * Get Ride Details
     *
     */

    public HashMap<String, String> getRideDetails() {

        // A key never written reads as "", and a Double field passed as null reads as "null";
        // Double.parseDouble on either throws NumberFormatException.
        HashMap<String, String> ride = new HashMap<String, String>();
        ride.put(KEY_RIDE_ID, pref.getString(KEY_RIDE_ID, ""));

        ride.put(KEY_DRIVER_ID, pref.getString(KEY_DRIVER_ID, ""));

        ride.put(KEY_CARTYPE_ID, pref.getString(KEY_CARTYPE_ID, ""));

        ride.put(KEY_RIDER_ID, pref.getString(KEY_RIDER_ID, ""));

        ride.put(KEY_TYPE, pref.getString(KEY_TYPE, ""));

        ride.put(KEY_STATUS, pref.getString(KEY_STATUS, ""));

        ride.put(KEY_PAYMENT_METHOD_ID, pref.getString(KEY_PAYMENT_METHOD_ID, ""));

        ride.put(KEY_PAYMENT_METHOD_TYPE, pref.getString(KEY_PAYMENT_METHOD_TYPE, ""));

        ride.put(KEY_BEGIN_LAT, pref.getString(KEY_BEGIN_LAT, ""));

        ride.put(KEY_BEGIN_LNG, pref.getString(KEY_BEGIN_LNG, ""));

        ride.put(KEY_BEGIN_LOCATION, pref.getString(KEY_BEGIN_LOCATION, ""));

        ride.put(KEY_BEGIN_TIME, pref.getString(KEY_BEGIN_TIME, ""));

        ride.put(KEY_DRIVER_BEGIN_LOCATION_ARRIVAL_TIME, pref.getString(KEY_DRIVER_BEGIN_LOCATION_ARRIVAL_TIME, ""));

        ride.put(KEY_END_LAT, pref.getString(KEY_END_LAT, ""));

        ride.put(KEY_END_LNG, pref.getString(KEY_END_LNG, ""));

        ride.put(KEY_END_LOCATION, pref.getString(KEY_END_LOCATION, ""));

        ride.put(KEY_END_TIME, pref.getString(KEY_END_TIME, ""));

        ride.put(KEY_TOTAL_DISTANCE, pref.getString(KEY_TOTAL_DISTANCE, ""));

        ride.put(KEY_TOTAL_DISTANCE_FARE, pref.getString(KEY_TOTAL_DISTANCE_FARE, ""));

        ride.put(KEY_TOTAL_TIME, pref.getString(KEY_TOTAL_TIME, ""));

        ride.put(KEY_TOTAL_TIME_FARE, pref.getString(KEY_TOTAL_TIME_FARE, ""));

        ride.put(KEY_WAITING_TIME, pref.getString(KEY_WAITING_TIME, ""));

        ride.put(KEY_WAITING_TIME_FARE, pref.getString(KEY_WAITING_TIME_FARE, ""));

        ride.put(KEY_TOTAL_FARE, pref.getString(KEY_TOTAL_FARE, ""));

        ride.put(KEY_PEAK_TIME_CHARGE, pref.getString(KEY_PEAK_TIME_CHARGE, ""));

        ride.put(KEY_NIGHT_TIME_CHARGE, pref.getString(KEY_NIGHT_TIME_CHARGE, ""));

        return ride;
    }


    /**
     * Only the status entry changes; every other ride field keeps its createRide value.
     */
    public void setRideStatus(String ride_status) {
        editor.putString(KEY_STATUS, ride_status);
        editor.commit();
    }

    public void setRiderDetails(String rider_name, String rider_phone) {
        editor.putString(KEY_RIDER_NAME, rider_name);
        editor.putString(KEY_RIDER_PHONE, rider_phone);
        editor.commit();
    }

    /**
     * Returns "" when no name has been set since the last endRide.
     */
    public String getRiderName() {
       return pref.getString(KEY_RIDER_NAME, "");
    }


    /**
     * Reads the stored total (0 if none), adds the argument and commits, so a total of 1200
     * followed by addDistance(350) stores 1550; a negative argument lowers the total, and a sum
     * past Integer.MAX_VALUE wraps to a negative number.
     */
    public void addDistance(int distance) {
        int previousDistance = pref.getInt(KEY_TOTAL_DISTANCE_TRAVELLED,0);
        editor.putInt(KEY_TOTAL_DISTANCE_TRAVELLED,previousDistance + distance);
        editor.commit();
    }

    /**
     * Returns 0 before any addDistance and after endRide.
     */
    public int getTotalDistance() {
        return  pref.getInt(KEY_TOTAL_DISTANCE_TRAVELLED,0);
    }
}
