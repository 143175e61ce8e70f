/*
 * Wraps the IronSource mediation SDK to place a banner in the activity's bannerContainer frame and
 * to play rewarded videos. The constructor registers this object as the SDK's rewarded video
 * listener, so reward and show-failure events reach the callbacks below. Those callbacks forward
 * the events to whichever AdSenseRewardVideoCallbacks was last given to showRewardVideo. show
 * builds, attaches and loads a banner for a page code and returns it; the caller passes that same
 * banner to destroy when the page goes away. A banner whose load fails is removed from its
 * container on the UI thread.
 */
package com.garvonix.seasoncamera.googleServices;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.garvonix.seasoncamera.R;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class AdSense implements RewardedVideoListener {
    /**
     * Page codes accepted by show, where any other value is treated like the start page.
     */
    final public static int AD_START_PAGE = 0;
    final public static int AD_PROCESS_PAGE = 1;
    final public static int AD_END_PAGE = 2;
    public IronSourceBannerLayout banner;
    private Context context = null;

    final private String START_PAGE = "YOUR_START_PAGE_AD_UNIT_ID";
    final private String PROCESS_PAGE = "YOUR_PROCESS_PAGE_AD_UNIT_ID";
    final private String END_PAGE = "YOUR_END_PAGE_AD_UNIT_ID";
    final private String REWARD_VIDEO_TEST =
            "ca-app-pub-3940256099942544/5224354917";
    final private String REWARD_VIDEO =
            "YOUR_REWARD_VIDEO_AD_UNIT_ID";

    /**
     * Callbacks from the latest showRewardVideo call; null until the first call, and each later
     * call replaces it, so earlier callers stop receiving events.
     */
    private AdSenseRewardVideoCallbacks adSenseRewardVideo;

    public interface AdSenseRewardVideoCallbacks {
        void onComplete();

        void onFailed();
    }

    public void onRewardedVideoAdOpened() {
    }

    public void onRewardedVideoAdClosed() {
    }

    public void onRewardedVideoAvailabilityChanged(boolean b) {
    }

    public void onRewardedVideoAdStarted() {
    }

    public void onRewardedVideoAdEnded() {
    }

    /**
     * Runs when the SDK grants the reward; nothing happens if showRewardVideo has not been called
     * yet.
     */
    public void onRewardedVideoAdRewarded(Placement placement) {
        if (adSenseRewardVideo != null)
            adSenseRewardVideo.onComplete();
    }

    /**
     * Reports a failed show to the stored callbacks, again skipped while none are set.
     */
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        if (adSenseRewardVideo != null)
            adSenseRewardVideo.onFailed();
    }

    public void onRewardedVideoAdClicked(Placement placement) {
    }

    public AdSense(Activity activity) {
        IronSource.setRewardedVideoListener(this);
        Log.d("AdSense", "Loading");
    }

    public IronSourceBannerLayout show(final Activity activity, int where) {
        Log.d("AdSense", "CREATING BANNER: " + where);

        // The activity layout must hold a FrameLayout with id bannerContainer, since a null result
        // here would make addView throw.
        final FrameLayout bannerContainer = activity.findViewById(R.id.bannerContainer);
        banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 makes the banner the first child, ahead of any views already in the container.
        bannerContainer.addView(banner, 0, layoutParams);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
            }
            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                // Drop the empty banner so it takes no space
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Clears every child of the container, not just this banner, and runs on
                        // the UI thread because the SDK may report failure from another thread.
                        bannerContainer.removeAllViews();
                    }
                });
            }
            @Override
            public void onBannerAdClicked() {
            }
            @Override
            public void onBannerAdScreenPresented() {
            }
            @Override
            public void onBannerAdScreenDismissed() {
            }
            @Override
            public void onBannerAdLeftApplication() {
            }
        });
        // Picks the placement name from the page code: 1 and 2 have their own placements, while 0
        // or any unknown code, for example 7, loads "Startup".
        switch (where) {
            default:
                IronSource.loadBanner(banner, "Startup");
                break;
            case AD_PROCESS_PAGE:
                IronSource.loadBanner(banner, "proces_page");
                break;
            case AD_END_PAGE:
                IronSource.loadBanner(banner, "finish_page");
                break;
        }
        Log.e("AdSense", "BANNER SHOW: " + where);

        return banner;
    }

    /**
     * A null banner is ignored, so destroy can be called even when show was never reached.
     */
    public void destroy(IronSourceBannerLayout banner) {
        if (banner == null)
            return;
        Log.e("AdSense", "BANNER DESTROY: ");

        IronSource.destroyBanner(banner);
    }
    public void showRewardVideo( AdSenseRewardVideoCallbacks
            adSenseRewardVideo) {
        this.adSenseRewardVideo = adSenseRewardVideo;

        // When no video is ready, nothing plays and neither callback fires now, though the
        // callbacks stay stored for later SDK events.
        if(IronSource.isRewardedVideoAvailable())

        {
            IronSource.showRewardedVideo();
        }
    }


    /**
     * Maps a page code to its unit id constant, with unknown codes falling through to the start
     * page id.
     */
    private String getCodeForWhere ( int where){
        switch (where) {
            default          :
            case AD_START_PAGE   :
                return START_PAGE;
            case AD_PROCESS_PAGE :
                return PROCESS_PAGE;
            case AD_END_PAGE     :
                return END_PAGE;
        }
    }
}
