// Stand-in for Google Analytics' tracker of Play services (analytics service, not served by any registry): logs the hits.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    /**
     * There is no advertising id here, so hits carry none either way.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.d(TAG, "Advertising id collection: " + enabled);
    }

    /**
     * Stays set for every later hit.
     */
    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        // This only logs the merged fields, where the library queues the hit and sends it to
        // Analytics.
        Log.d(TAG, "Hit: " + hit);
    }
}
