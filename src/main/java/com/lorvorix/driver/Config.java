package com.lorvorix.driver;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * App-wide settings: the backend address, the push service keys and the ride tuning values.
 */
public final class Config {

    /**
     * Backend address, always ending with "/". The system property "driver.base_url" overrides
     * the production address, so runs and tests can point the app at another server.
     */
    public static final String BASE_URL = withTrailingSlash(
            System.getProperty("driver.base_url", "https://ride-app.example/"));

    // Push service keys; placeholders until the real ones are filled in.
    public static final String PUSHER_APP_KEY = "PUSHER_APP_KEY";
    public static final String PUSHER_APP_CLUSTER = "PUSHER_APP_CLUSTER";
    public static final String PUSHER_PUSH_NOTIFICATIONS_INSTANCE_ID = "PUSHER_PUSH_NOTIFICATIONS_INSTANCE_ID";

    /**
     * How often MainService asks for a new location, in milliseconds.
     */
    public static final long DRIVER_LOCATION_REFRESH_INTERVAL = 10000;

    /**
     * The driver may mark the ride as arrived only when closer than this to the pickup, in metres.
     */
    public static final double MinimumDriverDistanceToPickUpAddress = 200;

    /**
     * Phone makers' auto-start and battery settings screens, which can stop a background service.
     * SplashActivity offers the first one that resolves on the device.
     */
    public static final List<Intent> POWERMANAGER_INTENTS = Arrays.asList(
            new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")),
            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")),
            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
            new Intent().setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")),
            new Intent().setComponent(new ComponentName("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity")),
            new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"))
    );

    private static String withTrailingSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
