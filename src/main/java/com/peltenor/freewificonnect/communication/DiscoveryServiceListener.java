/*
 * Runs mDNS discovery on its own thread: run binds JmDNS to the device's Wi-Fi address under a
 * multicast lock and listens for service types. Each type gets this object as its service
 * listener, each added service is asked to resolve, and each resolved event goes into a static map
 * keyed by type, then name. Changes post BonjourServiceEvents.REFRESH on the default EventBus.
 * stopDiscovery needs the lock and the JmDNS instance that run creates.
 */
package com.peltenor.freewificonnect.communication;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.MulticastLock;
import android.util.Log;

import com.peltenor.freewificonnect.application.BaseApplication;
import com.peltenor.freewificonnect.common.Utils;
import com.peltenor.freewificonnect.events.BonjourServiceEvents;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;
import javax.jmdns.ServiceTypeListener;

public class DiscoveryServiceListener extends Thread implements ServiceListener, ServiceTypeListener {
    private final static String TAG_MULTICAST_LOCK = "MulticastLock ";
    private final static String LOGGER_TAG = DiscoveryServiceListener.class.getSimpleName();

    /**
     * Outer key is the service type and inner key the service name. The map is shared by all
     * instances, returned as-is by getDiscoveredServices and cleared on each run.
     */
    private static Map<String, HashMap<String, ServiceEvent>> mServiceEventList = new HashMap<>();
    private JmDNS mJmdns = null;
    private MulticastLock mLock = null;

    @Override
    public void run() {
        WifiManager wifiMgr = (WifiManager) BaseApplication.getAppContext().getSystemService(
                Context.WIFI_SERVICE);

        try {
            mServiceEventList.clear();

            Log.i(LOGGER_TAG, "got wifi service");
            // Utils.intAddrToByteAddr turns the int IPv4 address into the byte array that
            // getByAddress needs.
            int intaddr = wifiMgr.getConnectionInfo().getIpAddress();
            Log.i(LOGGER_TAG, "got ip addr: " + intaddr);

            InetAddress bindingAddress = InetAddress.getByAddress(Utils.intAddrToByteAddr(intaddr));
            Log.i(LOGGER_TAG, "bindingAddress: " + bindingAddress.toString());
            if (mLock == null) {
                mLock = wifiMgr.createMulticastLock(TAG_MULTICAST_LOCK);
                Log.i(LOGGER_TAG, "lock created");
            }
            // The lock is reference counted, so each acquire needs its own release, and
            // stopDiscovery releases once.
            mLock.setReferenceCounted(true);
            // Android drops incoming Wi-Fi multicast unless a multicast lock is held, so the lock
            // is taken before JmDNS starts.
            mLock.acquire();
            Log.i(LOGGER_TAG, "lock acquired");

            mJmdns = JmDNS.create(bindingAddress, bindingAddress.getHostName());
            Log.i(LOGGER_TAG, "mJmdns init complete");
            mJmdns.addServiceTypeListener(this);
            Log.i(LOGGER_TAG, "service listener added: ");

        } catch (IOException e) {
            Log.e(LOGGER_TAG, e.getLocalizedMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are caught and printed, including a NullPointerException when run never set the
     * fields. The discovered map is kept.
     */
    public void stopDiscovery() {
        try {
            if (mLock.isHeld()) {
                mLock.release();
            }
            mJmdns.removeServiceTypeListener(this);
            mJmdns.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(LOGGER_TAG, "stopDiscovery called");
    }


    public static Map<String, HashMap<String, ServiceEvent>> getDiscoveredServices() {
        return mServiceEventList;
    }


    @Override
    public void serviceTypeAdded(ServiceEvent event) {
        mJmdns.addServiceListener(event.getType(), this);
        Log.d(LOGGER_TAG, "serviceTypeAdded: "
                + event.getType());
    }

    @Override
    public void subTypeForServiceTypeAdded(ServiceEvent event) {
        Log.d(LOGGER_TAG, "subTypeForServiceTypeAdded: "
                + event.getType());
    }

    @Override
    public void serviceAdded(ServiceEvent event) {
        Log.d(LOGGER_TAG, "serviceAdded: " + event.getType() + " name:"
                + event.getName());
        // An added event holds only the type and name; the resolved details arrive later through
        // serviceResolved.
        mJmdns.requestServiceInfo(event.getType(), event.getName(), 1);
    }

    @Override
    public void serviceRemoved(ServiceEvent event) {
        Log.d(LOGGER_TAG, "serviceRemoved: " + event.getType() + " name:"
                + event.getName());
        // Only the inner entry is removed. An emptied inner map stays under its type. REFRESH is
        // posted so the list drops the service.
        if (mServiceEventList.containsKey(event.getType())) {
            if (mServiceEventList.get(event.getType()) != null) {
                HashMap<String, ServiceEvent> eventHashMap = mServiceEventList
                        .get(event.getType());
                eventHashMap.remove(event.getName());
            }
        }
        EventBus.getDefault().post(BonjourServiceEvents.REFRESH);
    }

    @Override
    public void serviceResolved(ServiceEvent event) {
        Log.d(LOGGER_TAG, "serviceResolved:" + event.getName());
        HashMap<String, ServiceEvent> eventHashMap;
        // Putting by name means a service resolved twice, say "printer" under one type, keeps only
        // the latest event.
        if (mServiceEventList.containsKey(event.getType())) {
            eventHashMap = mServiceEventList.get(event.getType());
        } else {
            eventHashMap = new HashMap<>();
        }
        eventHashMap.put(event.getName(), event);
        mServiceEventList.put(event.getType(), eventHashMap);

        // Posted after the map update so subscribers that read getDiscoveredServices see the new
        // entry.
        EventBus.getDefault().post(BonjourServiceEvents.REFRESH);
    }
}
