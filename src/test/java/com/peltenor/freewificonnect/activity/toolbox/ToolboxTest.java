/*
 * Tests of the toolbox screen and the tools it opens. startApp gives the main activity, and
 * tapTool taps a tool and returns the intent it started, or null when nothing opened. The test
 * then builds the target activity from that intent. Tracked events are compared as the
 * "category=... action=... label=..." string that lastEvent returns. Connectivity and the device's
 * Wi-Fi address are faked through a Robolectric shadow and setWifiAddress. The router test drives
 * the WebView client and back presses by hand, and the scanner tests wait for the background probe
 * of a /24 subnet.
 */
package com.peltenor.freewificonnect.activity.toolbox;

import static com.peltenor.freewificonnect.TestSupport.lastEvent;
import static com.peltenor.freewificonnect.TestSupport.setWifiAddress;
import static com.peltenor.freewificonnect.TestSupport.startApp;
import static com.peltenor.freewificonnect.TestSupport.tapTool;
import static com.peltenor.freewificonnect.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.activity.MainActivity;
import com.peltenor.freewificonnect.fragment.ToolboxFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The toolbox and the tools it opens: router, scanner and hotspot. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {

    /**
     * Makes the shadow ConnectivityManager report a connected Wi-Fi network. The router tool
     * refuses to open without one, as the next test shows.
     */
    private static void setWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void eachToolOpensItsScreenAndIsTracked() {
        MainActivity main = startApp();
        // Each row holds the tool's index, the activity it must open and the action name it must
        // track.
        Object[][] tools = {
                {ToolboxFragment.WIFI_HOTSPOT, WifiHotspotActivity.class, "wifi_hotspot"},
                {ToolboxFragment.BONJOUR_BROWSER, BonjourActivity.class, "bonjour_browser"},
                {ToolboxFragment.SMART_WIFI, SmartWifiActivity.class, "smart_wifi"},
                {ToolboxFragment.NETWORK_SCANNER, NetworkScannerActivity.class, "network_scanner"}};
        for (Object[] tool : tools) {
            // All four taps go to the same main activity, one after another.
            Intent opened = tapTool(main, (Integer) tool[0]);
            assertEquals(((Class<?>) tool[1]).getName(), opened.getComponent().getClassName());
            assertEquals("category=toolbox action=" + tool[2] + " label=null", lastEvent());
        }
    }

    @Test
    public void routerConfigurationWithoutWifiShowsAToastAndOpensNothing() {
        MainActivity main = startApp();
        // A null intent means the tap started no activity.
        assertNull(tapTool(main, ToolboxFragment.ROUTER_CONFIGURATION));
        assertEquals("No WiFi connected", ShadowToast.getTextOfLatestToast());
        // A tool that refuses to open tracks no event.
        assertNull(lastEvent());
    }

    @Test
    public void routerConfigurationLoadsTheRouterPageAndWalksBack() throws Exception {
        setWifiConnected();
        setWifiAddress("127.0.0.5");
        Intent opened = tapTool(startApp(), ToolboxFragment.ROUTER_CONFIGURATION);
        assertEquals("category=toolbox action=configure_router label=null", lastEvent());
        ActivityController<RouterConfigurationActivity> controller =
                Robolectric.buildActivity(RouterConfigurationActivity.class, opened).setup();
        RouterConfigurationActivity router = controller.get();
        ShadowWebView web = shadowOf(router.webView);
        assertEquals("http://127.0.0.1", web.getLastLoadedUrl());
        // The progress bar stays shown while the page loads.
        assertEquals(View.VISIBLE, router.butteryProgressBar.getVisibility());
        assertEquals(View.VISIBLE, router.findViewById(R.id.ad_view).getVisibility());

        // Calling onPageFinished by hand stands for the load ending, which must hide the bar.
        web.getWebViewClient().onPageFinished(router.webView, "http://127.0.0.1");
        assertEquals(View.GONE, router.butteryProgressBar.getVisibility());
        // Returning true shows that the activity loads the link in its own WebView, which also
        // brings the bar back.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(router.webView,
                "http://127.0.0.1/wifi"));
        assertEquals("http://127.0.0.1/wifi", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, router.butteryProgressBar.getVisibility());

        // Three pages in the history: the first press goes back, a second quick one leaves.
        web.pushEntryToHistory("http://127.0.0.1");
        web.pushEntryToHistory("http://127.0.0.1/wifi");
        web.pushEntryToHistory("http://127.0.0.1/lan");
        router.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(router.isFinishing());
        router.onBackPressed();
        // The go-back count stays at 1, so the second press finished the activity and did not move
        // back again.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(router.isFinishing());
        // Leaving by back is tracked under the configure_router category.
        assertEquals("category=configure_router action=back label=null", lastEvent());

        // A new instance built from the same intent tests the up button separately from back.
        RouterConfigurationActivity again =
                Robolectric.buildActivity(RouterConfigurationActivity.class, opened).setup().get();
        // android.R.id.home is the item the action bar's up arrow sends.
        again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(again.isFinishing());
        assertEquals("category=configure_router action=up_navigation label=null", lastEvent());
    }

    @Test
    public void networkScannerListsTheHostsOfTheSubnetThatAnswer() throws Exception {
        setWifiAddress("127.0.0.5");
        NetworkScannerActivity scanner = Robolectric.buildActivity(NetworkScannerActivity.class,
                tapTool(startApp(), ToolboxFragment.NETWORK_SCANNER)).setup().get();
        ListView hosts = scanner.findViewById(R.id.list);
        // Every address of 127.0.0.0/24 answers on loopback.
        waitFor(() -> hosts.getAdapter().getCount() == 254);
        // The count of 254 covers hosts .1 to .254, the device's own .5 included. Only the network
        // and broadcast addresses are left out.
        String first = String.valueOf(hosts.getAdapter().getItem(0));
        assertTrue(first, first.startsWith("127.0.0."));
        // With an address present, the message view stays hidden.
        assertEquals(View.GONE, scanner.findViewById(R.id.tv_message).getVisibility());
    }

    @Test
    public void networkScannerWithoutWifiAddressSaysSoAndProbesNothing() throws Exception {
        // No Wi-Fi address is set here.
        NetworkScannerActivity scanner = Robolectric.buildActivity(NetworkScannerActivity.class,
                tapTool(startApp(), ToolboxFragment.NETWORK_SCANNER)).setup().get();
        TextView message = scanner.findViewById(R.id.tv_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(scanner.getString(R.string.no_wifi_address), message.getText().toString());
        Thread.sleep(300);  // time for any probe's answer to arrive
        waitFor(() -> true);
        // The list must still be empty after that wait.
        assertEquals(0, ((ListView) scanner.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void wifiHotspotTakesTheUserToTheHotspotSettings() {
        WifiHotspotActivity hotspot = Robolectric.buildActivity(WifiHotspotActivity.class,
                tapTool(startApp(), ToolboxFragment.WIFI_HOTSPOT)).setup().get();
        // Opening the tool must start the system tethering settings and finish at once.
        assertEquals("android.settings.TETHER_SETTINGS",
                shadowOf(hotspot).getNextStartedActivity().getAction());
        assertTrue(hotspot.isFinishing());
    }
}
