/*
 * Serves as the launcher screen and only inflates activity_main. The toolbox grid and the offers
 * grid that the tests look up both come from that layout.
 */
package com.peltenor.freewificonnect.activity;

import android.os.Bundle;

import com.peltenor.freewificonnect.R;

/**
 * The launcher activity: the toolbox grid above the offers grid.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
