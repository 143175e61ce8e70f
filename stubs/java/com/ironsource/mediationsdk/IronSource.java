// Stand-in for the ironSource mediation SDK (ad service, not served by any registry): no ad ever fills.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

/**
 * An ad service that never fills. Load requests are answered with a "no fill" failure on the main
 * thread after NO_FILL_DELAY_MS, as a server's answer would arrive. Interstitials are never ready.
 * No rewarded video is available unless a test calls setRewardedVideoAvailableForTest(true).
 */
public class IronSource {
    private static final String TAG = "IronSource";
    private static final long NO_FILL_DELAY_MS = 1000;
    private static final int NO_FILL = 509;
    private static final Object INTERSTITIAL_LOAD = new Object();

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER
    }

    private static Handler handler = null;
    private static InterstitialListener interstitialListener = null;
    private static RewardedVideoListener rewardedVideoListener = null;
    private static boolean rewardedVideoAvailable = false;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        // This only logs. The SDK starts its mediation with the app key, and no key is checked
        // here.
        Log.d(TAG, "init " + Arrays.toString(adUnits));
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * A newer request replaces a pending one, so only one "no fill" answer is outstanding.
     */
    public static void loadInterstitial() {
        mainHandler().removeCallbacksAndMessages(INTERSTITIAL_LOAD);
        mainHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Interstitial: no fill");
                if (interstitialListener != null)
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(NO_FILL, "No ads to show"));
            }
        }, INTERSTITIAL_LOAD, SystemClock.uptimeMillis() + NO_FILL_DELAY_MS);
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(String placementName) {
        if (interstitialListener != null)
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(NO_FILL, "No ads to show"));
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        // The size is ignored here, where the SDK lays out the banner at the requested size.
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName) {
        mainHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Banner: no fill");
                BannerListener listener = banner.getBannerListener();
                if (listener != null)
                    listener.onBannerAdLoadFailed(new IronSourceError(NO_FILL, "No ads to show"));
            }
        }, banner, SystemClock.uptimeMillis() + NO_FILL_DELAY_MS);
    }

    /**
     * A destroyed banner gets no more callbacks.
     */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        mainHandler().removeCallbacksAndMessages(banner);
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /**
     * Plays the available video: opened, started, ended, rewarded, closed. A shown video is used
     * up. With none available the listener gets a show failure.
     */
    public static void showRewardedVideo() {
        if (rewardedVideoListener == null)
            return;
        if (!rewardedVideoAvailable) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(NO_FILL, "No ads to show"));
            return;
        }
        rewardedVideoAvailable = false;
        // All of these callbacks run synchronously inside this call, where the SDK fires them as
        // the video plays.
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
        rewardedVideoListener.onRewardedVideoAdStarted();
        rewardedVideoListener.onRewardedVideoAdEnded();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    /**
     * Test hook: the only way a rewarded video becomes available.
     */
    public static void setRewardedVideoAvailableForTest(boolean available) {
        rewardedVideoAvailable = available;
        if (rewardedVideoListener != null)
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
    }

    private static Handler mainHandler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper())
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }
}
