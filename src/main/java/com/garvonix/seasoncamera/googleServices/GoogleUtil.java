/*
 * Static helpers around GoogleApiAvailability: one reports whether Play services is usable on this
 * device, the other asks the platform to help the user install, update or enable it.
 */
package com.garvonix.seasoncamera.googleServices;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleUtil {
    public static Boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // Only SUCCESS counts; statuses such as missing, outdated or disabled services all give
        // false.
        Boolean result = availability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        Log.d("GoogleUtil", "Google API: " + result.toString());
        return result;
    }

    public static void makeGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // The task this call returns is not observed, so callers learn the outcome only by
        // checking availability again.
        availability.makeGooglePlayServicesAvailable(activity);
    }
}
