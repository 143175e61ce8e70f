/*
 * Runs one Robolectric test on a 360×640 dp mdpi screen that launches MainActivity with
 * ACTION_MAIN, or with ACTION_SEND carrying the file URI when the image property is set. It then
 * follows at most one activity that MainActivity starts, and saves that screen's drawn window.
 */
package com.garvonix.seasoncamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.garvonix.seasoncamera.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (see README): opens the main screen as a phone would, or,
 * with -Dimage=PATH, hands it that image as a shared image and follows it to the next screen;
 * writes a PNG of the screen and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartMain {
    @Test
    public void start() throws Exception {
        Phone.setUp();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String image = System.getProperty("image");
        // An empty property is treated the same as an absent one.
        if (image != null && !image.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image).getAbsoluteFile()));
        }
        Activity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Phone.settle();
        // Only the first activity MainActivity starts is followed; anything that activity starts
        // in turn is ignored.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            // The class is loaded from the intent's component name and the same intent is passed
            // on, so the next screen sees the extras MainActivity put there.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            Phone.settle();
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory and named after the shown activity, e.g.
        // target/screen-MainActivity.png.
        File out = new File("target/screen-" + screen.getClass().getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen: " + out);
    }
}
