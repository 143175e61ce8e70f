/*
 * Runs two capture paths: the system camera app through an intent, and an in-app silent camera
 * whose preview GPUImage renders into a GLSurfaceView added to the given layout. startSilentCamera
 * must run first. It stores the views, opens the back camera and creates the
 * SilentCameraController that the filter, frame and paid setters forward to; stopSilentCamera
 * drops them again. A shot runs from the shot button through the optional timer delay and
 * takePicture to savePicture, which reuses the cameraDegrees and isFrontCamera computed in
 * openCamera.
 */
package com.garvonix.seasoncamera.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.activity.controllers.SilentCameraController;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.frame.FramePackList;
import com.garvonix.seasoncamera.puricamera.PuriCameraFilters;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * The system camera (startCamera) and the silent camera: a live GPUImage preview inside the main
 * screen with the frame and filter pickers of SilentCameraController. A silent shot is filtered,
 * framed, saved to the cache folder and handed to onTakeSilentPhoto.
 */
public class CameraUtils {

    /**
     * Identifies the system camera's result in onActivityResult, through isCameraResponse.
     */
    private static final int CAMERA_REQUEST = 1000;
    public static final int SILENT_CAMERA_PERMISSION_REQUEST = 44999;
    /**
     * The cache file name is fixed, so each silent shot overwrites the previous one.
     */
    private static final String SILENT_PHOTO_FILE = "silent_camera_photo.jpg";

    /**
     * Receives the absolute path of the saved JPEG, called from the camera's picture callback.
     */
    public interface CameraCompleteInterface {
        void onTakeSilentPhoto(String imagePath);
    }

    private Activity activity;
    private CameraCompleteInterface cameraCompleteInterface;

    private SilentCameraController silentCameraController;
    private GPUImage gpuImage;
    private GLSurfaceView glSurfaceView;
    private Camera camera;
    private int cameraId = 0;
    /**
     * Rotation for the preview, recomputed on every openCamera and reused by savePicture, so the
     * saved photo is turned the same way as the preview.
     */
    private int cameraDegrees = 0;
    private boolean isFrontCamera = false;
    private boolean isSilent = true;

    private FrameLayout preview;
    private FrameLayout previewMain;
    private RelativeLayout preview2;
    private ImageView shotProcessBtn;
    private ImageView shotBtn;

    /**
     * isWorking is true between startSilentCamera and stopSilentCamera. isPause stays true after
     * pauseSilentCamera until the next start clears it.
     */
    private boolean isWorking = false;
    private boolean isPause = false;
    /**
     * Seconds before the shot: 0, 3, 5 or 10.
     */
    private int timer = 0;

    public CameraUtils(Activity activity, CameraCompleteInterface cameraCompleteInterface) {
        this.activity = activity;
        this.cameraCompleteInterface = cameraCompleteInterface;
    }

    /**
     * Opens the system camera, which writes the photo to TEMPORAL_CAMERA_PHOTO_FILE in the public
     * Pictures folder. Returns the content Uri of that file.
     */
    public Uri startCamera() {
        // Every capture targets this same file. The caller keeps the returned Uri to read the
        // photo when the CAMERA_REQUEST result arrives.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ImageUtils.TEMPORAL_CAMERA_PHOTO_FILE);
        Uri uri = ShareUtils.getUriFromFile(activity, file);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CAMERA_REQUEST);

