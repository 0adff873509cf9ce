/*
 * Keeps the driver's last known location in the "LocationPreferences" SharedPreferences file, so
 * it survives restarts. setLocationLatLong writes latitude, longitude and accuracy as strings and
 * commits. getLocationDetails reads them back, together with bearing factor, meter value and
 * location text, into a map keyed by the KEY_ constants. It fills a fixed default for any key not
 * yet stored.
 */
package com.lorvorix.driver.sessions;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import java.util.HashMap;

public class LocationSession {

    public static String TAG = "LocationSession";
    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "LocationPreferences";

    // All Shared Preferences Keys
    public static final String KEY_CURRENT_LAT = "current_lat";

    public static final String KEY_CURRENT_LONG = "current_long";

    public static final String KEY_CURRENT_LOCATION_TEXT = "current_location_text";

    public static final String KEY_BEARING_FACTOR = "bearing_factor";

    public static final String KEY_ACCURACY = "accuracy";

    public static final String KEY_METER_VALUE = "meter+value";

    public static final String KEY_LOCATION_SERVICE_STARTED = "location_service_started";


    // Constructor
    public LocationSession(Context context) {

        this.context = context;

        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        // One editor is made here and reused by every write; each write ends with commit, which
        // saves to disk before returning.
        editor = pref.edit();

    }

    /**
     * Every value comes back as a string, so a caller that needs numbers must parse it; before any
     * save the latitude reads "19.41" and the longitude "-99.17".
     */
    public HashMap<String, String> getLocationDetails() {

        HashMap<String, String> driver = new HashMap<String, String>();

        // driver location
        driver.put(KEY_CURRENT_LAT, pref.getString(KEY_CURRENT_LAT, "19.41"));

        driver.put(KEY_CURRENT_LONG, pref.getString(KEY_CURRENT_LONG, "-99.17"));

        driver.put(KEY_CURRENT_LOCATION_TEXT, pref.getString(KEY_CURRENT_LOCATION_TEXT, "Not yet fetched"));


        driver.put(KEY_BEARING_FACTOR, pref.getString(KEY_BEARING_FACTOR, "0.0"));

        driver.put(KEY_ACCURACY, pref.getString(KEY_ACCURACY, "0.0"));

        driver.put(KEY_METER_VALUE, pref.getString(KEY_METER_VALUE, "0.0"));

        return driver;
    }



    /**
     * Doubles become strings by concatenation with "", so latitude 19.4326 is stored as "19.4326";
     * a null Location throws NullPointerException at the first getter.
     */
    public void setLocationLatLong(Location recent) {

        editor.putString(KEY_CURRENT_LAT, "" + recent.getLatitude());

        editor.putString(KEY_CURRENT_LONG, "" + recent.getLongitude());

        editor.putString(KEY_ACCURACY, "" + recent.getAccuracy());

        Log.d(TAG + "", "Recent updated in session lat:"+recent.getLatitude() + " longitude:" + recent.getLongitude() + " Accuracy:" + recent.getAccuracy());

        editor.commit();

    }
}
