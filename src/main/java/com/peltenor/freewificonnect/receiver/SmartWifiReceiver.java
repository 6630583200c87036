/*
 * Handles three broadcasts: the sleep-on and sleep-off alarms set by WiFiUtils, and the
 * low-battery broadcast registered in BaseApplication. Each one turns Wi-Fi off or on through
 * WifiManager. The sleep pair also records in the settings whether the sleep window is active.
 */
package com.peltenor.freewificonnect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.peltenor.freewificonnect.application.BaseApplication;
import com.peltenor.freewificonnect.constansts.WifiConstants;

/**
 * Acts on the smart Wi-Fi settings: Wi-Fi goes off at the start of the sleep window and back on at
 * its end, and goes off on low battery when that switch is on.
 */
public class SmartWifiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String action = intent.getAction();
        if (WifiConstants.SLEEP_ON_BROADCAST.equals(action)) {
            wifiManager.setWifiEnabled(false);
            BaseApplication.setSleepModeActivated(true);
        } else if (WifiConstants.SLEEP_OFF_BROADCAST.equals(action)) {
            wifiManager.setWifiEnabled(true);
            BaseApplication.setSleepModeActivated(false);
        } else if (Intent.ACTION_BATTERY_LOW.equals(action)
                && BaseApplication.isLowBatteryModeEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }
}