        return uri;
    }

    public boolean isCameraResponse(int requestCode) {
        return requestCode == CAMERA_REQUEST;
    }

    /**
     * Without the camera permission it asks for it with request code 44999 and returns; the grant
     * calls this again. isSilent turns the shutter sound off where the device allows it.
     */
    public void startSilentCamera(FrameLayout preview, FrameLayout previewMain, RelativeLayout preview2, ImageView shotProcessBtn, ImageView shotBtn, ImageView changeCamBtn,
                                  int language, boolean isSilent, SilentCameraController.onSilentCameraControllerCallback callback, boolean isPaid) {
        if (!ApplicationUtils.hasPermit(activity, Manifest.permission.CAMERA)) {
            ApplicationUtils.launchPermits(activity, new String[]{Manifest.permission.CAMERA}, SILENT_CAMERA_PERMISSION_REQUEST);
            return;
        }

        // The shot listener, stopSilentCamera and the preview size getters use these views later.
        this.preview = preview;
        this.previewMain = previewMain;
        this.preview2 = preview2;
        this.shotProcessBtn = shotProcessBtn;
        this.shotBtn = shotBtn;
        this.isSilent = isSilent;

        previewMain.setVisibility(View.VISIBLE);
        preview.setVisibility(View.VISIBLE);
        preview2.setVisibility(View.VISIBLE);
        shotBtn.setVisibility(View.VISIBLE);
        shotProcessBtn.setVisibility(View.INVISIBLE);

        // The live picture: the camera preview drawn through GPUImage with the selected filter.
        glSurfaceView = new GLSurfaceView(activity);
        // Index 0 places the GL view beneath any children already in the preview layout.
        preview.addView(glSurfaceView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        gpuImage = new GPUImage(activity);
        gpuImage.setGLSurfaceView(glSurfaceView);

        // Back camera first
        Camera.CameraInfo info = new Camera.CameraInfo();
        // If no camera faces back, id 0 stays selected.
        cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        openCamera();

        // Every start creates a new controller and adds another GL view, while stopSilentCamera
        // destroys one, so starts and stops must alternate.
        silentCameraController = new SilentCameraController(activity, language, callback);
        silentCameraController.setIsPaidVersion(isPaid);
        silentCameraController.loadFrames();
        silentCameraController.loadFilters();

        shotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wait sign stands in for the shot button until the photo is handed on.
                shotBtn.setVisibility(View.INVISIBLE);
                shotProcessBtn.setVisibility(View.VISIBLE);

                // Waits timer seconds on the button's handler. With timer 0 the delay is 0 ms, so
                // the shot is queued rather than taken inside the click.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        takePicture();
                    }
                }, timer * 1000);
            }
        });

        changeCamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseCamera();
                // Cycles through all cameras: with two cameras, 0 becomes 1 and 1 becomes 0. The
                // old camera is released first because a camera can be open only once.
                cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
                openCamera();
            }
        });

        isWorking = true;
        isPause = false;
    }

    private void openCamera() {
        camera = Camera.open(cameraId);
        // Runs on every open, so the sound setting still holds after switching cameras.
        camera.enableShutterSound(!isSilent);

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        isFrontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        // A back sensor at 90 with the display at ROTATION_90 gives (90 - 90 + 360) % 360 = 0. A
        // front sensor at 270 with ROTATION_0 gives (270 + 0) % 360 = 270.
        if (isFrontCamera) {
            cameraDegrees = (info.orientation + degrees) % 360;
        } else {
            cameraDegrees = (info.orientation - degrees + 360) % 360;
        }

        // The front camera is shown mirrored, as a mirror would.
        gpuImage.setUpCamera(camera, cameraDegrees, isFrontCamera, false);
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clearing the preview callback stops frame delivery before the release. Nulling
            // camera afterwards lets takePicture detect the stop.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    private void takePicture() {
        // The camera may have been stopped while the timer ran.
        if (camera == null) {
            return;
        }
        // Only the JPEG callback is set; the shutter and raw callbacks are null. The preview halts
        // after a shot, which is why the failure branch restarts it.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera pictureCamera) {
                String path = savePicture(data);
                if (path == null) {
                    // Back to the live preview for another try.
                    pictureCamera.startPreview();
                    shotProcessBtn.setVisibility(View.INVISIBLE);
                    shotBtn.setVisibility(View.VISIBLE);
                } else {
                    // On success the preview stays halted and the buttons stay swapped; the
                    // receiver decides what happens next.
                    cameraCompleteInterface.onTakeSilentPhoto(path);
                }
            }
        });
    }

    /**
     * Turns the photo as the preview showed it, applies the selected filter and frame, and saves it
     * as a JPEG in the cache folder. Returns its path, or null when the photo cannot be read or
     * saved.
     */
    private String savePicture(byte[] data) {
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            Log.d("CameraUtils", "Cannot decode the photo");
            return null;
        }

        Matrix matrix = new Matrix();
        // The rotation is applied first and the horizontal flip after it, so a front photo is
        // mirrored across its final upright width, matching the mirrored preview.
        matrix.postRotate(cameraDegrees);
        if (isFrontCamera) {
            matrix.postScale(-1, 1);
        }
        Bitmap rotated = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);

        // Filter and frame come from the controller's current selection, read at save time.
        Bitmap filtered = PackSuperClass.executeFilter(activity, rotated,
                PuriCameraFilters.getCameraFilter(activity, silentCameraController.getSelectedFilter()));
        Bitmap result = silentCameraController.insertContentInBitmap(filtered);

        File file = new File(activity.getCacheDir(), SILENT_PHOTO_FILE);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The finally closes the stream even if compress throws. Any exception from
                // opening, writing or closing returns null.
                result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.d("CameraUtils", "Error saving file: " + e.getMessage());
            return null;
        }

        return file.getAbsolutePath();
    }

    /**
     * Self-timer: off, 3, 5 and 10 seconds, then off again.
     */
    public void changeTimer() {
        ImageView timerButton = activity.findViewById(R.id.cameraPreviewTimer);
        // The next value depends on the current one; 10 and any value outside the chain both fall
        // back to off.
        if (timer == 0) {
            timer = 3;
            timerButton.setImageResource(R.drawable.camera_timer_3);
        } else if (timer == 3) {
            timer = 5;
            timerButton.setImageResource(R.drawable.camera_timer_5);
        } else if (timer == 5) {
            timer = 10;
            timerButton.setImageResource(R.drawable.camera_timer_10);
        } else {
            timer = 0;
            timerButton.setImageResource(R.drawable.camera_timer_off);
        }
    }

    public boolean isSilentCameraWorking() {
        return isWorking;
    }

    public void stopSilentCamera() {
        releaseCamera();
        // Requires an earlier startSilentCamera, since preview, glSurfaceView and the controller
        // are all set there.
        preview.removeView(glSurfaceView);
        previewMain.setVisibility(View.INVISIBLE);
        preview.setVisibility(View.INVISIBLE);
        preview2.setVisibility(View.INVISIBLE);
        glSurfaceView = null;
        gpuImage = null;
        silentCameraController.destroy();
        silentCameraController = null;
        isWorking = false;
    }

    /**
     * Stops the camera and remembers to start it again (MainActivity does so in onStart).
     */
    public void pauseSilentCamera() {
        // The flag is set after the stop because stopSilentCamera leaves isPause unchanged; only
        // startSilentCamera clears it.
        stopSilentCamera();
        isPause = true;
    }

    public boolean isPauseCamera() {
        return isPause;
    }

    public void setPaidVersion(boolean isPaid) {
        // This method and the forwarding methods below need a running silent camera; after
        // stopSilentCamera the controller is null.
        silentCameraController.setIsPaidVersion(isPaid);
    }

    public void reloadContent() {
        silentCameraController.reloadContent();
    }

    public void setSelectedFrame(FramePackList.FRAMEPACK framePack, int position) {
        silentCameraController.setSelectedFrame(framePack, position);
    }

    public void setCameraFilter(int id) {
        silentCameraController.setSelectedFilter(id);
        // The controller keeps the id for savePicture while GPUImage shows the same filter live,
        // so the preview and the saved photo match.
        gpuImage.setFilter(PuriCameraFilters.getCameraFilter(activity, id));
    }

    public int getPreviewWidth() {
        // Stays zero until the preview layout has been measured.
        return preview.getWidth();
    }

    public int getPreviewHeight() {
        return preview.getHeight();
    }
}
