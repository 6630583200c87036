/*
 * End-to-end test of the Bonjour browser. A JmDNS peer on loopback registers an IPP service and an
 * HTTP service, and the browser is opened through the launcher's toolbox. The list must show both
 * services, then only the HTTP one after the printer is unregistered. Finally the test destroys
 * the activity and checks that it left EventBus and that its discovery socket thread ended.
 */
package com.peltenor.freewificonnect.activity.toolbox;

import static com.peltenor.freewificonnect.TestSupport.setWifiAddress;
import static com.peltenor.freewificonnect.TestSupport.startApp;
import static com.peltenor.freewificonnect.TestSupport.tapTool;
import static com.peltenor.freewificonnect.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.fragment.ToolboxFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import de.greenrobot.event.EventBus;

/** The Bonjour browser, with a peer on loopback that registers two services. */
@RunWith(RobolectricTestRunner.class)
public class BonjourTest {

    @Test
    public void listsThePeersServicesAndDropsOneThatIsRemoved() throws Exception {
        // Puts the device's reported Wi-Fi address on loopback, the interface where the peer below
        // advertises.
        setWifiAddress("127.0.0.1");
        try (JmDNS peer = JmDNS.create(InetAddress.getByName("127.0.0.1"), "peer")) {
            ServiceInfo printer = ServiceInfo.create("_ipp._tcp.local.", "Office printer", 631, "");
            peer.registerService(printer);
            peer.registerService(ServiceInfo.create("_http._tcp.local.", "Router page", 8080, ""));

            // The activity is built from the intent that the toolbox tap starts, so the tool's
            // wiring is tested as well.
            ActivityController<BonjourActivity> controller = Robolectric.buildActivity(
                    BonjourActivity.class, tapTool(startApp(), ToolboxFragment.BONJOUR_BROWSER)).setup();
            ListView list = controller.get().findViewById(R.id.list);
            waitFor(() -> list.getAdapter().getCount() == 2);
            ListAdapter services = list.getAdapter();
            String all = services.getItem(0) + "\n" + services.getItem(1);
            // Row order is not fixed, so the two rows are joined and split on either expected row.
            // For "A\nB", the split with limit -1 gives three pieces, and three minus one is
            // exactly two matches.
            assertEquals(all, 2, all.split("Office printer\n_ipp._tcp.local.\n127.0.0.1:631|"
                    + "Router page\n_http._tcp.local.\n127.0.0.1:8080", -1).length - 1);

            peer.unregisterService(printer);
            // The list changes only on a REFRESH, so the test waits for the removal to be noticed
            // and posted.
            waitFor(() -> list.getAdapter().getCount() == 1);
            assertEquals("Router page\n_http._tcp.local.\n127.0.0.1:8080", list.getAdapter().getItem(0));

            // Runs the full teardown so that onDestroy stops discovery and unregisters from
            // EventBus.
            controller.pause().stop().destroy();
            assertFalse(EventBus.getDefault().isRegistered(controller.get()));
            // The browser's JmDNS, named after its host, closes and its socket thread ends.
            waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(thread -> thread.getName().equals("SocketListener(localhost)")));
        }
    }
}
