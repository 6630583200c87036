/*
 * Static helpers shared by the tests. They start the launcher, tap a toolbox tool and capture the
 * intent it fires, set the Wi-Fi address WifiManager reports, poll the main looper for a
 * condition, and read the last analytics log line.
 */
package com.peltenor.freewificonnect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.GridView;

import com.peltenor.freewificonnect.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the app as a user reaches it. */
public final class TestSupport {
    private TestSupport() {
    }

    public static MainActivity startApp() {
        // setup runs the activity through create, start and resume, so the launcher is fully up
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a tool of the launcher's toolbox grid and gives the intent it started, or null. */
    public static Intent tapTool(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.toolbox_grid);
        // The view passed is null; only the position and id reach the grid's click listener.
        grid.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Sets the Wi-Fi connection's address, as the device reports it. */
    public static void setWifiAddress(String address) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs posted main-thread work, such as AsyncTask results, before each check.
            // The 20 ms sleep lets background threads make progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                break;
            }
            Thread.sleep(20);
        }
        // The assert checks the condition one last time, so a condition that became true on the
        // final pass still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    public static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AnalyticsHelper");
        // Returns null when nothing has been logged under that tag.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }
}
