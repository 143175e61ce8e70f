/*
 * Small view helpers: alpha fades that switch visibility in step with the animation, a
 * pass-through to ApplicationUtils for hiding the navigation bar, and a toast that may be
 * requested from any thread. fadeInView and fadeOutView drive the same ViewPropertyAnimator of a
 * view, so the latest call decides the end state.
 */
package com.garvonix.seasoncamera.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public class ViewsUtils {

    /**
     * Makes the view VISIBLE and animates its alpha to 1. A view that was not visible starts from
     * alpha 0. A running or pending fade-out is cancelled first, so it no longer hides the view.
     */
    public static void fadeInView(View view, int duration) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            // Only a hidden view is reset to alpha 0; a view still visible in the middle of a
            // fade-out resumes from its current alpha instead of jumping to transparent.
            view.setAlpha(0f);
        }
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration);
    }

    /**
     * Animates the alpha to 0 and then makes the view INVISIBLE, so it keeps its place in the
     * layout. The view is hidden only if the fade ends without being cancelled.
     */
    public static void fadeOutView(final View view, int duration) {
        view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void hideNavigationBar(Activity activity) {
        ApplicationUtils.hideNavigation(activity);
    }

    /**
     * Safe from any thread: the toast is posted to the main looper.
     */
    public static void showToast(final Context context, final String text) {
        // A new Handler on the main looper is made per call, and the context is held until the
        // posted toast runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
