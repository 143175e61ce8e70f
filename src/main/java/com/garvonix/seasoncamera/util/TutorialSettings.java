/*
 * Records whether the resize tutorial has been shown, as a boolean flag in the same package-named
 * preferences file used for the language and version settings. setTutorialResize only ever writes
 * true, so this code never resets the flag once it is set.
 */
package com.garvonix.seasoncamera.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TutorialSettings {

    private static final String TUTORIAL_RESIZE = "TUTORIAL_RESIZE";

    public static void setTutorialResize(Context context) {
        if (context != null) {
            SharedPreferences options = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = options.edit();
            ed.putBoolean(TUTORIAL_RESIZE, true);
            ed.apply();
        }
    }

    /**
     * Returns false for a null context or when the flag was never written.
     */
    public static boolean showedTutorialResize(Context context){
        boolean read = false;
        if (context != null) {
            SharedPreferences options = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
            if (options.contains(TUTORIAL_RESIZE))
                read = options.getBoolean(TUTORIAL_RESIZE, false);
        }
        return read;
    }
}
