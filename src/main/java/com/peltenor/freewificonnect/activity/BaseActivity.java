/*
 * Gives every activity of the app a common base. isPro compares the build's fixed flavour constant
 * with the pro flavour, so subclasses can decide whether ads are hidden.
 */
package com.peltenor.freewificonnect.activity;

import android.support.v7.app.AppCompatActivity;

import com.peltenor.freewificonnect.constansts.WifiConstants;

/**
 * Base of every activity of the app.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The flavour this build makes. Only the pro flavour hides the ads.
     */
    private static final String FLAVOR = WifiConstants.FLAVOR_FREE;

    protected boolean isPro() {
        return WifiConstants.FLAVOR_PRO.equals(FLAVOR);
    }
}
