/*
 * Drives the stamp and text tools of the photo-editing screen on a grey 700x933 photo. Stickers
 * are added, touched, faded, brightened and deleted. Each test then checks them on the views and
 * in the bitmap that a later panel switch renders. The click, type and touch helpers all end in
 * settle(), which blocks until background render tasks and the main looper are done, so every
 * assert sees finished state. toImage maps sticker view coordinates onto that bitmap so rendered
 * colours can be checked at the right pixel.
 */
package com.garvonix.seasoncamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvonix.seasoncamera.activity.ProcessActivity;
import com.garvonix.seasoncamera.util.ApplicationUtils;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.knef.stickerview.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessStampTextTest {
    /**
     * Mid grey (128 on each channel) is the base that halfOverGrey blends against.
     */
    private static final int GREY = Color.rgb(128, 128, 128);
    /**
     * Tile tags: HEART_PACK is in the stamp title strip, RED and BLUE are in the outline and fill
     * colour strips, and FIRST_ROMA_FONT is in the font strip.
     */
    private static final int HEART_PACK = 9;
    private static final int RED = 10;
    private static final int BLUE = 23;
    private static final int FIRST_ROMA_FONT = 1;

    private ProcessActivity activity;

    @Before
    public void setUp() {
        Phone.setUp();
        Bitmap photo = Bitmap.createBitmap(700, 933, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessActivity.class);
        intent.putExtra(ApplicationUtils.imageFilePathParam,
                ImageUtils.saveBitmapToTemporal(RuntimeEnvironment.getApplication(), photo).toString());
        // A new activity is built for each test, so stickers never carry over between tests.
        activity = Robolectric.buildActivity(ProcessActivity.class, intent).setup().get();
        Phone.settle();
        settle();
    }

    @Test
    public void stampIsAddedMovedFadedBrightenedDeletedAndRendered() throws Exception {
        click(R.id.processButtonStamp);
        click(tile(R.id.processContentTitleScroll, HEART_PACK));
        click(tile(R.id.processContentMainScroll, 1));
        FrameLayout stamps = activity.findViewById(R.id.processStampLayout);
        assertEquals(1, stamps.getChildCount());
        StickerView stamp = (StickerView) stamps.getChildAt(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.processTransparencyLayout).getVisibility());

        float x = stamp.getX();
        float y = stamp.getY();
        drag(stamp, 60, 80);
        // Dragging must move the sticker by exactly the drag delta, within half a pixel.
        assertEquals(x + 60, stamp.getX(), 0.5f);
        assertEquals(y + 80, stamp.getY(), 0.5f);

        bar(R.id.progressTransparencyLevel).setProgress(128);
        // 256 + 60 is a brightening of 60 above the bar's neutral point.
        bar(R.id.progressBrightLevel).setProgress(256 + 60);
        assertEquals(0.5f, stamp.getAlpha(), 0.01f);

        click(tile(R.id.processContentMainScroll, 1));
        assertEquals(2, stamps.getChildCount());
        StickerView second = (StickerView) stamps.getChildAt(1);
        // A touch 12 px in from the top-right corner of the second sticker deletes it. The first
        // sticker stays, and both bars keep 128 and 316.
        touch(second, MotionEvent.ACTION_DOWN, second.getWidth() - 12, 12);
        assertEquals(1, stamps.getChildCount());
        assertSame(stamp, stamps.getChildAt(0));
        assertEquals(128, bar(R.id.progressTransparencyLevel).getProgress());
        assertEquals(316, bar(R.id.progressBrightLevel).getProgress());

        // Switching panel renders the stickers into the shown image. The expected colour is the
        // stamp's centre brightened by 60, capped at 255, then half-blended over grey. For a red
        // channel of 200: 200+60=260, capped to 255, then (255+128)/2 = 191.
        click(R.id.processButtonFrame);
        Bitmap shown = shownImage();
        int c = centreColour("stamp/heart/stamp_heart_01.png");
        int expected = Color.rgb(halfOverGrey(Color.red(c) + 60), halfOverGrey(Color.green(c) + 60), halfOverGrey(Color.blue(c) + 60));
        int[] at = toImage(stamp.getX() + stamp.getWidth() / 2f, stamp.getY() + stamp.getHeight() / 2f, shown);
        assertColour(expected, shown.getPixel(at[0], at[1]));
        // The spot where the first stamp started, before the drag, must show plain grey in the
        // render.
        int[] deletedAt = toImage(x + stamp.getWidth() / 2f, y + stamp.getHeight() / 2f, shown);
        assertColour(GREY, shown.getPixel(deletedAt[0], deletedAt[1]));
    }

    @Test
    public void textIsTypedStyledAndRendered() {
        click(R.id.processButtonText);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.processTextLayerId).getVisibility());
        // OK stays disabled until some text has been typed.
        assertFalse(activity.findViewById(R.id.processTextOkButtonId).isEnabled());
        type("Hello");
        click(tile(R.id.processOutColorLayout, RED));
        click(tile(R.id.processInColorLayout, BLUE));
        bar(R.id.processTextOutSize).setProgress(6);
        click(R.id.processTextStyleBoldId);
        click(tile(R.id.processFontLayout, FIRST_ROMA_FONT));
        click(R.id.processTextOkButtonId);

        assertEquals(View.GONE, activity.findViewById(R.id.processTextLayerId).getVisibility());
        FrameLayout texts = activity.findViewById(R.id.processTextOverStampLayout);
        assertEquals(1, texts.getChildCount());
        TextView text = textOf(texts.getChildAt(0));
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        // The outline colour is expected as the text's shadow colour, and the outline bar value 6
        // as its radius.
        assertEquals(Color.RED, text.getShadowColor());
        assertEquals(6f, text.getShadowRadius(), 0.01f);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/roma/01_antique526.ttf");
        // assertSame holds only if Typeface.create hands back the same instance for the same base
        // font and style.
        assertSame(Typeface.create(font, Typeface.BOLD), text.getTypeface());

        click(R.id.processButtonStamp);
        Bitmap image = shownImage();
        int blue = bluePixels(image);
        int red = 0;
        for (int p : pixels(image)) {
            // A pixel counts as outline red when red is above 160 and green and blue are both
            // below 110.
            if (Color.red(p) > 160 && Color.green(p) < 110 && Color.blue(p) < 110)
                red++;
        }
        assertTrue("blue text pixels: " + blue, blue > 100);
        assertTrue("red outline pixels: " + red, red > 100);
    }

    @Test
    public void textStaysOnScreenWhenAFrameIsPickedWithoutStamps() {
        click(R.id.processButtonText);
        type("Hello");
        click(tile(R.id.processInColorLayout, BLUE));
        click(R.id.processTextOkButtonId);
        click(R.id.processButtonFrame);
        click(tile(R.id.processContentMainScroll, 1));
        Bitmap shown = shownImage();
        // Picking a frame with no stamps present must still leave the typed text visible on top of
        // the frame.
        assertEquals(ImageUtils.getBitmapFromAssets(activity, "frame/basic/fr_basic_01_v.png").getPixel(0, 0), shown.getPixel(0, 0));
        int blue = bluePixels(shown);
        assertTrue("blue text pixels: " + blue, blue > 100);
    }

    @Test
    public void stickerBarsReadBackTheSelectedStickersTransparency() {
        click(R.id.processButtonStamp);
        click(tile(R.id.processContentMainScroll, 1));
        StickerView first = (StickerView) ((ViewGroup) activity.findViewById(R.id.processStampLayout)).getChildAt(0);
        bar(R.id.progressTransparencyLevel).setProgress(128);
        click(tile(R.id.processContentMainScroll, 1));
        // A newly added sticker starts at transparency 0. Tapping the first sticker (a drag of
        // zero) must read its 128 back into the bar, within 1.
        assertEquals(0, bar(R.id.progressTransparencyLevel).getProgress());
        drag(first, 0, 0);
        assertEquals(128, bar(R.id.progressTransparencyLevel).getProgress(), 1);
        assertEquals(0.5f, first.getAlpha(), 0.01f);

        click(R.id.processButtonText);
        type("A");
        click(R.id.processTextOkButtonId);
        StickerView firstText = (StickerView) ((ViewGroup) activity.findViewById(R.id.processTextOverStampLayout)).getChildAt(0);
        // Text stickers use their own transparency bar, with the same read-back rule as stamps.
        bar(R.id.progressTransparencyLevelText).setProgress(128);
        click(R.id.processButtonText);
        type("B");
        click(R.id.processTextOkButtonId);
        assertEquals(0, bar(R.id.progressTransparencyLevelText).getProgress());
        drag(firstText, 0, 0);
        assertEquals(128, bar(R.id.progressTransparencyLevelText).getProgress(), 1);
        assertEquals(0.5f, firstText.getAlpha(), 0.01f);
    }

    @Test
    public void textAfterOkStartsPlainAgainAndTheDefaultFontDropsAPickedOne() {
        click(R.id.processButtonText);
        type("Bold");
        click(R.id.processTextStyleBoldId);
        click(R.id.processTextStyleItalicId);
        click(tile(R.id.processFontLayout, FIRST_ROMA_FONT));
        click(R.id.processTextOkButtonId);
        FrameLayout texts = activity.findViewById(R.id.processTextOverStampLayout);
        assertEquals(Typeface.BOLD_ITALIC, textOf(texts.getChildAt(0)).getTypeface().getStyle());

        TextView sample = activity.findViewById(R.id.processTextSampleTextId);
        // After OK the sample text is back to normal style, so the next text starts plain with
        // Typeface.DEFAULT.
        assertEquals(Typeface.NORMAL, sample.getTypeface().getStyle());
        click(R.id.processButtonText);
        type("Plain");
        click(R.id.processTextOkButtonId);
        assertEquals(2, texts.getChildCount());
        assertEquals(Typeface.NORMAL, textOf(texts.getChildAt(1)).getTypeface().getStyle());
        assertSame(Typeface.DEFAULT, textOf(texts.getChildAt(1)).getTypeface());

        click(R.id.processButtonText);
        View roma = tile(R.id.processFontLayout, FIRST_ROMA_FONT);
        click(roma);
        click(roma);
        // A second click on a picked font keeps it selected rather than toggling it off; only tile
        // 0 returns to Typeface.DEFAULT.
        assertEquals(R.drawable.process_text_font_selected, shadowOf(roma.getBackground()).getCreatedFromResId());
        click(tile(R.id.processFontLayout, 0));
        type("Default");
        click(R.id.processTextOkButtonId);
        assertSame(Typeface.DEFAULT, textOf(texts.getChildAt(2)).getTypeface());
    }

    private Bitmap shownImage() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.processImageView)).getDrawable()).getBitmap();
    }

    private static int[] pixels(Bitmap image) {
        // The array is row-major ARGB with a stride of one row width, filled by getPixels.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    private static int bluePixels(Bitmap image) {
        int blue = 0;
        for (int p : pixels(image)) {
            // Pure blue fill counts when blue is above 200 and red and green are both below 60.
            if (Color.blue(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60)
                blue++;
        }
        return blue;
    }

    private static int halfOverGrey(int channel) {
        // Caps the brightened channel at 255, then averages it with grey's 128, as a 50% alpha
        // blend over the photo does.
        return (Math.min(255, channel) + 128) / 2;
    }

    private int centreColour(String asset) throws Exception {
        try (InputStream in = activity.getAssets().open(asset)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            // Centre pixel of the asset decoded at its own size, with no scaling applied.
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
    }

    /** Maps a point of the fit-centred image view onto the bitmap it shows. */
    private int[] toImage(float vx, float vy, Bitmap bitmap) {
        View view = activity.findViewById(R.id.processImageView);
        // With fit-centre, the smaller ratio scales the bitmap and the slack is split evenly. For
        // a 700x1000 view and a 700x933 bitmap, scale is 1, left is 0 and top is 33.5, so view y
        // 533.5 maps to bitmap row 500.
        float scale = Math.min((float) view.getWidth() / bitmap.getWidth(), (float) view.getHeight() / bitmap.getHeight());
        float left = (view.getWidth() - bitmap.getWidth() * scale) / 2f;
        float top = (view.getHeight() - bitmap.getHeight() * scale) / 2f;
        return new int[]{(int) ((vx - left) / scale), (int) ((vy - top) / scale)};
    }

    private static void assertColour(int expected, int actual) {
        String msg = String.format("expected #%08x, got #%08x", expected, actual);
        // Each RGB channel may differ by up to 6 for rounding in blending and scaling; alpha is
        // not compared.
        assertEquals(msg, Color.red(expected), Color.red(actual), 6);
        assertEquals(msg, Color.green(expected), Color.green(actual), 6);
        assertEquals(msg, Color.blue(expected), Color.blue(actual), 6);
    }

    private static TextView textOf(View sticker) {
        // Assumes the sticker's first child is its TextView.
        return (TextView) ((ViewGroup) sticker).getChildAt(0);
    }

    private SeekBar bar(int id) {
        return activity.findViewById(id);
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.processTextInputText)).setText(text);
        settle();
    }

    private View tile(int stripId, int tag) {
        View found = find(activity.findViewById(stripId), tag);
        assertNotNull("no tile " + tag, found);
        return found;
    }

    private static View find(ViewGroup group, int tag) {
        // A depth-first search that returns the first match. Integer.valueOf(tag).equals matches
        // only tiles whose tag is an Integer, and null means no tile carries that tag.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (Integer.valueOf(tag).equals(child.getTag()))
                return child;
            if (child instanceof ViewGroup) {
                View inner = find((ViewGroup) child, tag);
                if (inner != null)
                    return inner;
            }
        }
        return null;
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private void click(View view) {
        // performClick returns true only when a click listener is attached, so a view that ignores
        // the click fails here.
        assertTrue(view.performClick());
        settle();
    }

    private void drag(View view, float dx, float dy) {
        // Events go straight to the view, so the coordinates are view-local, starting from its
        // centre. A delta of zero makes a plain tap.
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_MOVE, cx + dx, cy + dy);
        touch(view, MotionEvent.ACTION_UP, cx + dx, cy + dy);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down and event times are the current uptime. The event is recycled once dispatch
        // returns, so nothing may hold onto it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        settle();
    }

    /** Waits until the render tasks have finished and the main looper has run what they posted. */
    private static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // Each round moves the shadow clock 50 ms, then checks the pool and the looper. Two quiet
        // rounds in a row end the wait, and after 1000 rounds without them the test fails.
        for (int i = 0; i < 1000 && quiet < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (quiet < 2)
            throw new AssertionError("rendering did not finish");
    }
}
