/*
 * Static Wi-Fi helpers: the device's Wi-Fi IPv4 address as text, whether Wi-Fi is connected, and
 * the pair of daily alarms that start and end the sleep window. Both alarm methods build their
 * PendingIntents through sleepIntent with the same action, package and request code. That is why
 * cancel matches exactly what add scheduled, and SmartWifiReceiver acts on the resulting
 * broadcasts.
 */
package com.peltenor.freewificonnect.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.peltenor.freewificonnect.application.BaseApplication;
import com.peltenor.freewificonnect.constansts.WifiConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class WiFiUtils {

    /**
     * The IPv4 address of the Wi-Fi connection as text, or null when it has none.
     */
    public static String getLocalIpv4Address() {
        WifiManager wifiManager = (WifiManager) BaseApplication.getAppContext()
                .getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        // WifiInfo reports 0 when the connection has no IPv4 address, for example when Wi-Fi is
        // off or no address has been assigned yet.
        if (ipAddress == 0) {
            return null;
        }
        try {
            // getByAddress with four bytes does no lookup. Its UnknownHostException is raised only
            // for an array of the wrong length.
            return InetAddress.getByAddress(Utils.intAddrToByteAddr(ipAddress)).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }

    /**
     * Daily alarms at the saved start and end of the sleep window.
     */
    public static void addAlertsForSleepMode(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Both alarms repeat daily from the saved times, and RTC_WAKEUP wakes the device for them.
        // A saved time that is already past fires at once and then every day after.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, BaseApplication.getSleepOnTime(),
                AlarmManager.INTERVAL_DAY, sleepIntent(context, WifiConstants.SLEEP_ON_BROADCAST,
                        WifiConstants.SLEEP_ON_BROADCAST_ID));
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, BaseApplication.getSleepOffTime(),
                AlarmManager.INTERVAL_DAY, sleepIntent(context, WifiConstants.SLEEP_OFF_BROADCAST,
                        WifiConstants.SLEEP_OFF_BROADCAST_ID));
    }

    public static void cancelAlertsForSleepMode(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sleepIntent(context, WifiConstants.SLEEP_ON_BROADCAST,
                WifiConstants.SLEEP_ON_BROADCAST_ID));
        alarmManager.cancel(sleepIntent(context, WifiConstants.SLEEP_OFF_BROADCAST,
                WifiConstants.SLEEP_OFF_BROADCAST_ID));
    }

    private static PendingIntent sleepIntent(Context context, String action, int requestCode) {
        // setPackage keeps the broadcast inside this app. The different action and request code
        // keep the on and off intents apart, and FLAG_UPDATE_CURRENT reuses a matching
        // PendingIntent instead of adding another.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
