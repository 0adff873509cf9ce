package com.lorvorix.driver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Checks the screens run before going on (permissions, GPS, network, the background service) and
 * the toasts that report a failed server call.
 */
public class AppUtils {

    /**
     * True only when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkGPSisOnOrNot(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Whether a service of this class is running in this app's process list.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Toast naming the failure for an HTTP status code, used when the server sent no readable
     * error body.
     */
    public static void showErrorMessage(Context context, int code) {
        String message;
        switch (code) {
            case 400:
                message = "Solicitud incorrecta";
                break;
            case 401:
                message = "No autorizado";
                break;
            case 403:
                message = "Acceso denegado";
                break;
            case 404:
                message = "No encontrado";
                break;
            case 422:
                message = "Datos no válidos";
                break;
            case 500:
                message = "Error del servidor";
                break;
            default:
                message = "Error inesperado";
                break;
        }
        Toast.makeText(context, message + " (" + code + ")", Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast for a server call that got no answer at all (no connection, time-out).
     */
    public static void showFailureMessage(Context context) {
        Toast.makeText(context, "Sin conexión con el servidor. Inténtalo de nuevo.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast with the "message" of the server's JSON error body, or the body's text when it has
     * none. An empty body shows nothing; the callers then fall back to showErrorMessage.
     */
    public static void showErrorMessageFor(Context context, String errorBody) {
        if (errorBody == null || errorBody.trim().isEmpty()) {
            return;
        }
        String message = errorBody;
        try {
            JsonElement json = new JsonParser().parse(errorBody);
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                JsonElement value = object.get("message");
                if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                    message = value.getAsString();
                }
            }
        } catch (JsonParseException e) {
            // Not JSON: the text itself is shown.
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
