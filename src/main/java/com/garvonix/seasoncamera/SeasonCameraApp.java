/*
 * Holds one analytics tracker per application process. It is created lazily from the analytics
 * library's shared instance with the app's tracking id. Activities reach it through
 * getDefaultTracker, which returns the same object on every call.
 */
package com.garvonix.seasoncamera;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application; it holds the analytics tracker shared by the activities.
 */
public class SeasonCameraApp extends Application {
    // Analytics tracking id (placeholder)
    private static final String TRACKING_ID = "UA-000000000-0";

    /**
     * Stays null until the first getDefaultTracker call and is never reset afterwards.
     */
    private Tracker tracker;

    /**
     * Made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        // Because the method is synchronized, the null check and the creation act as one step, so
        // two threads asking at once still get a single tracker.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return tracker;
    }
}
