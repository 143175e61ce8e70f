package com.garvonix.seasoncamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.activity.controllers.ProcessActivityController;
import com.garvonix.seasoncamera.activity.controllers.ProcessActivityController.PROCESSACTION;
import com.garvonix.seasoncamera.activity.controllers.ProcessActivityText;
import com.garvonix.seasoncamera.activity.views.ConfirmDialog;
import com.garvonix.seasoncamera.googleServices.AdSense;
import com.garvonix.seasoncamera.googleServices.Analytics;
import com.garvonix.seasoncamera.googleServices.InApp;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.blur.BlurPackList;
import com.garvonix.seasoncamera.process.effect.EffectPackList;
import com.garvonix.seasoncamera.process.filter.FilterPackList;
import com.garvonix.seasoncamera.process.frame.FramePackList;
import com.garvonix.seasoncamera.process.query.ProcessQueryObject;
import com.garvonix.seasoncamera.process.stamp.StampPackList;
import com.garvonix.seasoncamera.util.ApplicationUtils;
import com.garvonix.seasoncamera.util.ArchiveUtils;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.ViewsUtils;
import com.google.android.gms.analytics.GoogleAnalytics;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ProcessActivity extends AbstractActivity implements ProcessActivityController.onControllerCallback, ProcessActivityText.TextCallBackInterface {

	String originalFilePath;

	// CONTROL THE SYSTEM
	ProcessQueryObject processQuery;
	ConfirmDialog confirmDialog = null;
	ConfirmDialog finishDialog = null;
	ConfirmDialog undoDialog = null;

	ProcessActivityController processController = null;

	// IMAGE
	ImageView mImageView; // IMAGE VIEW TO DRAW THE IMAGE
	PhotoViewAttacher mAttacher; // ZOOM CAPACITY

	// BUTTONS FUNCTIONS
	boolean isUIVisible = true;
	boolean isBrightControlsVisible = false;

	// SYSTEM PAID OR FREE
	boolean isPaidVersion = false;
	
	// TRANSPARENCY BAR EDIT
	boolean disableTransparencyBar = false;
	
	// NETA COUNTER
	int netaCounter =0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_process);
		
		// HIDE THE NAVIGATION BAR
		ApplicationUtils.hideNavigation(this);

		sendGAPage(Analytics.AD_PROCESS_PAGE);

		// SETS THE LANGUAGE
		loadLanguage();

		// LOAD CONTROLLER
		processController = new ProcessActivityController(this, language, this, this);

		// CHANGES THE ANIMATION
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		// LOAD ADS OR CHECK PAID VERSION
		loadInApp(new InApp.AppInterface() {

			@Override
			public void onError(String code, String message) {

				// INITIALIZE THE PUBLICITY MANAGEMENT
				showPublicity(findViewById(R.id.bannerContainer), AdSense.AD_PROCESS_PAGE);

				// SET THE CONTROLLER AS FREE VERSION
				processController.setIsPaidVersion(false);

				// SET PAID VERSION TO FALSE
				isPaidVersion = false;

				// IF NOT CHANGE ACTION YET, LOAD FILTER MENU.
				if (processController.getCurrentAction() == PROCESSACTION.NONE) {
					// Runs only while no action has been chosen yet, so the filter menu opens once
					// as the default and a user's choice is never replaced.
					processController.setIsPaidVersion(isProVersion());
					// CALLS THE DEFAULT ACTION: FILTERS
					ImageButton processButtonDefault = findViewById(R.id.processButtonFilter);
					processButtonDefault.callOnClick();

				}

			}

			@Override
			public void onComplete() {

				if (isRealProVersion()) { /// START PAID VERSION SYSTEM
					
					// SET THE CONTROLLER AS PAID VERSION
					if(processController!=null){
						processController.setIsPaidVersion(true);
					}

					// HIDE THE PUBLICITY SYSTEM
					hidePublicity(findViewById(R.id.bannerContainer));

					// REMOVE THE PUBLITY SYSTEM
					destroyPublicity();

					// SET PAID VERSION TO TRUE
					isPaidVersion = true;
					

				} else { // START FREE VERSION SYSTEM
					if(processController!=null){
						// SET THE CONTROLLER AS FREE VERSION
						processController.setIsPaidVersion(isProVersion());
					}

					// INITIALIZE THE PUBLICITY MANAGEMENT
					showPublicity(findViewById(R.id.bannerContainer), AdSense.AD_PROCESS_PAGE);

					// SET PAID VERSION TO FALSE
					isPaidVersion = false;
					
				}

				// IF NOT CHANGE ACTION YET, LOAD FILTER MENU.
				if(processController!=null){
					if (processController.getCurrentAction() == PROCESSACTION.NONE) {
						// CALLS THE DEFAULT ACTION: FILTERS
						ImageButton processButtonDefault = findViewById(R.id.processButtonFilter);
						processButtonDefault.callOnClick();

					}
				}

			}

		});

		// LOAD FIRST THE INTENT
		if (getIntent().hasExtra(ApplicationUtils.imageFilePathParam)) {
			originalFilePath = getIntent().getStringExtra(ApplicationUtils.imageFilePathParam);

			// LOAD THE EVENT FOR THE BUTTONS
			associateButtons();

			Log.d("ProcessActivity", "Load the file: " + originalFilePath);

		}

	}

	///
	/// ASPECT RATIO AND TEXTURE IMAGE
	///
	private ImageUtils.ASPECT_RATIO aspectRatio = ImageUtils.ASPECT_RATIO.ASPECT_RATIO_1_7;
	// TRIM
	private ImageUtils.TRIM trimType = ImageUtils.TRIM.TRIM_VERTICAL;

	// To go back to main activity and reset all values and close the controller
	private void backToMainActivity() {

		// CLEAR ACTIVITY, RESET ALL THE VARIABLES
		clearActivityMemory();

		// DESTROY PUBLICITY
		destroyPublicity();

		Intent i = new Intent();
		// The result is cancelled, but it still carries the paid flag so the caller learns about a
		// purchase made on this screen.
		i.putExtra(ApplicationUtils.paidVerFinishParam, isPaidVersion);
		this.setResult(Activity.RESULT_CANCELED, i);

		this.finish();
	}

	Activity activity;

	@Override
	protected void onStart() {
		super.onStart();
		
		Log.d("ProcessActivity", "ON START");

		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		// Listeners reach the second layer through this field. It is set here and nulled in
		// clearActivityMemory.
		activity = this;

		// LOAD CONFIRM DIALOG UNDO
		if (undoDialog == null) {// LOAD CONFIRM DIALOG
			// Dialogs are built only when null, so onStart running again does not replace them.
			// clearActivityMemory nulls them.
			undoDialog = new ConfirmDialog(this, true, new ConfirmDialog.onDialogCallBackInterface() {

				@Override
				public void cancel() {
				}

				@Override
				public void accept() {
					processUndo();
				}
			}, getResources().getText(R.string.processUndoDialogTitle), getResources().getText(R.string.processUndoDialogMessage), getResources().getText(R.string.positiveButton),
					getResources().getText(R.string.negativeButton));
		}

		// LOAD CONFIRM DIALOG
		if (confirmDialog == null) {// LOAD CONFIRM DIALOG
			confirmDialog = new ConfirmDialog(this, true, new ConfirmDialog.onDialogCallBackInterface() {

				@Override
				public void cancel() {
				}

				@Override
				public void accept() {
					backToMainActivity();
				}
			}, getResources().getText(R.string.resizeConfirmDialogTitle), getResources().getText(R.string.resizeConfirmDialogText), getResources().getText(R.string.positiveButton),
					getResources().getText(R.string.negativeButton));
		}

		// LOAD FINISH DIALOG
		if (finishDialog == null) {// LOAD CONFIRM DIALOG
			finishDialog = new ConfirmDialog(this, true, new ConfirmDialog.onDialogCallBackInterface() {

				@Override
				public void cancel() {

				}

				@Override
				public void accept() {
					goToFinishActivity();
				}
			}, getResources().getText(R.string.processNextDialogTitle), getResources().getText(R.string.processNextDialogMessage), getResources().getText(R.string.positiveButton),
					getResources().getText(R.string.negativeButton));
		}

		// The aspect ratio is re-read on every onStart, but the image is built with it only once,
		// while processQuery is null.
		aspectRatio = ImageUtils.getAspectRatio(this);

		// OPEN IMAGE
		if (processQuery == null) {

			//
			// INPUT INTENT: LOAD THE IMAGE AND THE ASPECT RATIO
			//

			Uri imageUri = Uri.parse(originalFilePath);

			// LOAD THE IMAGE OPTIONS TO LOAD ACCORDING THE SIZE
			BitmapFactory.Options options = new BitmapFactory.Options();

			// SET ONLY BOUNDS DECODE
			options.inJustDecodeBounds = true;

			// decodeFile THE IMAGE FILE
			BitmapFactory.decodeFile(imageUri.getPath(), options);

			// height and width values are set
			trimType = ImageUtils.getTrimForSize(options.outWidth, options.outHeight);

			// LOAD VIEW
			mImageView = (ImageView) findViewById(R.id.processImageView);

			processQuery = new ProcessQueryObject(this, originalFilePath, aspectRatio, trimType, false);

			// CRITICAL ERROR
			if (processQuery.isCriticalError()) {
				backToMainActivity();
				return;
			}

			// LOG THE TRIM
			Log.d("ProcessActivity", "TRIM: " + trimType.name());

			// LOAD IMAGE IN VIEW
			processQuery.loadImageInImageView(mImageView);

			// SET UP THE PHOTOATTACHER
			mAttacher = new PhotoViewAttacher(mImageView);
			mAttacher.setScale(1.0f);
			// The minimum scale is 1.0, so the image cannot be zoomed out smaller than its fitted
			// size.
			mAttacher.setMinimumScale(1.0f);

			// SEND THE ATTACHER TO THE CONTROLLER
			processController.setAttacher(mAttacher);

			Log.d("ProcessActivity", "SCALE: " + String.valueOf(mAttacher.getScale()));

		}

		Log.d("ProcessActivity", "ASPECT RATIO: " + aspectRatio.name());

	}

	@Override
	protected void onStop() {
		super.onStop();
		
		Log.d("ProcessActivity", "ON STOP");

		GoogleAnalytics.getInstance(this).reportActivityStop(this);

	}

	// SET UP THE EVENTS FOR THE BUTTONS IN THE VIEW
	private void associateButtons() {

		// THE BRIGHT CONTROLS
		((SeekBar) findViewById(R.id.processSeekBarBrightId)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// SET UP THE FILTER IN THE SOURCE IMAGEVIEW//
				// GET THE FILTER OF BRIGHT AND CONTRAST/ SET THE FILTER ON THE
				// IMAGE
				@SuppressWarnings("deprecation")
				ColorMatrixColorFilter brightFilter = PackSuperClass.getMatrixColorFilter(((SeekBar) findViewById(R.id.processSeekBarBrightId)).getProgress() - 256, ((SeekBar) findViewById(R.id.processSeekBarContrastId))
						.getProgress() + 1);

				// SET UP IN THE VIEW
				mImageView.setColorFilter(brightFilter);

				// SET UP THE LEVEL TWO IN CASE OF TRANSPARENCY
				ImageView imageLayer2 = ((ImageView) activity.findViewById(R.id.processImageViewLayer2));
				// The second layer gets the same filter so that a partly transparent layer matches
				// the main image underneath it.
				imageLayer2.setColorFilter(brightFilter);

			}
		});

		((SeekBar) findViewById(R.id.processSeekBarContrastId)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// SET UP THE FILTER IN THE SOURCE IMAGEVIEW//
				// GET THE FILTER OF BRIGHT AND CONTRAST/ SET THE FILTER ON THE
				// IMAGE
				@SuppressWarnings("deprecation")
				ColorMatrixColorFilter brightFilter = PackSuperClass.getMatrixColorFilter(((SeekBar) findViewById(R.id.processSeekBarBrightId)).getProgress() - 256, ((SeekBar) findViewById(R.id.processSeekBarContrastId))
						.getProgress() + 1);
				mImageView.setColorFilter(brightFilter);

				// SET UP THE LEVEL TWO IN CASE OF TRANSPARENCY
				ImageView imageLayer2 = ((ImageView) activity.findViewById(R.id.processImageViewLayer2));
				imageLayer2.setColorFilter(brightFilter);

			}
		});

		ImageButton fullscreenButton = findViewById(R.id.fullscreenButton);
		fullscreenButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				processFullScreen();

			}
		});

		// BACK BUTTON
		ImageButton backButton = findViewById(R.id.processBackButtonId);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!confirmDialog.isShowing())
					confirmDialog.show();
			}
		});

		// UNDO BUTTON
		ImageButton undoButton = findViewById(R.id.processUndoButtonId);
		undoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!undoDialog.isShowing())
					undoDialog.show();
			}
		});

		// GO TO FINISH BUTTON
		ImageButton finishButton = findViewById(R.id.processNextButtonId);
		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!finishDialog.isShowing())
					finishDialog.show();
			}
		});

		// FRAME BUTTON
		ImageButton changeFrameButton = findViewById(R.id.processButtonFrame);
		changeFrameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (processController != null && processQuery != null) {
					// The query's action is set first, but processController.getCurrentAction()
					// still returns the previous action until setAction runs at the end. Every
					// "leaving FILTER/STAMP/TEXT" check below relies on that, so setAction must
					// stay last.
					processQuery.setAction(PROCESSACTION.FRAME);

					preparePostTextAndStamp();

					// MOVE TO FRAME
					if (processController.getCurrentAction() == PROCESSACTION.FILTER) {
						// Leaving FILTER commits the previewed filter into the image before the
						// frame is applied.
						processQuery.procesPostFilter(mImageView);
					}

					processController.setAction(PROCESSACTION.FRAME);

				}

			}
		});

		// SHOW DOWN IT ALL THE BRIGHT CONTROLS
		ImageButton showBrightButton = findViewById(R.id.processShowBrightControlsButton);
		showBrightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleBrightControls();
			}
		});

		// BUTTONS ACTION

		// FILTER BUTTON
		ImageButton filterButton = findViewById(R.id.processButtonFilter);
		filterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (processController != null && processQuery != null) {

					processQuery.setAction(PROCESSACTION.FILTER);

					preparePostTextAndStamp();

					// Work is redone only when entering FILTER from another action. A second tap
					// while already in FILTER only switches the screen.
					if (processController.getCurrentAction() != PROCESSACTION.FILTER) {

						// CHANGE THE TRAPARENCY BAR
						disableTransparencyBar = true;
						((SeekBar) findViewById(R.id.progressTransparencyLevel)).setProgress((int) processQuery.getFilterTransparency());

						processQuery.preparePreFilterProcess(mImageView);

						processController.setAction(PROCESSACTION.FILTER);

						// CHANGE THE TRAPARENCY BAR
						processQuery.updateFilterTransparencyBar();

						disableTransparencyBar = false;

					} else {
						// JUST CHANGE THE SCREEN
						processController.setAction(PROCESSACTION.FILTER);
					}
				}
			}
		});

		// BLUR BUTTON
		ImageButton blurButton = findViewById(R.id.processButtonBlur);
		blurButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (processController != null && processQuery != null) {
					processQuery.setAction(PROCESSACTION.BLUR);

					// PREPROCESS FILTER
					if (processController.getCurrentAction() == PROCESSACTION.FILTER) {
						processQuery.procesPostFilter(mImageView);
					}

					preparePostTextAndStamp();

					processController.setAction(PROCESSACTION.BLUR);

				}

			}
		});

		// EFFECT BUTTON
		ImageButton effectButton = findViewById(R.id.processButtonEffect);
		effectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (processController != null && processQuery != null) {
					processQuery.setAction(PROCESSACTION.EFFECT);

					// PREPROCESS FILTER
					if (processController.getCurrentAction() == PROCESSACTION.FILTER) {
						processQuery.procesPostFilter(mImageView);
					}

					preparePostTextAndStamp();

					processController.setAction(PROCESSACTION.EFFECT);
				}

			}
		});

		// TEXT BUTTON
		ImageButton textButton = findViewById(R.id.processButtonText);
		textButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (processController != null && processQuery != null) {
					processQuery.setAction(PROCESSACTION.TEXT);

					// PREPROCESS FILTER

					if (processController.getCurrentAction() == PROCESSACTION.FILTER) {
						processQuery.procesPostFilter(mImageView);
					}

					// SAVE THE CURRENT STAMP PROCESS TO LOOK ITS NOT THE SAME
					// ACTION AS THE ORIGINA
					if (processController.getCurrentAction() == PROCESSACTION.STAMP) {
						processQuery.preparePostStampProcess();

						// SET THE STAMP FOR INPUT
						processQuery.enableTextForInput();

						processQuery.refreshWithStampAndText(mImageView);
					}

					// Text preparation and a full execute run only on entry into TEXT, not on a
					// repeated tap.
					if (processController.getCurrentAction() != PROCESSACTION.TEXT) {
						processQuery.preparePreTextProcess();

						// PROCESS
						processQuery.execute(mImageView, false);

					}

					processController.setAction(PROCESSACTION.TEXT);

					// CHANGE THE TRAPARENCY BAR
					processQuery.updateTextTransparencyBar();
				}

			}
		});

		// STAMP BUTTON
		ImageButton stampButton = findViewById(R.id.processButtonStamp);
		stampButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (processController != null && processQuery != null) {

					processQuery.setAction(PROCESSACTION.STAMP);

					// PREPROCESS FILTER
					if (processController.getCurrentAction() == PROCESSACTION.FILTER) {

						// PROCESS AND SAVE THE CURRENT FILTER OF THE SCREEN
						processQuery.procesPostFilter(mImageView);

					}

					// SAVE THE CURRENT STAMP PROCESS TO LOOK ITS NOT THE SAME
					// ACTION AS THE ORIGINA
					if (processController.getCurrentAction() == PROCESSACTION.TEXT) {
						processQuery.preparePostTextProcess();
						processQuery.refreshWithStampAndText(mImageView);
					}

					// SHOW STAMPS
					if (processController.getCurrentAction() != PROCESSACTION.STAMP) {
						// ENABLE BAR
						disableTransparencyBar = true;
						((SeekBar) findViewById(R.id.progressTransparencyLevel)).setProgress((int) processQuery.getSelectedStampTransparency());

						// PROCESS
						processQuery.preparePreStampProcess();
						processQuery.execute(mImageView, false);
						
						disableTransparencyBar = false;

					}

					// SET THE STAMP FOR INPUT
					processQuery.disableTextForInput();

					processController.setAction(PROCESSACTION.STAMP);

					// CHANGE THE TRAPARENCY BAR
					processQuery.updateStampTransparencyBar();

				}

			}
		});

		// CHANGE LAYOUT BUTTON
		ImageView changeLayoutButton = findViewById(R.id.changeLayoutButton);
		changeLayoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (processController != null && processQuery != null) {

					// CHANGE PROCESS ORDER ASKING
					processQuery.invertProcessOrder();

					// CHANGE THE BUTTON
					processController.repaintLayoutChangeButton(processQuery.getProcessOrder() == ProcessQueryObject.PROCESSORDER.FIRSTBLUR);

					// CHANGE PRO
					processQuery.execute(mImageView, false);

				}
			}
		});

		//
		// TRANSPARENCY BAR OPTIONS
		//
		SeekBar changeTransparencyBar = (SeekBar) findViewById(R.id.progressTransparencyLevel);
		changeTransparencyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Changes made while disableTransparencyBar is set are programmatic and are
				// ignored. Only STAMP, TEXT and FILTER react to this bar; other actions drop the
				// value.
				if (processController != null && processQuery != null &&!disableTransparencyBar) {

					// IF IS APPLYED A STAMP
					if (processController.getCurrentAction() == PROCESSACTION.STAMP) {

						// CHANGE THE TRANSPARENCY OF THE STAMP
						processQuery.changeSelectedStampTransparency(progress);

					}

					// IF IS APPLYED A TEXT
					if (processController.getCurrentAction() == PROCESSACTION.TEXT) {
						processQuery.changeSelectedTextTransparency(progress);
					}

					// IF IS APPLYED A FILTER
					if (processController.getCurrentAction() == PROCESSACTION.FILTER) {
						processQuery.changeSelectedFilterTransparency(progress);
					}

				}

			}
		});

		//
		// TEXT TRANSPARENCY OPTIONS
		//
		SeekBar changeTransparencyText = (SeekBar) findViewById(R.id.progressTransparencyLevelText);
		changeTransparencyText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				if (processController != null && processQuery != null) {

					// IF IS APPLYED A TEXT
					if (processController.getCurrentAction() == PROCESSACTION.TEXT) {
						processQuery.changeSelectedTextTransparency(progress);
					}

				}

			}
		});

		//
		// STAMP BRIGHT OPTIONS
		//
		SeekBar changeBrightBar = (SeekBar) findViewById(R.id.progressBrightLevel);
		changeBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				if (processController != null && processQuery != null) {
					// IF IS APPLYED A STAMP
					if (processController.getCurrentAction() == PROCESSACTION.STAMP) {
						// CHANGE THE BRIGHT OF THE STAMP
						processQuery.changeSelectedStampBright(progress);
					}
				}

			}
		});

	}

	///
	/// SET TO PROCESS POST TEXT AND POST STAMPS
	///
	private void preparePostTextAndStamp() {

		if (processController.getCurrentAction() == PROCESSACTION.STAMP) {

			// DISABLE THE TEXT FOR STAMPS TO PROCESS IT AFTER THE STAMP
			processQuery.disableTextForInput();

			// MOVE TO ANOTHER STAMP OR TEXT
			processQuery.preparePostStampProcess();
			processQuery.refreshWithStampAndText(mImageView);
			Log.d("ProcessActivity", "Frame with STAMP");
		}

		if (processController.getCurrentAction() == PROCESSACTION.TEXT) {
			// MOVE TO ANOTHER STAMP OR TEXT
			processQuery.preparePostTextProcess();
			processQuery.refreshWithText(mImageView);

			Log.d("ProcessActivity", "Frame with TEXT");
		}

	}

	//
	// GO TO FINISH ACTIVITY: PROCESS THE FINAL IMAGE IN BACKGROUND, SAVE IT
	// AND RETURN THE RESULT
	//
	private void goToFinishActivity() {
		findViewById(R.id.processProgress).setVisibility(View.VISIBLE);

		// LAUNCH THE PROGRESS DIALOG
		Log.d("ProcessActivity", "Show Process dialog");

		// PROCESS FINAL AND LOAD
		processQuery.preparePostStampProcess();
		processQuery.preparePostTextProcess();

		// EXECUTE
		processQuery.executeWithCallBack(mImageView, new ProcessQueryObject.BackgroundProcessTaskInterface() {

			@Override
			public void finished() {

				// RUN THE FINISH ACTION
				Bitmap currentImage = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();

				// SAVE THE IMAGE OR GO TO FINISH ACTIVITY
				Uri imageCapture = Uri.parse("");
				String imageCaptureGalery = null;
				if (currentImage != null) {

					// SAVE THE IMAGE IN THE CACHE DIRECTORY
					imageCapture = ImageUtils.saveBitmapToPhone(context, currentImage);

					// SAVE THE IMAGE IN THE GALERY AND RETURN THE URI IMAGE
					imageCaptureGalery = ArchiveUtils.saveBitmapToPhoneFinish(context, currentImage, true);

				}

				// If the gallery save yields no path, the user sees a toast and the activity stays
				// open. The result is not set and nothing is cleared, so editing can continue.
				if (imageCaptureGalery == null) {
					findViewById(R.id.processProgress).setVisibility(View.GONE);
					Toast.makeText(context, R.string.processSaveError, Toast.LENGTH_SHORT).show();
					return;
				}

				// RECYCLE BITMAP
				ImageUtils.recycleBitmap(currentImage);

				// UNLOAD ALL THE ADS
				destroyPublicity();

				// INTENT TO FINISH ACTIVITY
				Intent i = new Intent();
				// The caller reads these extra keys: the cached copy, the gallery path and the
				// paid flag.
				i.putExtra("imageTemporal", imageCapture.toString());
				i.putExtra("imageFileGalery", imageCaptureGalery);
				i.putExtra(ApplicationUtils.paidVerFinishParam, isPaidVersion);

				// FINISH ACTIVITY AND DESTROY OTHER ACTIVITY
				clearActivityMemory();

				setResult(Activity.RESULT_OK, i);

				finish();

			}

		}, false);
	}

	//
	// PROCESS THE UNDO ACTION: RESET TO ORIGINAL IMAGE
	//
	private void processUndo() {

		// RESET FILTER
		if (!processQuery.isReset()) {
			// The reset runs only when the query is not already at the original image. Stamps and
			// text are then prepared and everything is re-rendered.
			processQuery.reset();
			processQuery.preparePreStampProcess();
			processQuery.preparePreTextProcess();
			processQuery.execute(mImageView, false);
		}

		// The filter is applied here from the bars' values before they are moved. Moving the bars
		// to 256 and 0 below fires their listeners, which apply the neutral filter.
		if (((SeekBar) findViewById(R.id.processSeekBarBrightId)).getProgress() != 0 && ((SeekBar) findViewById(R.id.processSeekBarContrastId)).getProgress() != 0) {
			mImageView.setColorFilter(PackSuperClass.getMatrixColorFilter(((SeekBar) findViewById(R.id.processSeekBarBrightId)).getProgress() - 256,
					((SeekBar) findViewById(R.id.processSeekBarContrastId)).getProgress() + 1));
		}

		// RESET THE BAR AND IMAGE AND CONTROLLER
		((SeekBar) findViewById(R.id.processSeekBarContrastId)).setProgress(0);
		((SeekBar) findViewById(R.id.processSeekBarBrightId)).setProgress(256);

		// RESET THE CONTROLLER
		processController.reset();
		// NONE is the state that the InApp callbacks check before selecting the default filter
		// menu.
		processController.setAction(PROCESSACTION.NONE);

	}

	//
	// BACK BUTTON PRESSED
	//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			// Back toggles the leave-confirmation dialog. If the finish dialog is also open, it is
			// dismissed. The key is consumed, so only the dialog can close the screen.
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
				return true;
			} else {
				confirmDialog.show();

				// IF IS SHOW THE FINISH DIALOG QUIT IT TOO
				if (finishDialog.isShowing()) {
					finishDialog.dismiss();
					return true;
				}
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/// FULLSCREEN MANAGEMENT
	// show/hide menu functions
	private void processFullScreen() {

		if (isUIVisible) {
			ViewsUtils.fadeOutView(findViewById(R.id.processBottomButtonLayoutParent), 300);
			// Transparency controls exist only for FILTER and STAMP, so only those are faded. The
			// top bar is dimmed to 0.4 instead of hidden, which keeps the fullscreen button
			// usable.
			if (processController.getCurrentAction() == PROCESSACTION.FILTER || processController.getCurrentAction() == PROCESSACTION.STAMP) {
				ViewsUtils.fadeOutView(findViewById(R.id.processTransparencyLayout), 300);
			}
			findViewById(R.id.processUpButtonLayout).setAlpha(0.4f);

			// HIDE THE INTERMEDIATE BUTTONS
			if (isBrightControlsVisible) {
				ViewsUtils.fadeOutView(findViewById(R.id.processBottomButtonLayoutInter), 300);
			}

			// Hide Toast menu
			if (processController.getCurrentAction() != PROCESSACTION.NONE && processController.getCurrentAction() != PROCESSACTION.TEXT)
				ViewsUtils.fadeOutView(findViewById(R.id.processContentLayerId), 300);

			// CHANGE BUTTON ICON
			((ImageButton) findViewById(R.id.fullscreenButton)).setImageResource(R.drawable.process_top_fullscreen_en);

			// HIDE TEXT INIT
			if (processController.getCurrentAction() == PROCESSACTION.TEXT) {
				ViewsUtils.fadeOutView(activity.findViewById(R.id.processTextLayerId), 300);
				ViewsUtils.fadeOutView(activity.findViewById(R.id.processTransparencyLayoutText), 300);
			}
			// HIDE TEXT FINISH

		} else {
			ViewsUtils.fadeInView(findViewById(R.id.processBottomButtonLayoutParent), 300);
			findViewById(R.id.processUpButtonLayout).setAlpha(1f);

			// SHOW THE INTERMEDIATE BUTTONS
			if (isBrightControlsVisible) {
				ViewsUtils.fadeInView(findViewById(R.id.processBottomButtonLayoutInter), 300);
			}

			// SHOW TOAST MENU
			// BLINK ONLY IF CORRESPONDS
			if (processController.getCurrentAction() != PROCESSACTION.NONE && processController.getCurrentAction() != PROCESSACTION.TEXT)
				ViewsUtils.fadeInView(findViewById(R.id.processContentLayerId), 300);

			// CHANGE BUTTON ICON
			((ImageButton) findViewById(R.id.fullscreenButton)).setImageResource(R.drawable.process_button_top_fullscreen);

			// SHOW TEXT INIT
			if (processController.getCurrentAction() == PROCESSACTION.TEXT) {
				ViewsUtils.fadeInView(activity.findViewById(R.id.processTextLayerId), 300);
				ViewsUtils.fadeInView(activity.findViewById(R.id.processTransparencyLayoutText), 300);
			}
			// SHOW TEXT FINISH

			// SHOW TRANSPARENCY IF CORRESPONDS
			if (processController.getCurrentAction() == PROCESSACTION.FILTER || processController.getCurrentAction() == PROCESSACTION.STAMP) {
				ViewsUtils.fadeInView(findViewById(R.id.processTransparencyLayout), 300);
			}
		}
		// The flag flips only after both branches have run, because each branch reads the state it
		// is leaving.
		isUIVisible = !isUIVisible;
	}

	/// BRIGHT CONTROLS INTERACTION
	// show/hide menu functions
	private void toggleBrightControls() {

		// HIDE THE INTERMEDIATE BUTTONS
		if (isBrightControlsVisible) {
			((ImageButton) findViewById(R.id.processShowBrightControlsButton)).setImageResource(R.drawable.process_button_top_bright);
			ViewsUtils.fadeOutView(findViewById(R.id.processBottomButtonLayoutInter), 300);
		} else {
			((ImageButton) findViewById(R.id.processShowBrightControlsButton)).setImageResource(R.drawable.process_top_bright_en);
			ViewsUtils.fadeInView(findViewById(R.id.processBottomButtonLayoutInter), 300);
		}
		// The icon and fade follow the old value. The flag is flipped afterwards, and
		// processFullScreen reads it to decide whether to fade this row too.
		isBrightControlsVisible = !isBrightControlsVisible;
	}

	//
	// CLEAR ACTIVITY
	//
	private void clearActivityMemory() {
		// Releases the views, dialogs, controller and query. After this, the fields are null, so
		// any later callback has to check them before use.
		Log.d("ProcessActivity","Start Clear Activity");

		// Dettach the view controller
		if (mImageView != null)
			mImageView.setImageResource(0);
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
		mAttacher = null;
		mImageView = null;

		confirmDialog = null;
		finishDialog = null;
		undoDialog = null;
		activity = null;
		((ImageView) findViewById(R.id.processImageViewLayer2)).setImageBitmap(null);

		if (processController != null) {
			// The controller is destroyed before the query. Both are nulled so the null checks in
			// listeners and callbacks stop further work.
			processController.destroy();
			processController = null;
		}

		Log.d("ProcessActivity","Start Clear Activity: Recycle");

		if (processQuery != null) {
			processQuery.destroy();
			processQuery = null;
		}
		activity =null;
		
		Log.d("ProcessActivity","Start Clear Activity: Recycle Finish");

	}

	//
	// BUY OPTION
	//

	private void startPaidSystem() {
		Log.d("ProcessActivity", "START PAID SYSTEM");
		showBuyDialog();
	}

	@Override
	public void reloadAfterBuyTrialPro() {

		// REPAINT PAID ELEMENTS
		if (processController != null) {
			processController.setIsPaidVersion(true);
			processController.repaint();
		}

	}

	@Override
	public void reloadAfterFinishTrialPro() {
		Log.d("Season Camera", "Trial time Off");

		// REPAINT PAID ELEMENTS
		if (processController != null) {
			processController.setIsPaidVersion(false);
			processController.repaint();
		}
	}

	@Override
	public void reloadAfterBuyPro() {

		// UNLOAD ALL THE ADS
		destroyPublicity();

		// HIDE THE PUBLICITY
		hidePublicity(findViewById(R.id.bannerContainer));

		// REPAINT PAID ELEMENTS
		processController.setIsPaidVersion(true);
		// This is the flag returned to the caller by both the back and the finish paths.
		isPaidVersion = true;
		processController.repaint();

	}

	// HIDE NAVIGATION WITH IMMERSIVE MODE FOR KITKAT
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d("ProcessActivity", "OnWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);

		if (Build.VERSION.SDK_INT >= 19 && hasFocus) {

			// The immersive flags are reapplied each time the window regains focus, for example
			// after a dialog closes. They are set only on API 19 and above, where these flags
			// exist.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		}

		ApplicationUtils.hideNavigation(this);

	}

	@Override
	public void onClickFrame(FramePackList.FRAMEPACK pack, int position) {
		
		// Selecting the same frame again only advances netaCounter. A different frame resets it.
		if (!processQuery.isSameFrame(pack, position)) {
			netaCounter = 0;
			// In the free version a frame that is not free opens the buy dialog, and the selection
			// is not applied.
			if (!this.isProVersion() && !processQuery.isFreeFrame(pack, position)) {

				sendGAEvent("Process", "BuyButton", "Frame");

				// This only opens the buy dialog. The purchase outcome comes back through the
				// reloadAfter callbacks.
				startPaidSystem();
			}

			// REFRESH FRAME IN THE SCREEN
			else {

				sendGAEvent("Frame", pack.name(), String.valueOf(position));

				// UPDATE THE ICON WITH VISUAL FEEDBACK
				processController.setSelectedFrame(pack, position);

				// SET THE FRAME AND UPDATE THE IMAGE
				processQuery.setFrameAndExecute(mImageView, pack, position);
			}
		}else{
			makeNeta();
		}

	}

	@Override
	public void onClickFilter(FilterPackList.FILTERPACK pack, int position) {

		if (!processQuery.isSameFilter(pack, position)) {
			netaCounter = 0;

			if (!this.isProVersion() && !processQuery.isFreeFilter(pack, position)) {

				sendGAEvent("Process", "BuyButton", "Filter");
				startPaidSystem();

			}

			// REFRESH FILTER IN THE SCREEN
			else {

				sendGAEvent("Filter", pack.name(), String.valueOf(position));

				// UPDATE THE ICON WITH VISUAL FEEDBACK
				processController.setSelectedFilter(pack, position);

				// REFRESH AFTER SELECTION
				processQuery.setFilterAndExecute(mImageView, pack, position);

				processQuery.updateFilterTransparencyBar();

			}
		}else{
			makeNeta();
		}
	}

	@Override
	public void onClickBlur(BlurPackList.BLURPACK pack, int position) {

		if (!processQuery.isSameBlur(pack, position)) {

			netaCounter = 0;

			if (!this.isProVersion() && !processQuery.isFreeBlur(pack, position)) {

				sendGAEvent("Process", "BuyButton", "Blur");
				startPaidSystem();
			}

			// REFRESH BLUR IN THE SCREEN
			else {

				sendGAEvent("Blur", pack.name(), String.valueOf(position));

				// UPDATE THE ICON WITH VISUAL FEEDBACK (ONLY IF IS PREPARED)
				if (processQuery.isPreparedBlur(pack)) {

					processController.setSelectedBlur(pack, position);

					processQuery.setBlurAndExecute(mImageView, pack, position);

				}

			}

		}else{
			makeNeta();
		}
	}

	@Override
	public void onClickEffect(EffectPackList.EFFECTPACK pack, int position) {
		// Effects have no same-item check, so every tap resets netaCounter and re-applies the
		// effect.
		netaCounter = 0;
		if (!this.isProVersion() && !processQuery.isFreeEffect(pack, position)) {

			sendGAEvent("Process", "BuyButton", "Effect");

			startPaidSystem();

		}

		// REFRESH EFFECT IN THE SCREEN
		else {

			sendGAEvent("Effect", pack.name(), String.valueOf(position));

			// UPDATE THE ICON (ONLY IF IS PREPARED)
			if (processQuery.isPreparedEffect(pack, position)) {

				processController.setSelectedEffect(pack, position);

				processQuery.setEffectAndExecute(mImageView, pack, position);

			}
		}
	}

	@Override
	public void onClickStamp(StampPackList.STAMPPACK pack, int position) {
		netaCounter = 0;
		// CHECKS ACCESS
		if (!this.isProVersion() && !processQuery.isFreeStamp(pack, position)) {

			sendGAEvent("Process", "BuyButton", "Stamp");

			startPaidSystem();
		}

		// ADD THE STAMP TO THE SCREEN
		else {

			sendGAEvent("Stamp", pack.name(), String.valueOf(position));

			// There is no same-item check here, so each tap adds another stamp, including repeats
			// of the same one.
			processQuery.addStamp(pack, position);

			processController.hideMainLayer();

		}
	}

	@Override
	public void onCreatedText(int inColor, int outColor, int outSize, boolean textBold, boolean textItalic, int fontId, Typeface currentTypeface, String text) {

		// SEND GA
		sendGAEvent("Text", "Created");

		// DRAW
		processQuery.addText(inColor, outColor, outSize, textBold, textItalic, fontId, currentTypeface, text);

		// The text is added to the query first, then the entry layer is hidden.
		processController.hideTextLayer();

	}
	
	

	/**
	 * Counts consecutive taps on the already-selected frame, filter or blur. Messages appear on
	 * the 12th, 22nd, 33rd, 44th, 55th and 66th taps. Past 66 nothing more is shown until a
	 * different item resets the counter.
	 */
	private void makeNeta() {
		netaCounter++;
		
		switch (netaCounter) {
		case 12:
			Toast.makeText(context, R.string.neta1, Toast.LENGTH_LONG).show();
			break;
			
		case 22:
			Toast.makeText(context, R.string.neta2, Toast.LENGTH_LONG).show();
			break;
			
		case 33:
			Toast.makeText(context, R.string.neta3, Toast.LENGTH_LONG).show();
			break;
			
		case 44:
			Toast.makeText(context, R.string.neta4, Toast.LENGTH_LONG).show();
			break;
		
		case 55:
			Toast.makeText(context, R.string.neta5, Toast.LENGTH_LONG).show();
			break;
			
		case 66:
			Toast.makeText(context, R.string.neta6, Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
		
	}

}
