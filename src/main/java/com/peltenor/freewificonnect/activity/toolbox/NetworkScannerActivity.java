/*
 * Scans the 254 host addresses that share the first three octets of the device's Wi-Fi address,
 * using a pool of eight threads. Each probe resolves its address, tries to reach it within half a
 * second and, if it answers, looks up its name and posts a row to the adapter on the UI thread.
 * Rows therefore appear in the order the answers arrive, not in address order. onDestroy
 * interrupts whatever probes are still pending.
 */
package com.peltenor.freewificonnect.activity.toolbox;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.activity.BaseActivity;
import com.peltenor.freewificonnect.common.WiFiUtils;
import com.peltenor.freewificonnect.helper.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Probes hosts .1 to .254 of the Wi-Fi subnet and lists each one that answers, with its address
 * and name, as the answers come in.
 */
public class NetworkScannerActivity extends BaseActivity {
    /**
     * This is the wait per host in isReachable. With eight threads, 254 silent hosts take about 32
     * rounds of 500 ms, roughly 16 s.
     */
    private static final int PROBE_TIMEOUT_MS = 500;

    private ExecutorService probePool = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.network_scanner);
        setContentView(R.layout.activity_list);

        final ArrayAdapter<String> hostsAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list)).setAdapter(hostsAdapter);

        final String ipAddress = WiFiUtils.getLocalIpv4Address();
        // Without a Wi-Fi address there is no subnet to scan, so a message is shown and no pool is
        // created. probePool stays null, which onDestroy checks.
        if (!StringUtils.isNonEmpty(ipAddress)) {
            final TextView message = findViewById(R.id.tv_message);
            message.setText(R.string.no_wifi_address);
            message.setVisibility(View.VISIBLE);
            return;
        }

        final String subnet = ipAddress.substring(0, ipAddress.lastIndexOf(".") + 1);
        probePool = Executors.newFixedThreadPool(8);
        for (int i = 1; i <= 254; i++) {
            final String host = subnet + i;
            probePool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final InetAddress address = InetAddress.getByName(host);
                        if (address.isReachable(PROBE_TIMEOUT_MS)) {
                            // getHostName may do a reverse lookup. That is why it runs here on the
                            // pool thread and not on the UI thread.
                            final String name = address.getHostName();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hostsAdapter.add(host + "  " + name);
                                }
                            });
                        }
                    } catch (IOException e) {
                        // A host that can't be probed is left out.
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (probePool != null) {
            probePool.shutdownNow();
        }
        super.onDestroy();
    }
}
