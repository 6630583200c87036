/*
 * Holds state for the whole process. onCreate stores the application context in a static field,
 * which the static helpers elsewhere read, and registers the low-battery receiver for the life of
 * the process. The smart Wi-Fi settings go through static accessors over one private preferences
 * file, so every accessor requires onCreate to have run first.
 */
package com.peltenor.freewificonnect.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.peltenor.freewificonnect.receiver.SmartWifiReceiver;

import java.util.Locale;

/**
 * The app's application. It holds the app context and the smart Wi-Fi settings, kept in
 * SharedPreferences so they survive a restart.
 */
public class BaseApplication extends Application {
    private static final String KEY_SLEEP_ON_TIME = "sleep_on_time";
    private static final String KEY_SLEEP_OFF_TIME = "sleep_off_time";
    private static final String KEY_SLEEP_MODE_ENABLED = "sleep_mode_enabled";
    private static final String KEY_SLEEP_MODE_ACTIVATED = "sleep_mode_activated";
    private static final String KEY_LOW_BATTERY_MODE_ENABLED = "low_battery_mode_enabled";

    /**
     * Set once in onCreate and null until then. getAppContext and every settings accessor depend
     * on it.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Low battery is not delivered to receivers of the manifest, so it is registered here.
        registerReceiver(new SmartWifiReceiver(), new IntentFilter(Intent.ACTION_BATTERY_LOW));
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Gives the country of the JVM's default locale, e.g. US for en_US, not the country of the SIM
     * or the network.
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("smart_wifi", Context.MODE_PRIVATE);
    }

    /**
     * The saved start of the sleep window, in wall-clock milliseconds, which is how the RTC_WAKEUP
     * alarms in WiFiUtils read it. It is 0 when never set.
     */
    public static long getSleepOnTime() {
        return prefs().getLong(KEY_SLEEP_ON_TIME, 0);
    }

    /**
     * apply writes to disk in the background, but the in-memory value changes at once, so a read
     * right after sees the new time.
     */
    public static void setSleepOnTime(long time) {
        prefs().edit().putLong(KEY_SLEEP_ON_TIME, time).apply();
    }

    public static long getSleepOffTime() {
        return prefs().getLong(KEY_SLEEP_OFF_TIME, 0);
    }

    public static void setSleepOffTime(long time) {
        prefs().edit().putLong(KEY_SLEEP_OFF_TIME, time).apply();
    }

    public static boolean isSleepModeEnabled() {
        return prefs().getBoolean(KEY_SLEEP_MODE_ENABLED, false);
    }

    public static void setSleepModeEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_SLEEP_MODE_ENABLED, enabled).apply();
    }

    /**
     * Unlike the enabled flag, this records that the receiver actually turned Wi-Fi off for the
     * window. SmartWifiReceiver sets it at the start of the window and clears it at the end.
     */
    public static boolean isSleepModeActivated() {
        return prefs().getBoolean(KEY_SLEEP_MODE_ACTIVATED, false);
    }

    public static void setSleepModeActivated(boolean activated) {
        prefs().edit().putBoolean(KEY_SLEEP_MODE_ACTIVATED, activated).apply();
    }

    public static boolean isLowBatteryModeEnabled() {
        return prefs().getBoolean(KEY_LOW_BATTERY_MODE_ENABLED, false);
    }

    public static void setLowBatteryModeEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_LOW_BATTERY_MODE_ENABLED, enabled).apply();
    }
}
