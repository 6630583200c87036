/*
 * Small static helpers over the application context. One reports whether any network is connected;
 * the other turns a WifiInfo int address into address bytes.
 */
package com.peltenor.freewificonnect.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltenor.freewificonnect.application.BaseApplication;

public class Utils {

    public static boolean haveNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication
                .getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network the manager returns null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * WifiInfo gives the address lowest byte first; InetAddress takes it highest byte first.
     */
    public static byte[] intAddrToByteAddr(int intAddr) {
        return new byte[]{(byte) intAddr, (byte) (intAddr >> 8), (byte) (intAddr >> 16),
                (byte) (intAddr >> 24)};
    }
}
