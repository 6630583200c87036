/*
 * Acts only as a jump to the system tethering settings. It starts that screen by its action string
 * and finishes at once, so pressing back skips this activity.
 */
package com.peltenor.freewificonnect.activity.toolbox;

import android.content.Intent;
import android.os.Bundle;

import com.peltenor.freewificonnect.activity.BaseActivity;

/**
 * Takes the user to the system's hotspot (tethering) settings, where the hotspot is turned on and
 * off: on current Android an app can't switch the tethered hotspot itself.
 */
public class WifiHotspotActivity extends BaseActivity {
    static final String ACTION_TETHER_SETTINGS = "android.settings.TETHER_SETTINGS";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(ACTION_TETHER_SETTINGS));
        finish();
    }
}
