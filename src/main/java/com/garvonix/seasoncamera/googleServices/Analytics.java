/*
 * Sends Google Analytics screen views and events through the app's default tracker, but only when
 * Google Play services was available at construction. Otherwise, and after destroy, tracker is
 * null and every send call silently does nothing. Page codes 0 to 2 become readable screen names,
 * and any other code is reported as the start page.
 */
package com.garvonix.seasoncamera.googleServices;

import android.content.Context;
import android.util.Log;

import com.garvonix.seasoncamera.SeasonCameraApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {
    final private String TAG = "Season Camera";
    private Tracker tracker = null;
    private Context context = null;

    final public static int AD_START_PAGE = 0;
    final public static int AD_PROCESS_PAGE = 1;
    final public static int AD_END_PAGE = 2;

    final private String START_PAGE = "Start Page";
    final private String PROCESS_PAGE = "Process Page";
    final private String END_PAGE = "End Page";

    public Analytics(SeasonCameraApp app, Context context) {
        if (GoogleUtil.isGooglePlayServicesAvailable(context)) {
            tracker = app.getDefaultTracker();
            // Turns on advertising id collection for hits sent by this tracker.
            tracker.enableAdvertisingIdCollection(true);
            Log.d(TAG, "Analytics : LOADED");
        } else {
            tracker = null;
        }
    }

    public void sendPage(int wherePage) {
        Log.d(TAG, "Analytics : SEND PAGE : " + getCodeForWherePage(wherePage));
        if (tracker != null) {
            // The screen name is stored on the shared tracker, so hits sent afterwards through the
            // same tracker also carry it until it is set again.
            tracker.setScreenName(getCodeForWherePage(wherePage));
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void sendEvent(String category, String action) {
        if (tracker != null)
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build());
    }
    public void sendEvent(String category, String action, String label) {
        if (tracker != null)
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
    }
    /**
     * value must not be null, because setValue takes a primitive long and unboxing a null Long
     * throws NullPointerException.
     */
    public void sendEvent(String category, String action, String label, Long value) {
        if (tracker != null)
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
    }

    /**
     * After this call the object cannot send again; a new Analytics must be built to resume
     * tracking.
     */
    public void destroy() {
        context = null;
        tracker = null;
    }

    /**
     * Code 1 gives "Process Page", 2 gives "End Page", and 0 or any other value falls through to
     * "Start Page".
     */
    private String getCodeForWherePage(int wherePage) {
        switch (wherePage) {
            default:
            case AD_START_PAGE:
                return START_PAGE;
            case AD_PROCESS_PAGE:
                return PROCESS_PAGE;
            case AD_END_PAGE:
                return END_PAGE;
        }
    }
}
