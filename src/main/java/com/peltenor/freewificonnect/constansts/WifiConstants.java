/*
 * Shared constants: action names for the sleep-on and sleep-off broadcasts with integer IDs 1000
 * and 1001, the "pro" and "free" flavor names, and a wifi_type key with open, shared and protected
 * values.
 */
package com.peltenor.freewificonnect.constansts;

public class WifiConstants {
    public final static String SLEEP_ON_BROADCAST = "intent.action.SLEEP_ON";
    public final static String SLEEP_OFF_BROADCAST = "intent.action.SLEEP_OFF";
    public final static int SLEEP_ON_BROADCAST_ID = 1000;
    public final static int SLEEP_OFF_BROADCAST_ID = 1001;
    public final static String FLAVOR_PRO = "pro";
    public final static String FLAVOR_FREE = "free";
    public final static String WIFI_TYPE = "wifi_type";
    public final static String KEY_OPEN_WIFI = "open_wifi";
    public final static String KEY_SHARED_WIFI = "shared_wifi";
    public final static String KEY_PROTECTED_WIFI = "protected_wifi";
}
