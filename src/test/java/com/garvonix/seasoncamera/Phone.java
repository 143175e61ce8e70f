/*
 * Shared Robolectric fixture for the screen tests. setUp prepares packages, permissions and
 * storage and must run before an activity is built. pressBack sends a complete key press, and
 * settle gives background work time to finish.
 */
package com.garvonix.seasoncamera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sets the Robolectric device up as a phone has it: Play services installed, permissions granted,
 * the public Pictures folder inside external storage (FileProvider's roots read again for it).
 */
public final class Phone {
    private Phone() {}

    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // A PackageInfo that carries only this package name is enough for package-manager lookups
        // of that package to find it.
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the public directory pointed at the external storage root, Pictures lies under that
        // root. The mkdirs call makes the folder exist before any save reaches it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
    }

    /** Presses and lets go of the Back key, as a user does. */
    public static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Lets the billing worker threads and the main looper finish what they started. */
    public static void settle() {
        // Unlike the tests' own wait loops, this one never checks whether work is pending. It
        // always runs twenty rounds of idling plus a 20 ms real sleep, about 400 ms in all, then
        // idles once more.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early without failing the test.
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
