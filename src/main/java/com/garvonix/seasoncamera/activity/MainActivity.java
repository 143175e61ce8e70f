/*
 * Start screen of the app: it takes an image from the system camera, the in-app silent camera, the
 * gallery or another app's share, and sends it through the resize, process and finish screens,
 * each started for a result. The field cameraSaveFile carries the image between these steps and
 * must be set before startResizeProcess runs. Purchase state decides whether the banner, the buy
 * button and the interstitial appear. The interstitial is armed when the finish screen returns and
 * shown in onResume. Permission requests use literal request codes, and onRequestPermissionsResult
 * resumes each action once the permission is granted.
 */
package com.garvonix.seasoncamera.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.activity.controllers.SilentCameraController;
import com.garvonix.seasoncamera.activity.views.ConfirmDialog;
import com.garvonix.seasoncamera.activity.views.OtherAppsDialog;
import com.garvonix.seasoncamera.activity.views.SettingDialog;
import com.garvonix.seasoncamera.googleServices.AdSense;
import com.garvonix.seasoncamera.googleServices.Analytics;
import com.garvonix.seasoncamera.googleServices.InApp;
import com.garvonix.seasoncamera.process.frame.FramePackList;
import com.garvonix.seasoncamera.process.query.ProcessQueryObject;
import com.garvonix.seasoncamera.process.util.PhotoLoadUtils;
import com.garvonix.seasoncamera.puricamera.PuriCameraFilters;
import com.garvonix.seasoncamera.util.ApplicationUtils;
import com.garvonix.seasoncamera.util.ArchiveUtils;
import com.garvonix.seasoncamera.util.CameraUtils;
import com.garvonix.seasoncamera.util.FileUtils;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.LanguageSettings;
import com.garvonix.seasoncamera.util.ShareUtils;
import com.garvonix.seasoncamera.util.VersionSettings;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.tenjin.android.TenjinSDK;

import java.io.File;

/**
 * Receives the silent camera's photo, frame and filter callbacks, so one instance both drives
 * CameraUtils and reacts to it.
 */
public class MainActivity extends AbstractActivity implements CameraUtils.CameraCompleteInterface, SilentCameraController.onSilentCameraControllerCallback {
    /**
     * Null until onCreate builds it, which is why onStart, onStop and reloadAfterBuyPro check it
     * before use.
     */
    CameraUtils cameraUtils;
    /**
     * Makes the low-space check run at most once per instance, whether it is reached directly in
     * onCreate or after the storage permission is granted.
     */
    boolean isCheckedMemory = false;
    /**
     * Set only when the finish screen returns OK, and cleared at the start of every
     * onActivityResult and again once the ad is shown.
     */
    boolean showInterstitial = false;
    /**
     * The image the resize step opens; every route into startResizeProcess sets it first, and
     * startCamera's return value also lands here.
     */
    private Uri cameraSaveFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        VersionSettings.saveVersion(getBaseContext());

        loadLanguage();

        // Creates the app folder before any step writes or deletes files under it.
        ArchiveUtils.createAppFolder();

        sendGAPage(Analytics.AD_START_PAGE);

        // The ad SDK is started for all three ad units before loadInterstitial, so the
        // interstitial can be fetched straight away.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.INTERSTITIAL);
        IntegrationHelper.validateIntegration(this);
        loadInterstitial();

        //DISCOUNT
        ApplicationUtils.setFirstDiscountDay(this);
        // setFirstDiscountDay runs just before this, so insideDiscountPeriod has a start day to
        // measure from; the answer picks the discounted or the plain buy-button image.
        if (ApplicationUtils.insideDiscountPeriod(this)) {
            ImageView buttonBuyVersionPro = (ImageView) findViewById(R.id.buyProVersionId);
            buttonBuyVersionPro.setImageResource(R.drawable.main_button_pro_discount30);
        } else {
            ImageView buttonBuyVersionPro = (ImageView) findViewById(R.id.buyProVersionId);
            buttonBuyVersionPro.setImageResource(R.drawable.main_button_pro);
        }

