/*
 * Robolectric tests of app rules: a reward-video time lends pro until it passes, the discount
 * buy-button image shows only within three days of the stored first day, radial blur keeps one
 * point sharp and leaves the source untouched, the resize screen applies EXIF rotation, and an
 * album result without data starts nothing. setUp runs Phone.setUp before anything else, and
 * startMain calls Phone.settle after setup().
 */
package com.garvonix.seasoncamera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.garvonix.seasoncamera.Phone;
import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.activity.MainActivity;
import com.garvonix.seasoncamera.activity.ResizeActivity;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.blur.BlurPackMove;
import com.garvonix.seasoncamera.process.util.PhotoLoadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static final String FIRST_DAY = "FIRST_DISCOUNT_DAY_SEASONCAMERA";
    private Context app;

    @Before
    public void setUp() {
        Phone.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * This is the package-named private file the tests expect ApplicationUtils to use, so writes
     * here move its stored times.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    private MainActivity startMain() {
        // setup() runs create, start and resume and makes the activity visible, so its views can
        // be looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.settle();
        return activity;
    }

    @Test
    public void rewardVideoLendsProUntilItsTimeRunsOut() {
        MainActivity activity = startMain();
        assertFalse(activity.isProVersion());
        ApplicationUtils.saveRewardVideoTime(activity, System.currentTimeMillis() + 60_000L);
        assertTrue(activity.isProVersion());
        // One second in the past, pro must end and the time must read back as 0. Because the read
        // default is -1, a missing key also fails.
        ApplicationUtils.saveRewardVideoTime(activity, System.currentTimeMillis() - 1_000L);
        assertFalse(activity.isProVersion());
        assertEquals(0L, prefs().getLong("REWARD_VIDEO_TIME_SEASONCAMERA", -1L));
    }

    @Test
    public void discountBadgeShowsOnlyDuringTheFirstDays() {
        MainActivity first = startMain();
        assertEquals(R.drawable.main_button_pro_discount30, buyButtonImage(first));
        long threeDays = Duration.ofDays(3).toMillis();
        // A first day 3 days minus 1 minute ago is inside the period. The next write, 3 days plus
        // 1 minute ago, is outside.
        prefs().edit().putLong(FIRST_DAY, System.currentTimeMillis() - threeDays + 60_000L).commit();
        assertTrue(ApplicationUtils.insideDiscountPeriod(first));
        prefs().edit().putLong(FIRST_DAY, System.currentTimeMillis() - threeDays - 60_000L).commit();
        assertFalse(ApplicationUtils.insideDiscountPeriod(first));
        assertEquals(R.drawable.main_button_pro, buyButtonImage(startMain()));
    }

    private static int buyButtonImage(Activity activity) {
        // getCreatedFromResId gives the resource the drawable was made from, so the images are
        // compared by id rather than by pixels.
        return shadowOf(((ImageView) activity.findViewById(R.id.buyProVersionId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void radialBlurKeepsItsCentreSharpAndStreaksTheEdges() {
        Bitmap src = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 400; y++) {
                // The stripes are 8 pixels wide and x/8 even is black, so columns 1, 3, 150 and
                // 295 are black and column 8 is white.
                src.setPixel(x, y, (x / 8) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap thumb = PackSuperClass.makeBlurThumnail(app, src);
        Bitmap centred = BlurPackMove.setBlur(app, BlurPackMove.BLUR_TYPE.blur_move_01, src, thumb,
                ImageUtils.ASPECT_RATIO.ASPECT_RATIO_1_7, ImageUtils.TRIM.TRIM_VERTICAL);
        assertEquals(300, centred.getWidth());
        assertEquals(400, centred.getHeight());
        assertEquals(Color.BLACK, centred.getPixel(150, 200));
        // Column 3 is black in the source, so a mid red value there means white was smeared in.
        assertStreaked(centred.getPixel(3, 200));
        Bitmap leftEdge = BlurPackMove.setBlur(app, BlurPackMove.BLUR_TYPE.blur_move_02, src, thumb,
                ImageUtils.ASPECT_RATIO.ASPECT_RATIO_1_7, ImageUtils.TRIM.TRIM_VERTICAL);
        // blur_move_02 moves the sharp point to the left edge, so column 1 stays black and column
        // 295 streaks.
        assertEquals(Color.BLACK, leftEdge.getPixel(1, 200));
        assertStreaked(leftEdge.getPixel(295, 200));
        assertFalse(src.isRecycled());
        assertEquals(Color.WHITE, src.getPixel(8, 200));
    }

    private static void assertStreaked(int pixel) {
        // Red strictly between 40 and 215 rules out near-black and near-white. The hex colour is
        // the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 40 && Color.red(pixel) < 215);
    }

    @Test
    public void resizeScreenTurnsAPhotoUprightAndAlbumResultWithoutDataIsIgnored() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 30, 40, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(30, 0, 60, 40, paint);
        File file = new File(app.getCacheDir(), "sideways.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // ROTATE_90 should show the 60x40 photo 40 wide and 60 high, with red (the old left half)
        // at the top and blue at the bottom. The 200 and 60 thresholds leave room for JPEG loss.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Intent open = new Intent(app, ResizeActivity.class).putExtra(ApplicationUtils.imageFilePathParam, file.getPath());
        ResizeActivity resize = Robolectric.buildActivity(ResizeActivity.class, open).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) resize.findViewById(R.id.resizeActivityPreviewImage)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(60, shown.getHeight());
        assertTrue(Color.red(shown.getPixel(20, 5)) > 200 && Color.blue(shown.getPixel(20, 5)) < 60);
        assertTrue(Color.blue(shown.getPixel(20, 55)) > 200 && Color.red(shown.getPixel(20, 55)) < 60);
        // Called with 0 and false, the helper is expected to keep the stored width of 60 and
        // return a bitmap that is not recycled.
        Bitmap unturned = PhotoLoadUtils.rotateAndGetBitmap(app, file.getPath(), 0, false);
        assertFalse(unturned.isRecycled());
        assertEquals(60, unturned.getWidth());

        MainActivity main = startMain();
        main.findViewById(R.id.mainActivitySelectFromAlbumId).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        // RESULT_OK with an empty Intent carries no data, so nothing must start and no toast may
        // appear.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent());
        Phone.settle();
        // getNextStartedActivity takes from the queue, so null means nothing started after the
        // picker.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }
}
