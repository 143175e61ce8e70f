/*
 * Base activity that gives every screen shared ad, analytics, in-app billing and locale handling.
 * onCreate checks Play Services and builds the AdSense and Analytics helpers, while subclasses
 * call loadInApp and read isRealProVersion once its callback fires. Pro status comes from a
 * purchase through inApp or from a reward-video time saved through ApplicationUtils.
 * checkForTrialProVersion polls that saved time and calls reloadAfterFinishTrialPro when it
 * lapses. The buy dialog sends purchase and reward results to the reload hooks, which subclasses
 * override, and onDestroy releases each helper and nulls its field.
 */
package com.garvonix.seasoncamera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garvonix.seasoncamera.SeasonCameraApp;
import com.garvonix.seasoncamera.activity.views.BuyDialog;
import com.garvonix.seasoncamera.googleServices.AdSense;
import com.garvonix.seasoncamera.googleServices.Analytics;
import com.garvonix.seasoncamera.googleServices.GoogleUtil;
import com.garvonix.seasoncamera.googleServices.InApp;
import com.garvonix.seasoncamera.googleServices.billing.Purchase;
import com.garvonix.seasoncamera.util.ApplicationUtils;
import com.garvonix.seasoncamera.util.Constants;
import com.garvonix.seasoncamera.util.LanguageSettings;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.tenjin.android.TenjinSDK;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AbstractActivity extends Activity {

	/**
	 * Kept so that showPublicity and onDestroy can destroy the banner that was shown before.
	 */
	private IronSourceBannerLayout banner;

	/**
	 * Set in onCreate and cleared in onDestroy; context holds the base context, not the activity
	 * itself.
	 */
	protected Activity activity;
	protected Context context;

	private AdSense adSense = null;
	private Analytics analytics = null;
	/**
	 * Stays null until loadInApp runs, so isRealProVersion returns false and onActivityResult
	 * skips billing until then.
	 */
	protected InApp inApp = null;
	protected int language = LanguageSettings.LANG_ENGLISH;

	protected boolean inAppLoaded = false;

	private BuyDialog buyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this.getBaseContext();
		activity = this;

		Log.d("AbstractActivity", "onCreate");

		// onCreate carries on whatever the outcome, so the helpers below are built even without
		// Play Services.
		if (!GoogleUtil.isGooglePlayServicesAvailable(this)) {
			GoogleUtil.makeGooglePlayServicesAvailable(this);
		}

		adSense = new AdSense(this);
		// The cast throws ClassCastException if the application object is not a SeasonCameraApp.
		analytics = new Analytics(SeasonCameraApp.class.cast(getApplication()), this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// IronSource needs the activity lifecycle forwarded to it; onPause does the same below.
		IronSource.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		IronSource.onPause(this);
	}

	protected void loadInApp(InApp.AppInterface onInAppLoadCompleteCallback) {
		inApp = new InApp(this, this.context, onInAppLoadCompleteCallback);
	}

	/**
	 * Schedules a one-shot Timer after TIME_REWARD_VIDEO_CHECK_EACH. The Timer thread is not the
	 * UI thread, which is why the hook goes through runOnUiThread. A purchase ends the chain with
	 * no callback.
	 */
	protected void checkForTrialProVersion() {
		Log.d("AbstractActivity", "New Timer");
		Timer rewardVideoTimer = new Timer();
		rewardVideoTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.d("AbstractActivity", "Run Timer");
				if (!isRealProVersion()) {
					if (!ApplicationUtils.isRewardVideoTime(context)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.d("AbstractActivity", "Show Pro Version");
								reloadAfterFinishTrialPro();
							}
						});
					} else {
						// The reward time is still active, so a fresh Timer is scheduled, and
						// polling goes on until the time lapses.
						checkForTrialProVersion();
					}
				}
			}
		}, Constants.TIME_REWARD_VIDEO_CHECK_EACH);
	}

	protected void loadLanguage() {
		language = LanguageSettings.loadLanguage(this.context);

		// -1: no language saved, use the device locale
		if (language == LanguageSettings.LANG_SYSTEM) {
			Locale locale = LanguageSettings.getCurrentLocale(this.context);
			language = LanguageSettings.getLanguageCodeFromLocale(this.context, locale);
		}

		// Applies the resolved code, whether it was saved or taken from the device locale.
		LanguageSettings.applyLocale(language);
	}

	/**
	 * An active reward time counts as pro. Otherwise the saved time is reset to 0 on each call,
	 * and only a real purchase counts.
	 */
	public boolean isProVersion() {
		if (ApplicationUtils.isRewardVideoTime(this.context)) {
			return true;
		}

		ApplicationUtils.saveRewardVideoTime(this.context, 0L);

		return isRealProVersion();
	}

	public boolean isRealProVersion() {
		return this.inApp != null && this.inApp.isProVersion();
	}

	public void sendGAPage(int page) {
		analytics.sendPage(page);
	}

	public void sendGAEvent(String category, String action) {
		analytics.sendEvent(category, action);
	}

	public void sendGAEvent(String category, String action, String label, Long value) {
		analytics.sendEvent(category, action, label, value);
	}

	public void sendGAEvent(String category, String action, String label) {
		analytics.sendEvent(category, action, label);
	}

	/**
	 * The container is only made visible here, and adSense.show builds the banner from the
	 * activity and page. The two try blocks let a failed destroy still go on to show a new banner.
	 */
	public void showPublicity(ViewGroup bannerContainer, int page) {
		bannerContainer.setVisibility(View.VISIBLE);
		try {
			if (banner != null) {
				adSense.destroy(banner);
			}
		} catch (Exception e) {
			Log.e("AbstractActivity", "createPublicity Exception: " + e.getMessage());
		}
		try {
			banner = adSense.show(this, page);
		} catch (Exception e) {
			Log.e("AbstractActivity", "createPublicity Exception: " + e.getMessage());
		}
	}

	/**
	 * The listener loads a new interstitial after a load failure, a close or a show failure, so
	 * one stays queued for the next show.
	 */
	public void loadInterstitial() {
		IronSource.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onInterstitialAdReady() {
				Log.e("Finish Activity", "Interstitial: load OK");
			}

			@Override
			public void onInterstitialAdLoadFailed(IronSourceError error) {
				Log.e("Finish Activity", "Interstitial ERROR: load failed: " + error.getErrorMessage());
				IronSource.loadInterstitial();
			}

			@Override
			public void onInterstitialAdOpened() {
				Log.e("Finish Activity", "Interstitial: Opened");
			}

			@Override
			public void onInterstitialAdClosed() {
				Log.e("Finish Activity", "Interstitial: Closed");
				IronSource.loadInterstitial();
			}

			@Override
			public void onInterstitialAdShowSucceeded() {
			}

			@Override
			public void onInterstitialAdShowFailed(IronSourceError error) {
				Log.e("Finish Activity", "Interstitial ERROR: show failed: " + error.getErrorMessage());
				IronSource.loadInterstitial();
			}

			@Override
			public void onInterstitialAdClicked() {
			}
		});

		IronSource.loadInterstitial();
	}

	public void destroyPublicity() {
		adSense.destroy(banner);
	}

	/**
	 * Only hides the container and does not release the banner, so callers run destroyPublicity
	 * first when the ad should go away.
	 */
	public void hidePublicity(ViewGroup bannerContents) {
		try {
			bannerContents.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e("AbstractActivity", "hidePublicity Exception: " + e.getMessage());
		}
	}

	/**
	 * Reports the sale to Tenjin with the SKU as product, the original purchase JSON as
	 * transaction id, its signature and a quantity of 1.
	 */
	public void sendPurchaseEvent(Purchase purchase, Double price, String currency) {

		String key = purchase.getSku();
		String transactionId = purchase.getOriginalJson();
		String signature = purchase.getSignature();

		TenjinSDK tenjin = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");
		tenjin.transaction(key, currency, 1, price, transactionId, signature);
	}

	/**
	 * The third argument is true only while pro comes from a reward video and not from a purchase.
	 * buyOne uses inApp, so loadInApp must have run first.
	 */
	protected void showBuyDialog() {
		buyDialog = new BuyDialog(this,
				true,
				isProVersion() && !isRealProVersion(),
				new BuyDialog.DialogCallBackInterface() {
					@Override
					public void buyOne(int type) {
						inApp.buyProVersion(context, new InApp.AppBuyInterface() {
							@Override
							public void onError(String error, String e) {
								sendGAEvent("Main", "BuyButton", "Error");
							}

							@Override
							public void onBuyed(Purchase purchase, Double price, String currency) {
								sendGAEvent("Main", "BuyButton", "Buyed");

								// The subclass reloads first, and the purchase is reported to
								// Tenjin after that.
								reloadAfterBuyPro();

								sendPurchaseEvent(purchase, price, currency);
							}

							@Override
							public void onCancel(int response, String message) {
								sendGAEvent("Main", "BuyButton", "Cancelled");
							}
						}, type);
					}

					@Override
					public void viewReward() {
						Log.d("View Reward", "SHOW REWARD");
						adSense.showRewardVideo(new AdSense.AdSenseRewardVideoCallbacks() {
							@Override
							public void onComplete() {
								Log.d("View Reward", "SHOW REWARD > ON COMPLETE");
								buyDialog.dismiss();
								// Saves the expiry as now plus TIME_REWARD_VIDEO, then tells the
								// subclass and starts polling for when that time lapses.
								ApplicationUtils.saveRewardVideoTime(context, System.currentTimeMillis() + Constants.TIME_REWARD_VIDEO);
								reloadAfterBuyTrialPro();
								checkForTrialProVersion();
							}

							@Override
							public void onFailed() {
								Log.d("View Reward", "SHOW REWARD > ON FAILED");
							}
						});
					}

					@Override
					public void cancel() {

					}
				});

		buyDialog.show();
	}

	/**
	 * Hooks that subclasses override; the defaults do nothing, except that the trial-end hook
	 * logs.
	 */
	public void reloadAfterBuyTrialPro() {
	}

	public void reloadAfterBuyPro() {
	}

	public void reloadAfterFinishTrialPro() {
		Log.d("Season Camera", "Trial time Off - Abstract");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		Log.d("AbstractActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		super.onActivityResult(requestCode, resultCode, data);

		// Pass on the activity result to the helper for handling thru InApp
		if (this.inApp != null && this.inApp.handleActivityResult(requestCode, resultCode, data)) {
			Log.d("AbstractActivity", "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	protected void onDestroy() {
		// español Liberamos el banner de publicidad.
		if (this.adSense != null) {
			this.adSense.destroy(banner);
			this.adSense = null;
		}

		// español Liberamos el servicio de In App.
		if (this.inApp != null) {
			this.inApp.destroy();
			this.inApp = null;
		}

		// español Liberamos el servicio de Analytics.
		if (this.analytics != null) {
			this.analytics.destroy();
			this.analytics = null;
		}

		// Cleared only after the helpers that may use them are released; super.onDestroy runs
		// last.
		context = null;
		activity = null;

		super.onDestroy();
	}

	@Override
	protected void attachBaseContext(Context newBase) {

		// Runs before onCreate, so the language is read from newBase because the context field is
		// not set yet. LANG_SYSTEM leaves the base context unchanged.
		int language = LanguageSettings.loadLanguage(newBase);

		if (language == LanguageSettings.LANG_SYSTEM) {
			super.attachBaseContext(newBase);
		} else {
			super.attachBaseContext(ApplicationUtils.setLocale(newBase, LanguageSettings.getLanguageLocaleString(language)));
		}
	}

}