        //Camera utilities
        cameraUtils = new CameraUtils(this, this);

        //Load Purchases
        loadInApp(new InApp.AppInterface() {
            @Override
            public void onError(String error, String message) {
                // A failed purchase lookup is treated as a free user, so the banner is still
                // shown.
                showPublicity(findViewById(R.id.bannerContainer), AdSense.AD_START_PAGE);
            }

            @Override
            public void onComplete() {
                // A confirmed pro user gets the banner and the buy button hidden through
                // reloadAfterBuyPro; everyone else gets the banner.
                if (isRealProVersion()) {
                    reloadAfterBuyPro();
                } else {
                    showPublicity(findViewById(R.id.bannerContainer), AdSense.AD_START_PAGE);
                }
            }
        });

        // Without storage permission the low-space check waits for the grant under request code
        // 10110001; if that request is denied, the activity closes.
        if (!ApplicationUtils.hasPermit(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ApplicationUtils.launchPermits(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10110001);
        } else {
            if (!isCheckedMemory) {
                isCheckedMemory = true;
                checkLowMemory();
            }
        }

        associateButtons();

        // Runs last, after the buttons are wired, because it may leave this screen at once for the
        // resize step.
        checkFromOtherApp();
    }

    /**
     * Wires each main-screen button; the camera and album buttons first check their permission and
     * otherwise request it, leaving the action to onRequestPermissionsResult.
     */
    private void associateButtons() {
        ImageView cameraTimerButton = findViewById(R.id.cameraPreviewTimer);
        cameraTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGAEvent("Main", "Deco Camera", "Timer");

                cameraUtils.changeTimer();
            }
        });

        //BUY PRO
        ImageView buttonBuyVersionPro = findViewById(R.id.buyProVersionId);
        buttonBuyVersionPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGAEvent("Main", "BuyButton", "Open");

                showBuyDialog();
            }
        });

        //OTHER APPLICATIONS
        ImageView buttonOtherApps = findViewById(R.id.otherAppsButton);
        buttonOtherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGAEvent("Main", "Other Apps Button");
                new OtherAppsDialog(activity, true).show();
            }
        });

        //SETTING
        ImageView buttonSetting = findViewById(R.id.mainActivitySettingButtonId);
        buttonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGAEvent("Main", "Setting");

                showSettingDialog();
            }
        });

        //Camera CONTROLS
        ImageView buttonCamera = findViewById(R.id.cameraButtonId);
        buttonCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Main Activity", "Start Camera");
                // On a missing camera permission the request uses code 11999, whose grant starts
                // the camera from onRequestPermissionsResult.
                if (ApplicationUtils.hasPermit(activity, Manifest.permission.CAMERA)) {
                    Log.d("Main Activity", "Start Camera > PERMITED");
                    sendGAEvent("Main", "Camera", "Normal");

                    // The returned Uri is kept so the later camera result in onActivityResult,
                    // matched by isCameraResponse, has its target.
                    cameraSaveFile = cameraUtils.startCamera();
                } else {
                    Log.d("Main Activity", "Start Camera > ASK FOR PERMITS");
                    ApplicationUtils.launchPermits(activity, new String[]{Manifest.permission.CAMERA}, 11999);
                }
            }
        });

        //Camera SILENT
        ImageView buttonCameraSilent = findViewById(R.id.cameraButtonSilentId);
        buttonCameraSilent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGAEvent("Main", "Deco Camera", "Start");

                // Passes the preview containers, the shot and switch buttons, the language, this
                // activity as callback and the pro flag, which decides what frames and filters the
                // camera offers.
                cameraUtils.startSilentCamera((FrameLayout) findViewById(R.id.cameraPreviewImageView), (FrameLayout) findViewById(R.id.cameraPreviewImageViewMain), (RelativeLayout) findViewById(R.id.cameraPreviewImageView2),
                        (ImageView) findViewById(R.id.cameraPreviewShotProcessButton), (ImageView) findViewById(R.id.cameraPreviewShotButton), (ImageView) findViewById(R.id.cameraPreviewChangeButton), language, true, MainActivity.this, isProVersion());
            }
        });

        //SELECT FROM ALBUM
        ImageView buttonOpenImage = findViewById(R.id.mainActivitySelectFromAlbumId);
        buttonOpenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read permission is requested under code 1111222; a grant opens the picker from
                // onRequestPermissionsResult.
                if (!ApplicationUtils.hasPermit(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ApplicationUtils.launchPermits(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1111222);
                } else {
                    sendGAEvent("Main", "Album");

                    // The chosen image returns through onActivityResult under
                    // ImageUtils.SELECT_IMAGE_REQUEST.
                    ImageUtils.launchSelectImage(activity, getResources().getString(R.string.mainActivityImageSelectTitle));
                }
            }
        });
    }

    private void RefreshTextUI(String locale) {
        // Below API 24 the button drawables are reloaded from resources for the new locale and the
        // activity is recreated. On API 24 and above the activity is restarted instead.
        if (Build.VERSION.SDK_INT < 24) {
            Resources res = ApplicationUtils.getResourcesForLanguage(context, locale);

            ImageView buttonBuyVersionPro = findViewById(R.id.buyProVersionId);
            buttonBuyVersionPro.setBackground(res.getDrawable(R.drawable.main_button_pro));

            ImageView buttonSetting = findViewById(R.id.mainActivitySettingButtonId);
            buttonSetting.setBackground(res.getDrawable(R.drawable.main_button_setting));

            ImageView buttonCamera = findViewById(R.id.cameraButtonId);
            buttonCamera.setBackground(res.getDrawable(R.drawable.main_button_camera));

            ImageView buttonCameraSilent = findViewById(R.id.cameraButtonSilentId);
            buttonCameraSilent.setBackground(res.getDrawable(R.drawable.main_button_camera_silent));

            ImageView buttonOpenImage = findViewById(R.id.mainActivitySelectFromAlbumId);
            buttonOpenImage.setBackground(res.getDrawable(R.drawable.main_button_album));
            recreate();
        } else {
            // A fresh instance runs onCreate again, which calls loadLanguage, so the new language
            // takes effect there; finish removes the old instance from the back stack.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Acts only on an ACTION_SEND intent whose MIME type starts with "image/", for example
     * "image/jpeg" with an EXTRA_STREAM Uri; any other action, a null type, a non-image type or a
     * missing stream does nothing.
     */
    private void checkFromOtherApp() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                if (imageUri != null) {
                    // The shared content Uri is resolved to a file path and checked as an image; a
                    // failed check shows a toast and returns without starting a resize.
                    String filename = FileUtils.getPath(this, imageUri);
                    if (!PhotoLoadUtils.isValidImage(filename)) {
                        Toast.makeText(this, getResources().getText(R.string.errorLoadFile), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The plain path is wrapped in a Uri so startResizeProcess can send it on
                    // through cameraSaveFile.toString().
                    cameraSaveFile = Uri.parse(filename);
                    startResizeProcess(filename);
                }
            }
        }
    }

    /**
     * Sends cameraSaveFile, as a string, to ResizeActivity under imageFilePathParam.
     */
    private void startResizeProcess(String filename) {
        Log.d("MainActivity", "START RESIZE WITH FILE: " + cameraSaveFile.toString());

        // Clears any temporary resize file left from an earlier run before a new resize starts.
        ArchiveUtils.deleteFile(Environment.getExternalStorageDirectory() + ImageUtils.TEMPORAL_PHOTO_RESIZE_FILE);

        Intent intent = new Intent(this, ResizeActivity.class);

        // The banner is torn down before leaving; onActivityResult shows it again for non-pro
        // users.
        destroyPublicity();

        intent.putExtra(ApplicationUtils.imageFilePathParam, cameraSaveFile.toString());
        // The result comes back to onActivityResult under RESIZE_ACTIVITY.
        startActivityForResult(intent, ApplicationUtils.RESIZE_ACTIVITY);
    }

    private void showSettingDialog() {
        // On save, the locale is applied and the language index stored before RefreshTextUI,
        // because that call recreates or restarts the activity; cancel changes nothing.
        SettingDialog dialog = new SettingDialog(this, true, new SettingDialog.DialogCallBackInterface() {
            @Override
            public void save(int language) {
                ApplicationUtils.setLocale(context, LanguageSettings.getLanguageLocaleString(language));
                LanguageSettings.saveLanguage(context, language);
                RefreshTextUI(LanguageSettings.getLanguageLocaleString(language));
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the silent preview is running closes the preview and clears the frame
        // overlay, and returns true so the activity itself stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && cameraUtils.isSilentCameraWorking()) {
            cameraUtils.stopSilentCamera();
            ImageView frameOverlay = (ImageView) findViewById(R.id.cameraPreviewFrame);
            frameOverlay.setImageBitmap(null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared on every result, so only the finish-screen branch below can leave the
        // interstitial armed.
        showInterstitial = false;

        // A successful resize hands its temporary image, read from "imageTemporal", to the process
        // screen.
        if (requestCode == ApplicationUtils.RESIZE_ACTIVITY && resultCode == RESULT_OK) {
            String imageFilePath = data.getStringExtra("imageTemporal");
            Log.d("MainActivity", "START RESIZE WITH FILE: " + imageFilePath);
            Intent intent = new Intent(this, ProcessActivity.class);
            intent.putExtra(ApplicationUtils.imageFilePathParam, imageFilePath);
            startActivityForResult(intent, ApplicationUtils.PROCESS_ACTIVITY);
        } else if (requestCode == ApplicationUtils.PROCESS_ACTIVITY) {
            // Checked whatever the result code: a finished paid edit by a non-pro user forces pro
            // locally and updates the screen at once.
            if (data != null && !isProVersion() && data.getBooleanExtra(ApplicationUtils.paidVerFinishParam, false)) {
                inApp.forceProVersion(true);
                reloadAfterBuyPro();
            }

            // A successful process opens the finish screen, passing the saved gallery path under
            // both keys it reads.
            if (resultCode == RESULT_OK) {
                Log.d("MainActivity", "START FINISH WITH FILE: " + data.getStringExtra("imageFileGalery"));
                Intent intent = new Intent(this, FinishActivity.class);
                intent.putExtra("imageTemporal", data.getStringExtra("imageFileGalery"));
                intent.putExtra("imageFileGalery", data.getStringExtra("imageFileGalery"));
                startActivityForResult(intent, ApplicationUtils.FINISH_ACTIVITY);
            } else if (!isRealProVersion()) {
                showPublicity(findViewById(R.id.bannerContainer), AdSense.AD_START_PAGE);
            }
        } else if (requestCode == ApplicationUtils.FINISH_ACTIVITY && resultCode == RESULT_OK) {
            Log.d("MainActivity", "Interstitial Return to main from finish");
            if (!isRealProVersion()) {
                showPublicity(findViewById(R.id.bannerContainer), AdSense.AD_START_PAGE);
            }
            // onActivityResult runs before onResume, so the onResume that follows this return sees
            // the flag and shows the interstitial.
            showInterstitial = true;
        } else if (cameraUtils.isCameraResponse(requestCode) && resultCode == RESULT_OK) {
            // The camera wrote to a fixed temporary name in the public Pictures folder; that file
            // is turned into a shareable Uri through ShareUtils.
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(path.getAbsolutePath(), ImageUtils.TEMPORAL_CAMERA_PHOTO_FILE);
            String cameraFile = ShareUtils.getUriFromFile(activity, file).toString();
            Log.d("MainActivity", "Get Image from camera: " + cameraFile);
            // Set again here, as the screen may have been made anew while the camera was open.
            cameraSaveFile = Uri.parse(cameraFile);
            //Call starts Resize Process
            startResizeProcess(cameraFile);
        } else {
            // An album pick is copied and resized into a temporary file whose path becomes
            // cameraSaveFile; a failed copy shows a toast and leaves the user on this screen.
            if (requestCode == ImageUtils.SELECT_IMAGE_REQUEST && resultCode == RESULT_OK) {
                //Get Album Image
                String absolutePath = ImageUtils.getImagePathFromIntent(context, data);
                Log.d("MainActivity", "Get Image from album: " + absolutePath);
                if (absolutePath != "") {
                    try {
                        String copyIntoTempFile = ImageUtils.copyResizeImage(context, absolutePath);
                        cameraSaveFile = Uri.parse(copyIntoTempFile);
                        //Call starts Resize Process
                        startResizeProcess("");
                    } catch (Exception e) {
                        Log.e("MainActivity", "Cannot read file: " + e.getMessage());
                        Toast.makeText(this, R.string.errorLoadFile, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (!isRealProVersion()) {
                showPublicity(findViewById(R.id.bannerContainer), AdSense.AD_START_PAGE);
            }
            // Only this last branch passes the result on to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows an information dialog, whose buttons do nothing, when ArchiveUtils.getFreeSpace
     * reports less than 16000000.
     */
    private void checkLowMemory() {
        Log.d("MainActivity", ArchiveUtils.getFreeSpace().toString());
        if (ArchiveUtils.getFreeSpace() < 16000000L) {
            ConfirmDialog dialog = new ConfirmDialog(this, true, new ConfirmDialog.onDialogCallBackInterface() {
                @Override
                public void accept() {

                }

                @Override
                public void cancel() {

                }
            }, getResources().getText(R.string.lowDiskDialogTitle), getResources().getText(R.string.lowMemoryDialogMessage), getResources().getText(R.string.positiveButton), null);

            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connects the attribution SDK on every resume.
        TenjinSDK tenjin = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY"); // API Key goes here
        tenjin.connect();

        Log.d("MainActivity", "ON RESUME");

        // All three conditions are needed: the flag, a non-pro user and a loaded ad. The flag is
        // cleared once the ad is shown, so it is shown once per return from the finish screen.
        if (showInterstitial) {
            // Shown only when the user is not really pro and an interstitial has loaded; otherwise
            // the flag stays set for a later resume.
            if (!isRealProVersion() && IronSource.isInterstitialReady()) {
                Log.e("MainActivity", "Interstitial SHOW");
                showInterstitial = false;
                IronSource.showInterstitial("DefaultInterstitial");
            } else {
                Log.e("MainActivity", "Interstitial NO READY");
            }
        }
    }

    @Override
    public void reloadAfterBuyPro() {
        hidePublicity(findViewById(R.id.bannerContainer));

        ImageView buttonBuyVersionPro = findViewById(R.id.buyProVersionId);
        buttonBuyVersionPro.setVisibility(View.GONE);

        if (cameraUtils != null) {
            if (cameraUtils.isSilentCameraWorking()) {
                cameraUtils.setPaidVersion(true);
                cameraUtils.reloadContent();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("MainActivity", "ON START");

        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        // A silent camera paused in onStop is rebuilt here with the current views, language and
        // pro flag.
        if (cameraUtils != null) {
            if (cameraUtils.isPauseCamera()) {
                cameraUtils.startSilentCamera((FrameLayout) findViewById(R.id.cameraPreviewImageView), (FrameLayout) findViewById(R.id.cameraPreviewImageViewMain), (RelativeLayout) findViewById(R.id.cameraPreviewImageView2),
                        (ImageView) findViewById(R.id.cameraPreviewShotProcessButton), (ImageView) findViewById(R.id.cameraPreviewShotButton), (ImageView) findViewById(R.id.cameraPreviewChangeButton), language, true, this, isProVersion());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("MainActivity", "ON STOP");

        GoogleAnalytics.getInstance(this).reportActivityStop(this);

        // Pausing rather than stopping lets onStart pick the camera back up; the overlay is
        // cleared so no stale frame stays on screen.
        if (cameraUtils != null) {
            if (cameraUtils.isSilentCameraWorking()) {
                ImageView frameOverlay = (ImageView) findViewById(R.id.cameraPreviewFrame);
                frameOverlay.setImageBitmap(null);
                cameraUtils.pauseSilentCamera();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("MainActivity", "ON PAUSE");
    }

    // process permissions request responses
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Each code matches a request made elsewhere in this activity; only the first grant result
        // is checked, and an empty array, as from a cancelled request, counts as a denial.
        if (requestCode == 11999) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                cameraSaveFile = cameraUtils.startCamera();

            } else {
                Toast.makeText(this, R.string.errorPermitsGalleryMainError, Toast.LENGTH_SHORT).show();
            }
        }

        // The silent camera's own request code from CameraUtils; a grant starts the preview with
        // the same views as the silent-camera button.
        if (requestCode == CameraUtils.SILENT_CAMERA_PERMISSION_REQUEST) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                cameraUtils.startSilentCamera((FrameLayout) findViewById(R.id.cameraPreviewImageView), (FrameLayout) findViewById(R.id.cameraPreviewImageViewMain), (RelativeLayout) findViewById(R.id.cameraPreviewImageView2),
                        (ImageView) findViewById(R.id.cameraPreviewShotProcessButton), (ImageView) findViewById(R.id.cameraPreviewShotButton), (ImageView) findViewById(R.id.cameraPreviewChangeButton), language, true, this, isProVersion());
            } else {
                Toast.makeText(this, R.string.errorPermitsSilentCameraError, Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 1111222) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                ImageUtils.launchSelectImage(activity, getResources().getString(R.string.mainActivityImageSelectTitle));

            } else {
                Toast.makeText(this, R.string.errorPermitsGalleryError, Toast.LENGTH_SHORT).show();
            }
        }

        // Storage denial is final: both dialog buttons close the activity.
        if (requestCode == 10110001) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (!isCheckedMemory) {
                    isCheckedMemory = true;
                    checkLowMemory();
                }
            } else {
                ConfirmDialog dialog = new ConfirmDialog(this, false, new ConfirmDialog.onDialogCallBackInterface() {
                    @Override
                    public void accept() {
                        finish();
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                }, getText(R.string.errorPermitsMainErrorTitle), getText(R.string.errorPermitsMainError), getText(R.string.dialogOkButton), null);
                dialog.show();
            }
        }
    }

    @Override
    public void onTakeSilentPhoto(String imagePath) {
        cameraUtils.stopSilentCamera();
        ImageView frameOverlay = (ImageView) findViewById(R.id.cameraPreviewFrame);
        frameOverlay.setImageBitmap(null);
        // startResizeProcess reads the image from cameraSaveFile
        if (imagePath != null) {
            // A null path starts no resize.
            cameraSaveFile = Uri.parse(imagePath);
            startResizeProcess(imagePath);
        }
    }

    @Override
    public void onClickFrame(FramePackList.FRAMEPACK framePack, int position) {
        ImageUtils.ASPECT_RATIO aspectRatio = ImageUtils.ASPECT_RATIO.ASPECT_RATIO_1_7;
        ImageUtils.TRIM trim = ImageUtils.TRIM.TRIM_VERTICAL;

        if (!ProcessQueryObject.isFreeFrameStatic(framePack, position) && !isProVersion()) {
            showBuyDialog();
        } else {
            cameraUtils.setSelectedFrame(framePack, position);
            sendGAEvent("FrameCamera", framePack.name(), String.valueOf(position));

            ImageView frameOverlay = (ImageView) findViewById(R.id.cameraPreviewFrame);

            // Position 0 removes the overlay; any other position sizes the overlay to the preview
            // height and draws the frame bitmap at the preview's width and height.
            if (position == 0) {
                frameOverlay.setImageBitmap(null);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cameraUtils.getPreviewHeight());
                frameOverlay.setLayoutParams(params);
                frameOverlay.setImageBitmap(new FramePackList().getFrame(activity, framePack, position, cameraUtils.getPreviewWidth(), cameraUtils.getPreviewHeight(), aspectRatio, trim));
            }
        }
    }

    @Override
    public void onClickFilter(int position) {
        if (position != 0 && (new PuriCameraFilters()).isPaid(position) && !isProVersion()) {
            showBuyDialog();
        } else {
            cameraUtils.setCameraFilter(position);
        }
    }
}
