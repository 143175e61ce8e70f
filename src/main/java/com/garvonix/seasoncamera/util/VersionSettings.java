/*
 * Writes the constant VERSION under its own key in the package-named preferences file; nothing
 * here reads it back.
 */
package com.garvonix.seasoncamera.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionSettings {
    public static final int VERSION = 1;

    private static final String ID_VERSION = "VERSION_SEASONCAMERA";


    public static void saveVersion(Context context) {
        if (context != null) {
            SharedPreferences options = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = options.edit();
            ed.putInt(ID_VERSION, VERSION);
            // apply() returns before the disk write finishes, and a null context skips the write.
            ed.apply();
        }
    }

}
