/*
 * Drives ResizeActivity under Robolectric with a generated 400×300 picture whose four 200×150
 * quadrants each have a distinct colour. Any mirror, rotation or trim therefore shows up as a
 * reordering of the colours sampled near each quadrant's centre. setUp writes that picture as a
 * PNG to the cache directory and open launches the activity on its path. next presses the next
 * button, checks that the activity finished with RESULT_OK, and decodes the file named by the
 * returned file URI. Tests call Phone.settle() after the actions whose effects they then read, and
 * check pixels through assertQuadrants.
 */
package com.garvonix.seasoncamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.garvonix.seasoncamera.activity.ResizeActivity;
import com.garvonix.seasoncamera.util.ApplicationUtils;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResizeActivityTest {
    /**
     * Colours of the source's top-left, top-right, bottom-left and bottom-right quadrants; tests
     * list them in the order they should appear after a transform.
     */
    private static final int TL = Color.RED, TR = Color.BLUE, BL = Color.GREEN, BR = Color.YELLOW;

    /**
     * Value passed to ResizeActivity by open; the EXIF test overwrites it with a URI string before
     * opening.
     */
    private String imagePath;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        int[] colours = {TL, TR, BL, BR};
        Paint paint = new Paint();
        // i % 2 picks the column and i / 2 the row, so i = 3 fills (200,150)-(400,300) with BR.
        for (int i = 0; i < 4; i++) {
            paint.setColor(colours[i]);
            canvas.drawRect(i % 2 * 200, i / 2 * 150, i % 2 * 200 + 200, i / 2 * 150 + 150, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temporal_album_photo");
        FileOutputStream out = new FileOutputStream(file);
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        imagePath = file.getAbsolutePath();
    }

    private ActivityController<ResizeActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResizeActivity.class);
        intent.putExtra(ApplicationUtils.imageFilePathParam, imagePath);
        // setup() takes the activity through create, start and resume before any of its views are
        // read.
        ActivityController<ResizeActivity> controller = Robolectric.buildActivity(ResizeActivity.class, intent).setup();
        Phone.settle();
        return controller;
    }

    private static Bitmap next(Activity activity) throws Exception {
        activity.findViewById(R.id.resizeNextButtonId).performClick();
        Phone.settle();
        // The result is read only once the activity is finishing, so a click that leaves it open
        // fails here rather than on a missing extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The saved image comes back as a string extra holding a file URI, not as the intent's
        // data, and is read straight from that path.
        Uri saved = Uri.parse(shadowOf(activity).getResultIntent().getStringExtra("imageTemporal"));
        assertEquals("file", saved.getScheme());
        byte[] bytes = Files.readAllBytes(new File(saved.getPath()).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static void assertQuadrants(Bitmap image, int y1, int y2, int tl, int tr, int bl, int br) {
        // Samples at a quarter and three quarters of the width, the centres of the left and right
        // halves; callers choose the rows, e.g. a height of 400 with quarter rows reads rows 100
        // and 300.
        int x1 = image.getWidth() / 4, x2 = image.getWidth() * 3 / 4;
        // Comparing hex strings rather than ints makes a failure print readable ARGB values.
        assertEquals(Integer.toHexString(tl), Integer.toHexString(image.getPixel(x1, y1)));
        assertEquals(Integer.toHexString(tr), Integer.toHexString(image.getPixel(x2, y1)));
        assertEquals(Integer.toHexString(bl), Integer.toHexString(image.getPixel(x1, y2)));
        assertEquals(Integer.toHexString(br), Integer.toHexString(image.getPixel(x2, y2)));
    }

    /**
     * Horizontal trim fixes the saved width at 700, with the height following the trim view's
     * aspect to within one pixel. Mirroring left swaps the left and right halves, so the expected
     * order is TR, TL, BR, BL.
     */
    @Test
    public void nextSavesTrimmedMirroredImageAndReturnsIt() throws Exception {
        ResizeActivity activity = open().get();
        activity.findViewById(R.id.resizeButtonTrimHorizontal).performClick();
        activity.findViewById(R.id.resizeMirrorLeftButtonId).performClick();
        Phone.settle();
        // The trim view is read before next because the activity finishes there; its
        // width-to-height ratio sets the expected saved height.
        View trim = activity.findViewById(R.id.resizeTrimImage);

        Bitmap saved = next(activity);

        assertEquals(700, saved.getWidth());
        assertEquals(700f * trim.getHeight() / trim.getWidth(), saved.getHeight(), 1f);
        assertQuadrants(saved, saved.getHeight() / 4, saved.getHeight() * 3 / 4, TR, TL, BR, BL);
    }

    /**
     * With no trim chosen the saved image is portrait, 800 high with its width from the trim
     * view's aspect. Mirroring up swaps top and bottom, giving BL, BR, TL, TR.
     */
    @Test
    public void trimRulesGivePortraitAndSquareSizesAndKeepTheChoiceOverARestart() throws Exception {
        ResizeActivity portrait = open().get();
        portrait.findViewById(R.id.resizeMirrorUpButtonId).performClick();
        View trim = portrait.findViewById(R.id.resizeTrimImage);
        Bitmap saved = next(portrait);
        assertEquals(800, saved.getHeight());
        assertEquals(800f * trim.getWidth() / trim.getHeight(), saved.getWidth(), 1f);
        // Rows at 3/8 and 5/8 of the height, 300 and 500 for an 800-high image, lie nearer the
        // middle than the quarter rows used for landscape output.
        assertQuadrants(saved, saved.getHeight() * 3 / 8, saved.getHeight() * 5 / 8, BL, BR, TL, TR);

        ActivityController<ResizeActivity> controller = open();
        controller.get().findViewById(R.id.resizeButtonTrimSquare).performClick();
        // A full pause-stop-restart cycle on the same instance; the square choice must still apply
        // afterwards, giving 700×700.
        controller.pause().stop().restart().start().resume();
        Phone.settle();
        saved = next(controller.get());
        assertEquals(700, saved.getWidth());
        assertEquals(700, saved.getHeight());
    }

    /**
     * The on-screen back button and system back both lead to the same confirmation dialog. Only
     * its positive button ends the activity, with RESULT_CANCELED and no result intent.
     */
    @Test
    public void backAsksFirstThenCancels() {
        ResizeActivity activity = open().get();
        activity.findViewById(R.id.resizeBackButtonId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogConfirmNegativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        Phone.pressBack(activity);
        // The dialog object found earlier is checked again, so the second back press must reshow
        // that same instance.
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.dialogConfirmPositiveButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void tutorialOnceThenPickedBackgroundAndRotationShowInPreview() {
        ResizeActivity activity = open().get();
        View tutorial = activity.findViewById(R.id.resizeTutorial);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        // Tapping the tutorial overlay hides it; the fresh activity opened at the end must start
        // with it already gone, so the dismissal outlives this instance.
        tutorial.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());

        activity.findViewById(R.id.resizeChangeBGId).performClick();
        Phone.settle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChromaDialog");
        List<View> views = new ArrayList<>();
        // The picker's views are gathered depth-first. The seek bars are assumed to come in red,
        // green, blue order and to number exactly three, since a fourth would overrun rgb.
        collect(picker.getDialog().getWindow().getDecorView(), views);
        int[] rgb = {10, 200, 30};
        int bar = 0;
        Button ok = null;
        for (View v : views) {
            if (v instanceof SeekBar) ((SeekBar) v).setProgress(rgb[bar++]);
            else if (v instanceof Button) ok = (Button) v;
        }
        ok.performClick();
        Phone.settle();
        int picked = Color.rgb(10, 200, 30);
        View preview = activity.findViewById(R.id.resizeActivityPreviewImage);
        // The picked colour is applied as the preview's plain background drawable.
        assertEquals(picked, ((ColorDrawable) preview.getBackground()).getColor());

        activity.findViewById(R.id.resizeRotateButtonId).performClick();
        activity.findViewById(R.id.resizeRotateButtonId).performClick();
        Phone.settle();
        // Drawing the whole preview checks what is actually shown. Pixel (5,5) must be background,
        // so the image leaves that corner uncovered. BL, TL, BR, TR is the source turned a quarter
        // clockwise after the two rotate presses.
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        assertEquals(picked, shown.getPixel(5, 5));
        assertQuadrants(shown, shown.getHeight() / 4, shown.getHeight() * 3 / 4, BL, TL, BR, TR);

        assertEquals(View.GONE, open().get().findViewById(R.id.resizeTutorial).getVisibility());
    }

    /**
     * A JPEG tagged ORIENTATION_ROTATE_90 must open upright: the 400×300 source appears as 300×400
     * with its quadrants turned a quarter clockwise.
     */
    @Test
    public void cameraPhotoWithExifRotationOpensUpright() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ImageUtils.TEMPORAL_CAMERA_PHOTO_FILE);
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        FileOutputStream out = new FileOutputStream(photo);
        image.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The activity gets a URI string from ShareUtils here rather than the plain file path used
        // by the other tests.
        imagePath = ShareUtils.getUriFromFile(RuntimeEnvironment.getApplication(), photo).toString();

        ImageView preview = open().get().findViewById(R.id.resizeActivityPreviewImage);

        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(400, shown.getHeight());
        int[] expected = {BL, TL, BR, TR};
        for (int i = 0; i < 4; i++) {
            // Samples the centres of the four 150×200 quadrants of the upright picture, e.g. i = 1
            // reads (225, 100).
            int pixel = shown.getPixel(75 + i % 2 * 150, 100 + i / 2 * 200);
            // A per-channel tolerance of 40 absorbs JPEG compression error, which the PNG-based
            // tests don't need.
            assertEquals(Color.red(expected[i]), Color.red(pixel), 40);
            assertEquals(Color.green(expected[i]), Color.green(pixel), 40);
            assertEquals(Color.blue(expected[i]), Color.blue(pixel), 40);
        }
    }

    /**
     * Pre-order walk: each group is added before its children, so the list follows layout order.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
