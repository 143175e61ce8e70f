/*
 * Robolectric tests of the paid and trial paths of MainActivity: refusing to buy, unlocking
 * through a rewarded video, owning the pro SKU and running without Play services. Each test sets
 * the billing and video test hooks before starting the screen with MainActivityTest.start, then
 * opens the buy dialog through openBuyDialog and checks the dialog, the logs and the pro state.
 * tearDown clears those hooks so one test's owned SKU or available video does not reach the next.
 */
package com.garvonix.seasoncamera;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.android.vending.billing.IInAppBillingService;
import com.garvonix.seasoncamera.activity.MainActivity;
import com.garvonix.seasoncamera.activity.views.BuyDialog;
import com.garvonix.seasoncamera.util.ApplicationUtils;
import com.ironsource.mediationsdk.IronSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Before
    public void setUp() {
        Phone.setUp();
    }

    @After
    public void tearDown() {
        IInAppBillingService.Stub.clearForTest();
        IronSource.setRewardedVideoAvailableForTest(false);
    }

    @Test
    public void refusedPurchaseAndMissingVideoLeaveTheAppUnpaid() {
        MainActivity main = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        Dialog buy = openBuyDialog(main);
        // Without an owned SKU the buy button shows the discount text.
        assertEquals(main.getString(R.string.dialogBuyDiscountButton), ((Button) buy.findViewById(R.id.dialogBuyButton)).getText().toString());

        // No rewarded video is available, so the reward click must keep the dialog open and
        // neither log a failure nor grant pro.
        buy.findViewById(R.id.dialogBuyRewardButton).performClick();
        Phone.settle();
        assertTrue(buy.isShowing());
        assertFalse(logged("View Reward", "ON FAILED"));
        assertFalse(main.isProVersion());

        // The buy click closes the dialog without starting any activity and logs a cancelled
        // purchase under the GoogleAnalytics tag.
        buy.findViewById(R.id.dialogBuyButton).performClick();
        Phone.settle();
        assertFalse(buy.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(logged("GoogleAnalytics", "Cancelled"));
        assertFalse(main.isRealProVersion());
        assertEquals(View.VISIBLE, main.findViewById(R.id.buyProVersionId).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannerContainer).getVisibility());
    }

    @Test
    public void rewardVideoLendsTheProVersionUntilTheTrialEnds() {
        IronSource.setRewardedVideoAvailableForTest(true);
        MainActivity main = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        Dialog buy = openBuyDialog(main);
        buy.findViewById(R.id.dialogBuyRewardButton).performClick();

        // A watched video grants isProVersion but not isRealProVersion, and a second buy dialog
        // hides the reward button and shows the trial text instead.
        assertFalse(buy.isShowing());
        assertTrue(main.isProVersion());
        assertFalse(main.isRealProVersion());
        Dialog again = openBuyDialog(main);
        assertEquals(View.GONE, again.findViewById(R.id.dialogBuyRewardButton).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.dialogBuyTrialText).getVisibility());

        SharedPreferences prefs = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
        // The preference holds the trial's end in epoch milliseconds; the check expects it between
        // 9 and 10 minutes ahead, e.g. 599990 ms left a few milliseconds after the grant.
        long left = prefs.getLong("REWARD_VIDEO_TIME_SEASONCAMERA", 0) - System.currentTimeMillis();
        assertTrue(String.valueOf(left), left > 9 * 60000 && left <= 10 * 60000);
        // Moving the end to one millisecond ago expires the trial; asking isProVersion must then
        // reset the stored end to 0, and the -1 default tells a reset 0 apart from a missing key.
        ApplicationUtils.saveRewardVideoTime(main, System.currentTimeMillis() - 1);
        assertFalse(main.isProVersion());
        assertEquals(0, prefs.getLong("REWARD_VIDEO_TIME_SEASONCAMERA", -1));
    }

    @Test
    public void purchaseHidesTheAdsAndUnlocksPaidItems() {
        IInAppBillingService.Stub.addOwnedSkuForTest("pro_ver");
        MainActivityTest.addCameras();
        MainActivity main = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));

        assertTrue(main.isRealProVersion());
        assertEquals(View.GONE, main.findViewById(R.id.buyProVersionId).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bannerContainer).getVisibility());

        // With pro owned, filter 1 and frame 2, which raise a dialog for an unpaid user in
        // MainActivityTest, apply directly: no dialog appears and the preview frame gets a
        // drawable. The 100 ms idle lets the silent preview build its lists first.
        main.findViewById(R.id.cameraButtonSilentId).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((ViewGroup) main.findViewById(R.id.mainFilterContentMainScroll)).findViewWithTag(1).performClick();
        ((ViewGroup) main.findViewById(R.id.processContentMainScroll)).findViewWithTag(2).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(((ImageView) main.findViewById(R.id.cameraPreviewFrame)).getDrawable());
    }

    @Test
    public void withoutPlayServicesBillingIsOffAndBuyingDoesNothing() {
        // Removing the Play services package makes start show the Google Play error toast; the buy
        // button then starts nothing and leaves the app unpaid.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.gms");
        MainActivity main = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
        assertEquals(main.getString(R.string.errorGooglePlay), ShadowToast.getTextOfLatestToast());

        openBuyDialog(main).findViewById(R.id.dialogBuyButton).performClick();
        Phone.settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isProVersion());
        assertEquals(View.VISIBLE, main.findViewById(R.id.buyProVersionId).getVisibility());
    }

    private static Dialog openBuyDialog(MainActivity main) {
        main.findViewById(R.id.buyProVersionId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Substring match over every message logged under the tag; false when the tag has no entries.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
