// Stand-in for Play services' availability check (Play services check, not served by any registry): answers from the device.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class GoogleApiAvailability {
    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static GoogleApiAvailability instance = null;

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        if (instance == null)
            instance = new GoogleApiAvailability();
        return instance;
    }

    /**
     * SUCCESS when the Play services package is installed on the device, else SERVICE_MISSING.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            // This only checks that the package exists. The library also reports an outdated,
            // disabled or invalid install with other codes.
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /**
     * There is no store to install Play services from, so this only logs.
     */
    public void makeGooglePlayServicesAvailable(Activity activity) {
        Log.w("GoogleApiAvailability", "Play services are missing and cannot be installed here");
    }
}
