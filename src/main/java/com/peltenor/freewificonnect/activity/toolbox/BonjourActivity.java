/*
 * Lists the mDNS services that DiscoveryServiceListener finds. onCreate sets up an empty list,
 * subscribes to EventBus and then starts discovery. Each BonjourServiceEvents post reaches this
 * activity on the main thread, where the whole list is rebuilt from the listener's static nested
 * map of services. onDestroy stops discovery before it unsubscribes.
 */
package com.peltenor.freewificonnect.activity.toolbox;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.activity.BaseActivity;
import com.peltenor.freewificonnect.communication.DiscoveryServiceListener;
import com.peltenor.freewificonnect.events.BonjourServiceEvents;

import java.util.Map;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;

import de.greenrobot.event.EventBus;

/**
 * Lists the Bonjour (mDNS) services found on the Wi-Fi network, each with its name, type and
 * address:port. The list follows each REFRESH that discovery posts.
 */
public class BonjourActivity extends BaseActivity {

    private DiscoveryServiceListener discoveryServiceListener;
    private ArrayAdapter<String> servicesAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bonjour_browser);
        setContentView(R.layout.activity_list);

        servicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list)).setAdapter(servicesAdapter);

        // The activity registers before discovery starts, so a REFRESH posted as soon as discovery
        // begins already reaches it.
        EventBus.getDefault().register(this);
        discoveryServiceListener = new DiscoveryServiceListener();
        discoveryServiceListener.start();
    }

    /**
     * The adapter must only be touched on the main thread. The list is cleared and refilled rather
     * than patched, so a removed service drops out on the next refresh.
     */
    public void onEventMainThread(final BonjourServiceEvents event) {
        servicesAdapter.clear();
        for (final Map<String, ServiceEvent> services
                : DiscoveryServiceListener.getDiscoveredServices().values()) {
            for (final ServiceEvent service : services.values()) {
                final ServiceInfo info = service.getInfo();
                final String[] addresses = info.getHostAddresses();
                servicesAdapter.add(service.getName() + "\n" + service.getType() + "\n"
                        + (addresses.length > 0 ? addresses[0] : "") + ":" + info.getPort());
            }
        }
    }

    @Override
    protected void onDestroy() {
        discoveryServiceListener.stopDiscovery();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
