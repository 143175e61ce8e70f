/*
 * Shows the final image named by the "imageTemporal" extra, lets the user share it, and asks for
 * confirmation before closing. onCreate sets the layout and language, then starts billing, whose
 * callback shows or hides the banner. onStart builds the confirm dialog once and decodes the image
 * into the view. The Back key and the finish button both open that dialog, and accepting it
 * destroys the banner and finishes with RESULT_OK.
 */
package com.garvonix.seasoncamera.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.activity.views.ConfirmDialog;
import com.garvonix.seasoncamera.googleServices.AdSense;
import com.garvonix.seasoncamera.googleServices.Analytics;
import com.garvonix.seasoncamera.googleServices.InApp;
import com.garvonix.seasoncamera.util.ShareUtils;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.IOException;
import java.io.InputStream;

public class FinishActivity extends AbstractActivity {

	/**
	 * Hides the inherited field of the same name and is set in onCreate.
	 */
	private Activity activity;

	/**
	 * URI string from the intent extra; it stays null when the extra is absent.
	 */
	private String finalFilePath;

	ConfirmDialog confirmDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("FinishActivity", "ON CREATE");

		setContentView(R.layout.activity_finish);

		activity = this;

		this.sendGAPage(Analytics.AD_END_PAGE);

		loadLanguage();

		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		loadInApp(new InApp.AppInterface() {
			@Override
			public void onError(String error, String message) {
				// A billing error is treated like a non-pro user, so the banner is shown.
				showPublicity(findViewById(R.id.bannerContainer), AdSense.AD_END_PAGE);
			}

			@Override
			public void onComplete() {
				// Only a real purchase removes the banner, and an active reward trial still sees
				// ads here.
				if (isRealProVersion()) {
					destroyPublicity();
					hidePublicity(findViewById(R.id.bannerContainer));
				} else {
					showPublicity(findViewById(R.id.bannerContainer), AdSense.AD_END_PAGE);
				}
			}
		});

		// The buttons are wired only when an image path was passed.
		if (getIntent().hasExtra("imageTemporal")) {
			finalFilePath = getIntent().getStringExtra("imageTemporal");

			associateButtons();

			Log.d("FinishActivity", "Load the file: " + finalFilePath);
		}

		processShareButtons();
	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.d("FinishActivity", "ON START");

		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		// Built on the first onStart only, so later restarts reuse the dialog and do not decode
		// the image again.
		if (confirmDialog == null) {

			confirmDialog = new ConfirmDialog(this, true, new ConfirmDialog.onDialogCallBackInterface() {
				@Override
				public void accept() {
					destroyPublicity();

					setResult(Activity.RESULT_OK, null);
					finish();
				}

				@Override
				public void cancel() {
				}
			}, getResources().getText(R.string.finishConfirmationTitle),
					getResources().getText(R.string.finishConfirmationMessage),
					getResources().getText(R.string.positiveButton),
					getResources().getText(R.string.negativeButton));

			// Without the image path extra there is no image to show.
			if (this.finalFilePath != null) {
				try {
					// The path is parsed as a URI and opened through the ContentResolver. If the
					// stream cannot be decoded, decodeStream returns null and the view is left
					// blank.
					InputStream is = this.getContentResolver().openInputStream(Uri.parse(this.finalFilePath));
					Bitmap btmap = BitmapFactory.decodeStream(is);
					is.close();
					ImageView image = (ImageView) findViewById(R.id.finishImageViewId);
					image.setImageBitmap(btmap);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, R.string.errorLoadFile, Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		Log.d("FinishActivity", "ON STOP");

		// español Detenemos el servicio de analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back closes an open dialog, or else opens it, and consumes the key either way.
			if (this.confirmDialog.isShowing()) {
				this.confirmDialog.dismiss();
				return true;
			}

			this.confirmDialog.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void associateButtons() {
		ImageButton finishButton = findViewById(R.id.finishActivityFinishButton);

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!confirmDialog.isShowing()) {
					confirmDialog.show();
				}
			}
		});

		ImageButton shareButton = findViewById(R.id.finishActivityShareButton);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendGAEvent("Finish", "Share", "All");
				// Shares the passed URI with every app, using the share text from the base
				// context.
				ShareUtils.share(activity, ShareUtils.APPS.ALL,
						Uri.parse(finalFilePath),
						context.getString(R.string.finishShareIntente));
			}
		});

	}

	private void processShareButtons() {
	}

}
