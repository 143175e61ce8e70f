/*
 * Static helpers shared by the screens: request codes and extra names, two time windows in the
 * app's private preferences, runtime permission checks, locale-switched resources, immersive mode
 * and dp conversion. Every preference lives in the file named after the package, so setters and
 * checks always read the same store. The discount window opens only after setFirstDiscountDay has
 * run once.
 */
package com.garvonix.seasoncamera.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import java.util.Locale;

public class ApplicationUtils {

    /**
     * Request codes of the screen chain. They must differ from the album (979797), billing (99999),
     * camera and permission codes.
     */
    public static final int RESIZE_ACTIVITY = 1001;
    public static final int PROCESS_ACTIVITY = 1002;
    public static final int FINISH_ACTIVITY = 1003;

    /**
     * ResizeActivity reads this extra by its literal name, so the value must stay "imageFilePath".
     */
    public static final String imageFilePathParam = "imageFilePath";
    public static final String paidVerFinishParam = "paidVerFinish";

    /**
     * The discount is offered during this many days after the first start.
     */
    private static final int DISCOUNT_PERIOD_DAYS = 3;

    /**
     * These are keys in the package-named preferences file. Renaming either key loses the value
     * already stored under the old name.
     */
    private static final String ID_REWARD_VIDEO_TIME = "REWARD_VIDEO_TIME_SEASONCAMERA";
    private static final String ID_FIRST_DISCOUNT_DAY = "FIRST_DISCOUNT_DAY_SEASONCAMERA";

    /**
     * True while the stored reward-video expiry lies in the future. A null context gives false, as
     * the trial timer thread may call this after the activity is gone.
     */
    public static boolean isRewardVideoTime(Context context) {
        long expiry = 0L;
        if (context != null) {
            SharedPreferences options = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
            expiry = options.getLong(ID_REWARD_VIDEO_TIME, 0L);
        }
        // A missing key reads as 0, and a saved time at or before now also gives false, so the
        // expiry is checked against the clock on every call.
        return expiry > System.currentTimeMillis();
    }

    /**
     * Stores the reward-video expiry in milliseconds; 0 ends the period. A null context does nothing.
     */
    public static void saveRewardVideoTime(Context context, long time) {
        if (context != null) {
            SharedPreferences options = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = options.edit();
            ed.putLong(ID_REWARD_VIDEO_TIME, time);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next read sees the new value immediately.
            ed.apply();
        }
    }

    /**
     * Stores the time of the first start. Later calls keep the first value.
     */
    public static void setFirstDiscountDay(Context context) {
        if (context != null) {
            SharedPreferences options = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
            // The test uses contains rather than a default value, so the first stored timestamp is
            // never overwritten.
            if (!options.contains(ID_FIRST_DISCOUNT_DAY)) {
                SharedPreferences.Editor ed = options.edit();
                ed.putLong(ID_FIRST_DISCOUNT_DAY, System.currentTimeMillis());
                ed.apply();
            }
        }
    }

    /**
     * True during DISCOUNT_PERIOD_DAYS after the stored first day. False when no first day is
     * stored or the context is null.
     */
    public static boolean insideDiscountPeriod(Context context) {
        boolean inside = false;
        if (context != null) {
            SharedPreferences options = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
            if (options.contains(ID_FIRST_DISCOUNT_DAY)) {
                long elapsed = System.currentTimeMillis() - options.getLong(ID_FIRST_DISCOUNT_DAY, 0L);
                // The period is 3 * 86,400,000 = 259,200,000 ms, computed in long. An elapsed time
                // of 2 days gives true, and exactly 3 days gives false. A clock set back before
                // the stored time gives a negative elapsed value, which also counts as inside.
                inside = elapsed < DISCOUNT_PERIOD_DAYS * 24L * 60L * 60L * 1000L;
            }
        }
        return inside;
    }

    /**
     * Before API 23 permissions are granted at install time.
     */
    public static boolean hasPermit(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // From API 23 the result reflects the current runtime grant, which the user can revoke in
        // the system settings.
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the framework request, which accepts request codes above 16 bits. The answer arrives in
     * the activity's onRequestPermissionsResult.
     */
    public static void launchPermits(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Below API 23 nothing is requested and no callback follows. hasPermit already reports
            // true there.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Returns a context whose resources use the given language code ("en", "es", "ja", ...). The
     * given context itself is not changed.
     */
    public static Context setLocale(Context context, String language) {
        // Copying the current configuration keeps density, orientation and the other settings, and
        // replaces only the locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }

    public static Resources getResourcesForLanguage(Context context, String language) {
        // Each call builds a new configuration context. The returned Resources resolve strings in
        // the given language.
        return setLocale(context, language).getResources();
    }

    /**
     * Immersive full screen: hides the navigation and status bars until the user swipes.
     */
    public static void hideNavigation(Activity activity) {
        // Setting these flags replaces any visibility flags set earlier on the decor view. The
        // LAYOUT_ flags lay content out as if the bars were hidden, so the content does not shift
        // when the bars reappear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Rounds to the nearest pixel. For example, 35 dp at density 2 gives 70 px.
     */
    public static int calculateDpToPixel(Context context, int dp) {
        // Adding 0.5 before the int cast rounds halves up: 3 dp at density 1.5 is 4.5 and becomes
        // 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isDebuggable(Context context) {
        // Reads the android:debuggable flag the app was built with; it does not change at runtime.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
