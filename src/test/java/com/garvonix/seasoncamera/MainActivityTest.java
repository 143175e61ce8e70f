package com.garvonix.seasoncamera;

import android.view.View;
import android.widget.FrameLayout;

import com.garvonix.seasoncamera.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void startOpensMainScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Phone.settle();
        MainActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.cameraButtonId));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buyProVersionId).getVisibility());
        FrameLayout banner = activity.findViewById(R.id.bannerContainer);
        assertNotNull(banner);
    }
}
