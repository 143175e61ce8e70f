// Stand-in for the ironSource mediation SDK's integration check (ad service, not served by any registry).
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        // Checks nothing, unlike the SDK's helper, which verifies each network adapter.
        Log.d("IntegrationHelper", "ironSource stand-in: no ad networks to validate");
    }
}
