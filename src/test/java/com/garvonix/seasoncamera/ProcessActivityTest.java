/*
 * Drives the photo-editing screen end to end on a 700x933 input image. Each test opens it through
 * open(), then clicks panel buttons, title tabs and tiles through helpers. After every click,
 * finishWork waits for the background render tasks and the main looper, so the asserts read the
 * finished bitmap that processImageView shows. Pixel checks compare against asset colours loaded
 * the same way the screen loads them. Confirm dialogs are accepted through accept(), and the
 * billing stub is cleared after each test.
 */
package com.garvonix.seasoncamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.vending.billing.IInAppBillingService;
import com.garvonix.seasoncamera.activity.ProcessActivity;
import com.garvonix.seasoncamera.activity.views.BuyDialog;
import com.garvonix.seasoncamera.activity.views.ConfirmDialog;
import com.garvonix.seasoncamera.googleServices.InApp;
import com.garvonix.seasoncamera.util.ApplicationUtils;
import com.garvonix.seasoncamera.util.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import uk.co.senab.photoview.PhotoViewAttacher;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessActivityTest {
    /**
     * Uniform colour of plain(), so any pixel still equal to BLUE is a part of the photo that no
     * edit has touched.
     */
    private static final int BLUE = 0xFF3060C0;

    @Before
    public void setUp() {
        Phone.setUp();
    }

    @After
    public void tearDown() {
        // Runs after every test, so billing state set by one test, such as the owned SKU in the
        // purchase test, is cleared before the next test opens the screen.
        IInAppBillingService.Stub.clearForTest();
    }

    @Test
    public void filterPanelOpensAtStartAndAFilterTileAppliesWithTransparency() {
        ProcessActivity a = open(plain());
        LinearLayout titles = a.findViewById(R.id.processContentTitleScroll);
        assertEquals(View.VISIBLE, a.findViewById(R.id.processContentLayerId).getVisibility());
        // The filter panel is expected to offer nine title tabs.
        assertEquals(9, titles.getChildCount());
        assertEquals(R.drawable.process_bottom_button_filter_en, shadowOf(((ImageView) a.findViewById(R.id.processButtonFilter)).getDrawable()).getCreatedFromResId());

        click(titleTab(a, 4));
        // Even after it is clicked, tab 4 keeps the normal tab background.
        assertEquals(R.drawable.process_tab_normal_en, shadowOf(titleTab(a, 4).getBackground()).getCreatedFromResId());
        click(titleTab(a, 1));
        click(tile(a, 1));

        assertEquals(R.drawable.button_background_rectangle_frame_selected_applied, shadowOf(tile(a, 1).getBackground()).getCreatedFromResId());
        ImageView layer = a.findViewById(R.id.processImageViewLayer2);
        assertEquals(View.VISIBLE, layer.getVisibility());
        Bitmap filtered = ((BitmapDrawable) layer.getDrawable()).getBitmap();
        // The filter goes onto the second layer, so that layer's corner must match the texture
        // asset's corner while the base image stays BLUE.
        int texture = ImageUtils.getBitmapFromAssets(a, "filter/textures/filter_basic_01_v.png").getPixel(0, 0);
        assertEquals(texture, filtered.getPixel(0, 0));
        assertEquals(BLUE, shown(a).getPixel(0, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.processTransparencyLayout).getVisibility());
        ((SeekBar) a.findViewById(R.id.progressTransparencyLevel)).setProgress(128);
        // Progress 128 must give alpha 0.5 within 0.001, so the transparency bar maps to exactly
        // half at 128.
        assertEquals(0.5f, layer.getAlpha(), 0.001f);

        // Leaving the filter panel bakes the half-transparent layer into the base image. Red is
        // therefore the average of BLUE's 0x30 (48) and the texture's red, and blue the average of
        // 0xC0 (192) and the texture's blue, within 2 for rounding. The layer is then hidden.
        click(a.findViewById(R.id.processButtonFrame));
        int baked = shown(a).getPixel(0, 0);
        assertEquals((Color.red(BLUE) + Color.red(texture)) / 2f, Color.red(baked), 2f);
        assertEquals((Color.blue(BLUE) + Color.blue(texture)) / 2f, Color.blue(baked), 2f);
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void pixelBlurMakesThePatternBlocky() {
        ProcessActivity a = open(stripes());
        // Stripes are 2 px wide, so x=0 is black and x=2 is white before any blur.
        assertNotEquals(shown(a).getPixel(0, 400), shown(a).getPixel(2, 400));
        click(a.findViewById(R.id.processButtonBlur));
        // Zoom must be available again once the blur panel replaces the filter panel.
        assertTrue("zoom is back after FILTER", ((PhotoViewAttacher) shadowOf((View) a.findViewById(R.id.processImageView)).getOnTouchListener()).canZoom());
        assertEquals(View.VISIBLE, a.findViewById(R.id.changeLayoutButton).getVisibility());
        click(titleTab(a, 2));
        click(tile(a, 1));

        Bitmap shown = shown(a);
        assertEquals(700, shown.getWidth());
        // Every run of four pixels starting at a multiple of 4 must be one colour. Each block
        // spans one black and one white stripe, so blocks of 4 px show the pixelation took effect.
        for (int x = 0; x < 700; x += 4) {
            for (int i = 1; i < 4; i++) assertEquals("block at " + x, shown.getPixel(x, 400), shown.getPixel(x + i, 400));
        }
        assertEquals(R.drawable.button_background_rectangle_frame_selected_applied, shadowOf(tile(a, 1).getBackground()).getCreatedFromResId());

        // The layout button only swaps its icon; the shown bitmap stays identical to the blurred
        // one.
        click(a.findViewById(R.id.changeLayoutButton));
        assertEquals(R.drawable.process_button_changeorder2, shadowOf(((ImageView) a.findViewById(R.id.changeLayoutButton)).getDrawable()).getCreatedFromResId());
        assertTrue(shown(a).sameAs(shown));

        click(a.findViewById(R.id.processButtonFrame));
        click(tile(a, 1));
        // The frame is drawn over the blurred image. Blockiness is checked only for x from 100 to
        // 596, away from the border columns.
        assertEquals(frameColour(a), shown(a).getPixel(0, 0));
        for (int x = 100; x < 600; x += 4) {
            for (int i = 1; i < 4; i++) assertEquals("framed block at " + x, shown(a).getPixel(x, 400), shown(a).getPixel(x + i, 400));
        }
    }

    @Test
    public void winterEffectDrawsSpritesAndAFaceEffectWithoutAFaceToasts() {
        ProcessActivity a = open(plain());
        click(a.findViewById(R.id.processButtonEffect));
        click(tile(a, 1));
        Bitmap sprite = ImageUtils.getBitmapFromAssets(a, "effect/winter/sp12.png");
        // The sprite's centre colour serves as a marker. On a plain blue image, exact matches can
        // only come from drawn sprites.
        int spriteColour = sprite.getPixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
        Bitmap shown = shown(a);
        List<int[]> spritePixels = new ArrayList<>();
        for (int y = 0; y < shown.getHeight(); y++)
            for (int x = 0; x < shown.getWidth(); x++)
                if (shown.getPixel(x, y) == spriteColour) spritePixels.add(new int[] {x, y});
        // The test expects more than 27 sprite pixels on screen.
        assertTrue("sprite pixels: " + spritePixels.size(), spritePixels.size() > 27);

        click(titleTab(a, 2));
        click(tile(a, 13));
        // Tile 13 on tab 2 needs a face, and the plain blue image has none. The result must be a
        // toast, the not-paid selection background and an unchanged bitmap.
        assertEquals(a.getString(R.string.errorNotFaceFound), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.button_background_rectangle_frame_selected_nopaid, shadowOf(tile(a, 13).getBackground()).getCreatedFromResId());
        assertTrue(shown(a).sameAs(shown));

        click(a.findViewById(R.id.processButtonBlur));
        click(titleTab(a, 2));
        click(tile(a, 1));
        // Every recorded sprite pixel must come through blur tile 1 with its exact colour.
        for (int[] p : spritePixels) assertEquals("sprite kept at " + p[0] + "," + p[1], spriteColour, shown(a).getPixel(p[0], p[1]));
    }

    @Test
    public void frameDrawsItsBorderAndALockedFrameOpensTheBuyDialog() {
        ProcessActivity a = open(plain());
        click(a.findViewById(R.id.processButtonFrame));
        click(tile(a, 1));
        Bitmap shown = shown(a);
        int border = frameColour(a);
        // (699, 932) is the last pixel of the 700x933 image, so both corners must be border and
        // the centre (350, 466) still BLUE.
        assertEquals(border, shown.getPixel(0, 0));
        assertEquals(border, shown.getPixel(699, 932));
        assertEquals(BLUE, shown.getPixel(350, 466));

        // Without an owned SKU, tile 2 opens a BuyDialog. The selection and the rendered frame
        // both stay on tile 1.
        click(tile(a, 2));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof BuyDialog);
        assertTrue(d.isShowing());
        assertEquals(R.drawable.button_background_rectangle_frame_selected_applied, shadowOf(tile(a, 1).getBackground()).getCreatedFromResId());
        assertEquals(border, shown(a).getPixel(0, 0));
    }

    @Test
    public void brightnessBarAndFullscreenToggle() {
        ProcessActivity a = open(plain());
        ((SeekBar) a.findViewById(R.id.processSeekBarBrightId)).setProgress(300);
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) ((ImageView) a.findViewById(R.id.processImageView)).getColorFilter()).getColorMatrix(m);
        // Progress 300 gives a red offset of 44, which is 300 minus 256, so 256 is the neutral
        // point. Index 4 of the 4x5 matrix is the red offset, and index 0, the red scale, stays 1.
        // The second layer also gets a filter.
        assertEquals(44f, m.getArray()[4], 0f);
        assertEquals(1f, m.getArray()[0], 0f);
        assertNotNull(((ImageView) a.findViewById(R.id.processImageViewLayer2)).getColorFilter());

        View bottom = a.findViewById(R.id.processBottomButtonLayoutParent);
        // The first press hides both bars and dims the top buttons to 0.4; the second press
        // restores all three.
        click(a.findViewById(R.id.fullscreenButton));
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.processContentLayerId).getVisibility());
        assertEquals(0.4f, a.findViewById(R.id.processUpButtonLayout).getAlpha(), 0.001f);
        click(a.findViewById(R.id.fullscreenButton));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.processContentLayerId).getVisibility());
        assertEquals(1f, a.findViewById(R.id.processUpButtonLayout).getAlpha(), 0.001f);
    }

    @Test
    public void repeatTapsToastAtTheTwelfthAndUndoResetsTheImage() {
        ProcessActivity a = open(plain());
        click(a.findViewById(R.id.processButtonFrame));
        click(tile(a, 1));
        // The first tap applies the frame. After eleven repeats there is still no toast, and the
        // twelfth repeat (thirteenth tap overall) shows it, with the frame still drawn.
        for (int i = 0; i < 11; i++) click(tile(a, 1));
        assertNotEquals(a.getString(R.string.neta1), ShadowToast.getTextOfLatestToast());
        click(tile(a, 1));
        assertEquals(a.getString(R.string.neta1), ShadowToast.getTextOfLatestToast());
        assertEquals(frameColour(a), shown(a).getPixel(0, 0));

        ((SeekBar) a.findViewById(R.id.processSeekBarBrightId)).setProgress(300);
        // A confirmed undo must restore the BLUE image, hide the content panel, put the brightness
        // bar back to its neutral 256 and reset the red offset to 0.
        click(a.findViewById(R.id.processUndoButtonId));
        accept();
        assertEquals(BLUE, shown(a).getPixel(0, 0));
        assertEquals(View.GONE, a.findViewById(R.id.processContentLayerId).getVisibility());
        assertEquals(256, ((SeekBar) a.findViewById(R.id.processSeekBarBrightId)).getProgress());
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) ((ImageView) a.findViewById(R.id.processImageView)).getColorFilter()).getColorMatrix(m);
        assertEquals(0f, m.getArray()[4], 0f);
    }

    @Test
    public void nextSavesTheFramedImageToTheGalleryAndReturnsIt() throws Exception {
        ProcessActivity a = open(plain());
        click(a.findViewById(R.id.processButtonFrame));
        click(tile(a, 1));
        click(a.findViewById(R.id.processNextButtonId));
        accept();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        // The default of true makes the assertion fail when the extra is missing, so the screen
        // must write false explicitly.
        assertFalse(data.getBooleanExtra(ApplicationUtils.paidVerFinishParam, true));
        // Both returned URIs must decode. The temporary copy is read by path, and the gallery copy
        // is read through the content resolver at full 700 px width.
        Bitmap copy = BitmapFactory.decodeFile(Uri.parse(data.getStringExtra("imageTemporal")).getPath());
        assertNotNull(copy);
        Bitmap saved;
        try (InputStream in = a.getContentResolver().openInputStream(Uri.parse(data.getStringExtra("imageFileGalery")))) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(700, saved.getWidth());
        assertEquals(frameColour(a), saved.getPixel(0, 0));
        assertEquals(BLUE, saved.getPixel(350, 466));
    }

    @Test
    public void aFailedGallerySaveToastsAndLeavesTheImageEditable() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The empty Pictures folder from Phone.setUp is replaced by a plain file of the same name,
        // so the gallery save cannot create its file there.
        assertTrue(pictures.delete() && pictures.createNewFile());
        ProcessActivity a = open(plain());
        click(a.findViewById(R.id.processNextButtonId));
        accept();

        assertEquals(a.getString(R.string.processSaveError), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // After the failure the screen stays open, keeps its bitmap unrecycled and hides the
        // progress indicator.
        assertFalse(shown(a).isRecycled());
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.processProgress).getVisibility());
    }

    @Test
    public void backAsksAndLeavesCancelled() {
        ProcessActivity a = open(plain());
        // The first Back opens the leave dialog without finishing; the second Back only dismisses
        // that dialog.
        Phone.pressBack(a);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        Phone.pressBack(a);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(a.findViewById(R.id.processBackButtonId));
        assertFalse(a.isFinishing());
        accept();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // Cancelling still returns an intent, and its paid flag must be false.
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra(ApplicationUtils.paidVerFinishParam, true));
    }

    @Test
    public void aPurchaseUnlocksAPaidFrameAndIsReportedOnLeaving() {
        // With SKU_PRO owned, tile 2 applies its frame asset instead of opening a BuyDialog. The
        // paid flag must come back true; the default of false makes a missing extra fail.
        IInAppBillingService.Stub.addOwnedSkuForTest(InApp.SKU_PRO);
        ProcessActivity a = open(plain());
        click(a.findViewById(R.id.processButtonFrame));
        click(tile(a, 2));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BuyDialog);
        assertEquals(ImageUtils.getBitmapFromAssets(a, "frame/basic/fr_basic_02_v.png").getPixel(0, 0), shown(a).getPixel(0, 0));

        click(a.findViewById(R.id.processBackButtonId));
        accept();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra(ApplicationUtils.paidVerFinishParam, false));
    }

    private static Bitmap plain() {
        // A 700x933 image filled with BLUE.
        Bitmap b = Bitmap.createBitmap(700, 933, Bitmap.Config.ARGB_8888);
        b.eraseColor(BLUE);
        return b;
    }

    private static Bitmap stripes() {
        Bitmap b = Bitmap.createBitmap(700, 933, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        // Vertical stripes 2 px wide, alternating black at x%4==0 and white otherwise, so the
        // pattern repeats every 4 px.
        for (int x = 0; x < 700; x += 2) {
            p.setColor(x % 4 == 0 ? Color.BLACK : Color.WHITE);
            c.drawRect(x, 0, x + 2, 933, p);
        }
        return b;
    }

    private static int frameColour(Activity a) {
        // The corner pixel of the first basic frame asset, which the tests compare against the
        // corners of framed images.
        return ImageUtils.getBitmapFromAssets(a, "frame/basic/fr_basic_01_v.png").getPixel(0, 0);
    }

    /** Opens the screen as MainActivity does, with ResizeActivity's saved result. */
    private ProcessActivity open(Bitmap image) {
        // The image reaches the screen the way real callers pass it: saved to a temporary file,
        // with its URI string in the intent.
        String uri = ImageUtils.saveBitmapToTemporal(RuntimeEnvironment.getApplication(), image).toString();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProcessActivity.class).putExtra(ApplicationUtils.imageFilePathParam, uri);
        // setup() takes the activity through create, start and resume. Phone.settle then lets
        // billing work finish, and finishWork lets the first render complete.
        ProcessActivity a = Robolectric.buildActivity(ProcessActivity.class, i).setup().get();
        Phone.settle();
        finishWork();
        return a;
    }

    private void click(View v) {
        assertNotNull(v);
        // performClick returns true only when a click listener is attached, so a view that ignores
        // the click fails here.
        assertTrue(v.performClick());
        finishWork();
    }

    private void accept() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing ConfirmDialog is accepted. Its positive button is clicked through the
        // same waiting click helper.
        assertTrue(d instanceof ConfirmDialog && d.isShowing());
        click(d.findViewById(R.id.dialogConfirmPositiveButton));
    }

    /** Waits until the render tasks (real AsyncTask threads) and the main looper are done, then lets fades end. */
    private void finishWork() {
        ThreadPoolExecutor ex = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // One idle snapshot can fall between a task posting to the main looper and the looper
        // starting the next task. The loop therefore requires three quiet polls in a row, and any
        // busy poll resets the count.
        for (int quiet = 0; quiet < 3; ) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt returns without failing, and the remaining work is left unchecked.
                return;
            }
            boolean idle = ex.getActiveCount() == 0 && ex.getQueue().isEmpty() && ShadowLooper.shadowMainLooper().isIdle();
            quiet = idle ? quiet + 1 : 0;
        }
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(400));
    }

    private static Bitmap shown(Activity a) {
        // Assumes the view holds a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.processImageView)).getDrawable()).getBitmap();
    }

    private static LinearLayout titleTab(Activity a, int tag) {
        // findViewWithTag compares with equals, so the int is boxed and matches tiles tagged with
        // an Integer. It returns null when none matches, which click then rejects.
        return ((LinearLayout) a.findViewById(R.id.processContentTitleScroll)).findViewWithTag(tag);
    }

    private static LinearLayout tile(Activity a, int tag) {
        return ((LinearLayout) a.findViewById(R.id.processContentMainScroll)).findViewWithTag(tag);
    }
}
