/*
 * Robolectric tests of MainActivity's entry paths: camera capture, album pick, incoming share,
 * silent camera with filters and frames, settings, the other-apps dialog, storage and permission
 * failures, and the chain of results through ResizeActivity, ProcessActivity and FinishActivity.
 * Each test builds the screen with start, which drives it to resumed and then runs Phone.settle,
 * and reads started intents off the Robolectric shadow, mostly through nextResize. Test images are
 * real JPEG bytes from jpeg, written under emulated external storage by photoFile. addCameras and
 * the ShotCamera shadow supply camera hardware; the static helpers are package-private so
 * BillingTest reuses them.
 */
package com.garvonix.seasoncamera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;


import com.garvonix.seasoncamera.activity.FinishActivity;
import com.garvonix.seasoncamera.activity.MainActivity;
import com.garvonix.seasoncamera.activity.ProcessActivity;
import com.garvonix.seasoncamera.activity.ResizeActivity;
import com.garvonix.seasoncamera.activity.views.BuyDialog;
import com.garvonix.seasoncamera.activity.views.ConfirmDialog;
import com.garvonix.seasoncamera.util.LanguageSettings;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startAppliesSettingsAndShowsTheBannerUntilItFails() {
        // The language is saved before start, so it must be applied while the screen is created;
        // language then reads "es" from the resource configuration.
        LanguageSettings.saveLanguage(app, LanguageSettings.LANG_SPANISH);
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));

        assertEquals("es", language(main));
        // Start also writes VERSION_SEASONCAMERA as 1 and creates the SeasonCamera folder on
        // external storage.
        assertEquals(1, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getInt("VERSION_SEASONCAMERA", 0));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SeasonCamera").isDirectory());
        ImageView buy = main.findViewById(R.id.buyProVersionId);
        assertEquals(View.VISIBLE, buy.getVisibility());
        // An unpaid user sees the buy button with the 30 percent discount drawable and no dialog
        // at start.
        assertEquals(R.drawable.main_button_pro_discount30, shadowOf(buy.getDrawable()).getCreatedFromResId());
        assertFalse(main.isRealProVersion());
        assertNull(ShadowDialog.getLatestDialog());

        FrameLayout banner = main.findViewById(R.id.bannerContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof IronSourceBannerLayout);
        // One second of main-looper time is enough for the banner to be removed from its
        // container.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void cameraPhotoGoesToResizeEvenIfTheScreenWasMadeAnew() throws Exception {
        // The camera click and the recreate happen before any settle, so the capture request must
        // still be reported on the recreated activity.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        screen.get().findViewById(R.id.cameraButtonId).performClick();
        MainActivity main = screen.recreate().get();
        Phone.settle();

        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing through the output URI plays the camera app's part; the bytes must land in
        // Pictures/SeasonCamera_camera.jpg, so that URI names that file.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(jpeg(40, 30, Color.RED));
        }
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SeasonCamera_camera.jpg").length() > 0);
        // The result carries no data Intent, so the activity must rely on the URI it handed out;
        // Resize receives exactly that URI as a string and it decodes to the 40-pixel-wide
        // picture.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent resize = nextResize(main);
        Uri image = Uri.parse(resize.getStringExtra("imageFilePath"));
        assertEquals(output, image);
        try (InputStream in = app.getContentResolver().openInputStream(image)) {
            assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void albumPickIsCopiedAndGoesToResize() throws Exception {
        File picked = photoFile("picked.jpg", jpeg(30, 40, Color.GREEN));
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.mainActivitySelectFromAlbumId).performClick();

        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(979797, picker.requestCode);
        Intent wanted = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
        assertEquals("image/*", wanted.getType());
        // Clearing the queue leaves only what the pick result starts for nextResize to find.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // An album pick is copied: Resize gets a different path whose bytes equal the picked
        // file's.
        File copy = new File(nextResize(main).getStringExtra("imageFilePath"));
        assertFalse(copy.equals(picked));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath()));

        // A URI to a file that does not exist starts nothing and shows the load error toast.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked.getParent(), "gone.jpg"))));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.errorLoadFile), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedImageGoesToResizeAndAnUnreadableOneShowsAnError() throws Exception {
        File shared = photoFile("shared.jpg", jpeg(30, 40, Color.BLUE));
        MainActivity main = start(share(shared));
        // Unlike an album pick, a shared file is passed on by its own absolute path, not copied.
        assertEquals(shared.getAbsolutePath(), nextResize(main).getStringExtra("imageFilePath"));

        // A .jpg name holding text is refused, so the check goes by the decoded content rather
        // than the extension.
        File text = photoFile("notes.jpg", "not a picture".getBytes("UTF-8"));
        MainActivity refused = start(share(text));
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertEquals(refused.getString(R.string.errorLoadFile), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShotCamera.class)
    public void silentCameraTakesAFramedPhotoForResize() throws Exception {
        // Two cameras must exist before start; ShotCamera.picture is a 400x300 landscape JPEG that
        // the shot will return.
        addCameras();
        ShotCamera.picture = jpeg(400, 300, Color.BLUE);
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.cameraButtonSilentId).performClick();
        // 100 ms of main-looper time lets the preview, its GLSurfaceView and the pack, frame and
        // filter lists appear.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(View.VISIBLE, main.findViewById(R.id.cameraPreviewImageViewMain).getVisibility());
        assertTrue(((ViewGroup) main.findViewById(R.id.cameraPreviewImageView)).getChildAt(0) instanceof GLSurfaceView);
        ViewGroup frames = main.findViewById(R.id.processContentMainScroll);
        ViewGroup filters = main.findViewById(R.id.mainFilterContentMainScroll);
        assertTrue(((ViewGroup) main.findViewById(R.id.processContentTitleScroll)).getChildCount() > 0);
        assertTrue(frames.getChildCount() > 0);
        assertTrue(filters.getChildCount() > 0);

        // addCameras registers back as id 0 and front as id 1, so each switch alternates the
        // opened camera: 1, then 0.
        main.findViewById(R.id.cameraPreviewChangeButton).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        main.findViewById(R.id.cameraPreviewChangeButton).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // For an unpaid user filter tag 1 opens the BuyDialog and frame tag 2 also raises a
        // dialog; filter 2 and frame 1 are free and put a drawable on the preview frame.
        filters.findViewWithTag(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyDialog);
        ShadowDialog.getLatestDialog().dismiss();
        frames.findViewWithTag(2).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        filters.findViewWithTag(2).performClick();
        frames.findViewWithTag(1).performClick();
        assertNotNull(((ImageView) main.findViewById(R.id.cameraPreviewFrame)).getDrawable());
        ViewGroup packs = main.findViewById(R.id.processContentTitleScroll);
        // Selecting pack 2 and then pack 1 and idling 100 ms must leave the frames scroll at the
        // frames height minus 15, e.g. 115 for a 130-pixel-high strip.
        packs.findViewWithTag(2).performClick();
        packs.findViewWithTag(1).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(frames.getHeight() - 15, main.findViewById(R.id.processContentMainScrollParent).getScrollX());

        ImageView timer = main.findViewById(R.id.cameraPreviewTimer);
        // One tap sets the timer to 3 s; the shot starts nothing at 2900 ms and starts Resize once
        // the 3000 ms mark is passed.
        timer.performClick();
        assertEquals(R.drawable.camera_timer_3, shadowOf(timer.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.cameraPreviewShotButton).performClick();
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Bitmap photo = BitmapFactory.decodeFile(nextResize(main).getStringExtra("imageFilePath"));
        // The 400x300 shot comes back as 300x400, turned a quarter; the pixel at x=2 must be near
        // rgb(0,216,114), where the selected frame covers it, while the centre (150, 200) stays
        // near blue.
        assertEquals(300, photo.getWidth());
        assertEquals(400, photo.getHeight());
        assertClose(Color.rgb(0, 216, 114), photo.getPixel(2, 200));
        assertClose(Color.BLUE, photo.getPixel(150, 200));
        // After the shot the silent preview hides itself.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cameraPreviewImageViewMain).getVisibility());

        main.findViewById(R.id.cameraButtonSilentId).performClick();
        // While the silent preview is open, back is consumed: onKeyDown returns true, the preview
        // hides and the activity keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cameraPreviewImageViewMain).getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void silentCameraStopsWhileTheScreenIsAwayAndComesBack() {
        addCameras();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Phone.settle();
        MainActivity main = screen.get();
        main.findViewById(R.id.cameraButtonSilentId).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // Pausing and stopping hides the preview; restarting and 100 ms of idle show it again with
        // exactly one preview child, so the surface is not added a second time, and the filter
        // list is rebuilt.
        screen.pause().stop();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cameraPreviewImageViewMain).getVisibility());
        screen.restart().start().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cameraPreviewImageViewMain).getVisibility());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.cameraPreviewImageView)).getChildCount());
        assertTrue(((ViewGroup) main.findViewById(R.id.mainFilterContentMainScroll)).getChildCount() > 0);
    }

    @Test
    public void settingsSaveTheLanguageAndRestartTheScreenInIt() {
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.mainActivitySettingButtonId).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        RadioGroup group = settings.findViewById(R.id.dialogSettingLanguageGroup);
        // Languages are found by tag in the radio group; saving stores Japanese, starts a fresh
        // MainActivity and finishes this one, and the new screen runs in "ja".
        group.findViewWithTag(LanguageSettings.LANG_JAPANESE).performClick();
        settings.findViewById(R.id.dialogSettingSaveButton).performClick();

        assertEquals(LanguageSettings.LANG_JAPANESE, LanguageSettings.loadLanguage(app));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("ja", language(start(restart)));
    }

    @Test
    public void otherAppsOpensTheStore() {
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.otherAppsButton).performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        // The store button opens a market: URI with ACTION_VIEW and closes the dialog.
        other.findViewById(R.id.dialogOtherAppsStoreButton).performClick();

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertFalse(other.isShowing());
    }

    @Test
    public void lowStorageShowsAWarning() throws Exception {
        // External storage is pointed below a regular temp file, so the sdcard directory can never
        // be created there, which the screen must report with the low-disk ConfirmDialog while
        // staying open.
        File noStorage = File.createTempFile("nostorage", null);
        ShadowEnvironment.setExternalStorageDirectory(new File(noStorage, "sdcard").toPath());
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));

        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof ConfirmDialog);
        assertTrue(warning.isShowing());
        assertEquals(main.getText(R.string.lowDiskDialogTitle).toString(), text(warning, R.id.dialogConfirmTitle));
        assertFalse(main.isFinishing());
    }

    @Test
    public void refusedStorageClosesTheApp() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));
        // Denied write storage makes start request it with code 10110001; a denied answer shows a
        // non-cancelable ConfirmDialog whose positive button finishes the app.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(10110001, request.requestCode);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(main.getText(R.string.errorPermitsMainErrorTitle).toString(), text(dialog, R.id.dialogConfirmTitle));
        dialog.findViewById(R.id.dialogConfirmPositiveButton).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void missingPermissionsAreAskedForFirst() {
        // With camera and read storage denied, each button first asks for its permission under its
        // own code: 44999 for the silent camera, 11999 for the camera, 1111222 for the album.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));

        main.findViewById(R.id.cameraButtonSilentId).performClick();
        assertEquals(44999, requestedPermission(main));
        // A denied silent-camera answer shows its error toast and leaves the preview hidden.
        main.onRequestPermissionsResult(44999, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.errorPermitsSilentCameraError), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cameraPreviewImageViewMain).getVisibility());

        main.findViewById(R.id.cameraButtonId).performClick();
        assertEquals(11999, requestedPermission(main));
        // Nothing starts until the grant arrives; then the capture intent is launched at once.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(11999, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivity().getAction());

        main.findViewById(R.id.mainActivitySelectFromAlbumId).performClick();
        assertEquals(1111222, requestedPermission(main));
        main.onRequestPermissionsResult(1111222, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.errorPermitsGalleryError), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void screenResultsChainResizeProcessAndFinish() throws Exception {
        MainActivity main = start(share(photoFile("shared.jpg", jpeg(30, 40, Color.BLUE))));
        Intent resize = nextResize(main);
        // Each RESULT_OK passes the previous screen's output on: imageTemporal from Resize becomes
        // Process's imageFilePath, and imageFileGalery from Process fills both Finish extras.
        shadowOf(main).receiveResult(resize, Activity.RESULT_OK, new Intent().putExtra("imageTemporal", "file:///resized.png"));
        Intent process = shadowOf(main).getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), process.getComponent().getClassName());
        assertEquals("file:///resized.png", process.getStringExtra("imageFilePath"));

        shadowOf(main).receiveResult(process, Activity.RESULT_OK, new Intent().putExtra("imageFileGalery", "content://saved.png"));
        Intent finish = shadowOf(main).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("content://saved.png", finish.getStringExtra("imageTemporal"));
        assertEquals("content://saved.png", finish.getStringExtra("imageFileGalery"));

        ViewGroup banner = main.findViewById(R.id.bannerContainer);
        int banners = banner.getChildCount();
        // A result from the Finish screen adds one view to the banner container and starts
        // nothing.
        shadowOf(main).receiveResult(finish, Activity.RESULT_OK, null);
        assertEquals(banners + 1, banner.getChildCount());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Even a RESULT_CANCELED from Process with paidVerFinish true must unlock pro, hiding the
        // buy button and banner and making isRealProVersion true.
        shadowOf(main).receiveResult(process, Activity.RESULT_CANCELED, new Intent().putExtra("paidVerFinish", true));
        assertEquals(View.GONE, main.findViewById(R.id.buyProVersionId).getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(main.isRealProVersion());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Camera shadow whose shot hands the picture callback real JPEG bytes. */
    @Implements(Camera.class)
    public static class ShotCamera extends ShadowCamera {
        /**
         * Static, so a test sets it before start and every shadowed Camera returns the same bytes.
         */
        static byte[] picture;
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The shot skips the shutter and raw callbacks and calls the JPEG callback at once, on
            // the calling thread.
            jpeg.onPictureTaken(picture, camera);
        }
    }

    /**
     * Back camera id 0 mounted at 90 degrees, front id 1 at 270; shared with BillingTest, which
     * needs cameras for the silent preview.
     */
    static void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    static MainActivity start(Intent intent) {
        // setup drives the activity through create, start, post-create, resume and becoming
        // visible before Phone.settle runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Phone.settle();
        return main;
    }

    private static Intent nextResize(MainActivity main) {
        // Consumes the next started intent and asserts it targets ResizeActivity; a second call
        // sees the one after.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ResizeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static int requestedPermission(MainActivity main) {
        // Started activities are cleared first, so a later null check sees only what the
        // permission answer starts.
        shadowOf(main).clearNextStartedActivities();
        return shadowOf(main).getLastRequestedPermission().requestCode;
    }

    private static Intent share(File file) {
        // An incoming share as another app would send it: ACTION_SEND, image/jpeg and a file URI
        // as EXTRA_STREAM.
        return new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    }

    private static String language(Activity activity) {
        // Language code of the first locale in the resource configuration, such as "es" or "ja".
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    private static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Solid-colour bitmap compressed at quality 95; JPEG loss leaves decoded pixels near the
     * colour rather than exact, hence assertClose.
     */
    static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    static File photoFile(String name, byte[] bytes) throws Exception {
        // The DCIM directory may not exist on the emulated storage, so it is made first; an
        // existing file of that name is overwritten.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static void assertClose(int expected, int actual) {
        // Passes when every RGB channel differs by at most 23, ignoring alpha: expected
        // rgb(0,216,114) accepts rgb(10,200,130) but not rgb(0,216,138); the message shows the
        // actual colour in hex.
        assertTrue(Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }
}
