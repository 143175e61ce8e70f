/*
 * Robolectric tests of FinishActivity, the screen that shows a saved picture, shares it and asks
 * before closing. setUp runs Phone.setUp and saves a 40x30 green bitmap through ArchiveUtils,
 * keeping its URI string in galleryUri; open passes that string as both extras, builds the
 * activity to resumed and then runs Phone.settle. tearDown clears any owned SKU added by the
 * banner test.
 */
package com.garvonix.seasoncamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;


import com.android.vending.billing.IInAppBillingService;
import com.garvonix.seasoncamera.activity.FinishActivity;
import com.garvonix.seasoncamera.googleServices.InApp;
import com.garvonix.seasoncamera.util.ArchiveUtils;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {
    private String galleryUri;

    @Before
    public void setUp() {
        Phone.setUp();
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        new Canvas(image).drawColor(Color.GREEN);
        // A null URI would make every later check meaningless, so the save is asserted here.
        galleryUri = ArchiveUtils.saveBitmapToPhoneFinish(RuntimeEnvironment.getApplication(), image, true);
        assertNotNull(galleryUri);
    }

    @After
    public void tearDown() {
        IInAppBillingService.Stub.clearForTest();
    }

    private FinishActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishActivity.class);
        intent.putExtra("imageTemporal", galleryUri);
        intent.putExtra("imageFileGalery", galleryUri);
        FinishActivity activity = Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
        Phone.settle();
        return activity;
    }

    @Test
    public void showsSavedImageSharesItAndFinishesAfterConfirm() {
        FinishActivity activity = open();

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.finishImageViewId)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // Width and the centre pixel (20, 15) show that the saved file itself was decoded and
        // displayed.
        assertEquals(Color.GREEN, shown.getPixel(20, 15));

        activity.findViewById(R.id.finishActivityShareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse(galleryUri), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The first back press shows the confirm dialog instead of finishing; the second only
        // dismisses it.
        Phone.pressBack(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        Phone.pressBack(activity);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The finish button shows the same dialog instance again, and its positive button ends the
        // activity with RESULT_OK.
        activity.findViewById(R.id.finishActivityFinishButton).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogConfirmPositiveButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void bannerShownUntilNoFillUnlessPurchased() {
        FrameLayout banner = open().findViewById(R.id.bannerContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof IronSourceBannerLayout);
        // For a free user the banner container starts with one IronSource banner, which is removed
        // within 1.1 s of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(0, banner.getChildCount());

        // Owning InApp.SKU_PRO before opening a new activity hides the container with GONE and
        // adds no banner at all.
        IInAppBillingService.Stub.addOwnedSkuForTest(InApp.SKU_PRO);
        banner = open().findViewById(R.id.bannerContainer);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }
}
