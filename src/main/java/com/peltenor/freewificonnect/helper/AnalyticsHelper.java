/*
 * A shared singleton whose trackEvent writes one info line under the tag AnalyticsHelper. The
 * tests read the last such line back to check what was tracked.
 */
package com.peltenor.freewificonnect.helper;

import android.util.Log;

/**
 * Tracks the app's events. The analytics service is not rebuilt: each event is written to the log.
 */
public class AnalyticsHelper {
    private static final String TAG = "AnalyticsHelper";
    private static final AnalyticsHelper INSTANCE = new AnalyticsHelper();

    public static AnalyticsHelper getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "category=" + category + " action=" + action + " label=" + label);
    }
}
