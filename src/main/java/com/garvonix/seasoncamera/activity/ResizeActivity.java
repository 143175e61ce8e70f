/*
 * Lets the user place an image under a fixed crop frame, rotate and mirror it, choose a vertical,
 * horizontal or square frame and a background colour, then returns a cropped, scaled copy to the
 * caller. onCreate loads the image named by the intent extra into an ImageView, wraps it in a
 * PhotoViewAttacher and wires the buttons. onStart builds the exit dialog once and draws the
 * starting frame only on the first start. The Next handler reads the frame's layout geometry,
 * crops the attacher's visible bitmap, scales it, saves it and finishes with RESULT_OK and the
 * saved URI under "imageTemporal". Accepting the exit dialog finishes with RESULT_CANCELED, and
 * processingFlag locks every editing button once saving begins.
 */
package com.garvonix.seasoncamera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.activity.views.ConfirmDialog;
import com.garvonix.seasoncamera.util.ApplicationUtils;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.ImageUtils.ASPECT_RATIO;
import com.garvonix.seasoncamera.util.ImageUtils.TRIM;
import com.garvonix.seasoncamera.util.LanguageSettings;
import com.garvonix.seasoncamera.util.TutorialSettings;
import com.pavelsikun.vintagechroma.ChromaDialog;
import com.pavelsikun.vintagechroma.IndicatorMode;
import com.pavelsikun.vintagechroma.OnColorSelectedListener;
import com.pavelsikun.vintagechroma.colormode.ColorMode;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ResizeActivity extends AppCompatActivity {

    /**
     * Created on the first onStart and reused after that; clearActivityMemory sets it back to
     * null.
     */
    ConfirmDialog confirmDialog = null;
    /**
     * Running angle in degrees, raised by 45 on each rotate tap and never wrapped, so eight taps
     * give 360.
     */
    private int rotation = 0;
    /**
     * Each flip flag tracks the view's current mirror state and is read again at save time to
     * build the crop matrix.
     */
    private boolean flipUp = false;
    private boolean flipLeft = false;
    ImageView mImageView;
    PhotoViewAttacher mAttacher;

    /**
     * Keeps the frame from being reset to vertical when the activity restarts after going to the
     * background.
     */
    private boolean isStarted = false;
    /**
     * Set once saving starts and never cleared, because the activity finishes right after; every
     * editing handler returns early while it is set.
     */
    private boolean processingFlag = false;
    private ASPECT_RATIO aspectRatio = ASPECT_RATIO.ASPECT_RATIO_1_7;
    /**
     * Current frame shape; only drawLimitImage writes it, and the trim buttons compare against it
     * to skip redundant redraws.
     */
    private TRIM trimType = TRIM.TRIM_VERTICAL;

    /**
     * Self-reference used by the save path and the error toast; cleared in clearActivityMemory.
     */
    private Activity activity;

    @Override
    protected void onStart() {
        this.activity = this;

        // The null check stops each restart from building a second dialog.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, true, new ConfirmDialog.onDialogCallBackInterface() {
                @Override
                public void accept() {
                    // Releases the attacher and views before closing.
                    clearActivityMemory();
                    // No result data is attached, so the caller gets nothing back on cancel.
                    setResult(RESULT_CANCELED, null);
                    finish();
                }

                @Override
                public void cancel() {
                }
            }, this.getResources().getText(R.string.resizeConfirmDialogTitle),
                    this.getResources().getText(R.string.resizeConfirmDialogText),
                    this.getResources().getText(R.string.positiveButton),
                    this.getResources().getText(R.string.negativeButton));
        }

        // Re-read on every start, unlike the frame, which is drawn only once.
        this.aspectRatio = ImageUtils.getAspectRatio(this);

        if (!this.isStarted) {
            this.drawLimitImage(ImageUtils.TRIM.TRIM_VERTICAL);
        }
        this.isStarted = true;
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resize);

        this.loadLanguage();

        this.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Image loading, the attacher and all button wiring happen only when the path extra is
        // present; without it mAttacher stays null and no buttons respond.
        if (this.getIntent().hasExtra(ApplicationUtils.imageFilePathParam)) {
            String imageFile = this.getIntent().getStringExtra(ApplicationUtils.imageFilePathParam);

            Log.d("ResizeActivity", "Load File: " + imageFile);

            this.mImageView = (ImageView) findViewById(R.id.resizeActivityPreviewImage);

            // An orientation-corrected bitmap is preferred; if none comes back, the path is handed
            // to the view as a URI instead.
            Bitmap bitmap = ImageUtils.getCorrectlyOrientedImage(this, imageFile);
            if (bitmap != null) {
                Log.d("ResizeActivity", "Loading corrected bitmap");
                this.mImageView.setImageBitmap(bitmap);
            } else {
                this.mImageView.setImageURI(Uri.parse(imageFile));
            }

            this.mAttacher = new PhotoViewAttacher(this.mImageView);
            // Lets the user zoom out to half the fitted scale.
            this.mAttacher.setMinimumScale(0.5f);

            this.associateButtons();

            Log.d("ResizeActivity", "Load the file: " + imageFile);

            // The tutorial overlay stays visible only on the first visit, which records that it
            // was shown; later visits hide it at once.
            if (!TutorialSettings.showedTutorialResize(this)) {
                TutorialSettings.setTutorialResize(this);
            } else {
                findViewById(R.id.resizeTutorial).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the saved language, or for the system setting the language code derived from the
     * current locale.
     */
    protected void loadLanguage() {
        int language = LanguageSettings.loadLanguage(this);

        if (language == LanguageSettings.LANG_SYSTEM) {
            LanguageSettings.applyLocale(LanguageSettings.getLanguageCodeFromLocale(this, LanguageSettings.getCurrentLocale(this)));
        } else {
            LanguageSettings.applyLocale(language);
        }
    }

    /**
     * Wires the screen's controls; apart from the tutorial overlay, each handler first checks
     * processingFlag so nothing changes during a save.
     */
    private void associateButtons() {
        findViewById(R.id.resizeTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.resizeTutorial).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.resizeBackButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (processingFlag) {
                    return;
                }
                if (!confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
            }
        });

        findViewById(R.id.resizeRotateButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (processingFlag) {
                    return;
                }
                // setRotationTo takes an absolute angle, so the running total is passed rather
                // than the 45-degree step.
                rotation += 45;
                mAttacher.setRotationTo(rotation);
            }
        });

        findViewById(R.id.resizeChangeBGId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (processingFlag) {
                    return;
                }
                // The picker starts on black in RGB mode with decimal readouts; the chosen colour
                // becomes the ImageView background.
                new ChromaDialog.Builder().initialColor(Color.BLACK).colorMode(ColorMode.RGB)
                        .indicatorMode(IndicatorMode.DECIMAL).onColorSelected(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        mImageView.setBackgroundColor(color);
                    }
                }).create().show(getSupportFragmentManager(), "ChromaDialog");
            }
        });

        findViewById(R.id.resizeButtonTrimVertical).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (processingFlag) {
                    return;
                }
                // Redraws only when the shape changes; the selected button gets its "_normal_en"
                // icon and the other two get their plain icons.
                if (trimType != TRIM.TRIM_VERTICAL) {
                    drawLimitImage(TRIM.TRIM_VERTICAL);
                    ((ImageButton) findViewById(R.id.resizeButtonTrimVertical)).setImageResource(R.drawable.resize_button_bottom_left_normal_en);
                    ((ImageButton) findViewById(R.id.resizeButtonTrimSquare)).setImageResource(R.drawable.resize_button_bottom_center);
                    ((ImageButton) findViewById(R.id.resizeButtonTrimHorizontal)).setImageResource(R.drawable.resize_button_bottom_right);
                }
            }
        });

        findViewById(R.id.resizeButtonTrimHorizontal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (processingFlag) {
                    return;
                }
                if (trimType != TRIM.TRIM_HORIZONTAL) {
                    drawLimitImage(TRIM.TRIM_HORIZONTAL);
                    ((ImageButton) findViewById(R.id.resizeButtonTrimVertical)).setImageResource(R.drawable.resize_button_bottom_left);
                    ((ImageButton) findViewById(R.id.resizeButtonTrimSquare)).setImageResource(R.drawable.resize_button_bottom_center);
                    ((ImageButton) findViewById(R.id.resizeButtonTrimHorizontal)).setImageResource(R.drawable.resize_button_bottom_right_normal_en);
                }
            }
        });

        findViewById(R.id.resizeButtonTrimSquare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (processingFlag) {
                    return;
                }
                if (trimType != TRIM.TRIM_SQUARE) {
                    drawLimitImage(TRIM.TRIM_SQUARE);
                    ((ImageButton) findViewById(R.id.resizeButtonTrimVertical)).setImageResource(R.drawable.resize_button_bottom_left);
                    ((ImageButton) findViewById(R.id.resizeButtonTrimSquare)).setImageResource(R.drawable.resize_button_bottom_center_normal_en);
                    ((ImageButton) findViewById(R.id.resizeButtonTrimHorizontal)).setImageResource(R.drawable.resize_button_bottom_right);
                }
            }
        });

        findViewById(R.id.resizeMirrorLeftButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (processingFlag) {
                    return;
                }
                // Display mirroring uses the view's X scale; the flag flips after the icon and
                // scale are set, so the next tap undoes it.
                if (flipLeft) {
                    ((ImageButton) findViewById(R.id.resizeMirrorLeftButtonId)).setImageResource(R.drawable.resize_button_top_mirrorleft);
                    mImageView.setScaleX(1);
                } else {
                    ((ImageButton) findViewById(R.id.resizeMirrorLeftButtonId)).setImageResource(R.drawable.resize_top_mirror_left_en);
                    mImageView.setScaleX(-1);
                }
                flipLeft = !flipLeft;
            }
        });

        findViewById(R.id.resizeMirrorUpButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (processingFlag) {
                    return;
                }
                // Same toggle as the left mirror, applied to the Y scale.
                if (flipUp) {
                    ((ImageButton) findViewById(R.id.resizeMirrorUpButtonId)).setImageResource(R.drawable.resize_button_top_mirrorup);
                    mImageView.setScaleY(1);
                } else {
                    ((ImageButton) findViewById(R.id.resizeMirrorUpButtonId)).setImageResource(R.drawable.resize_top_mirror_up_en);
                    mImageView.setScaleY(-1);
                }
                flipUp = !flipUp;
            }
        });

        findViewById(R.id.resizeNextButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (processingFlag) {
                    return;
                }

                (findViewById(R.id.resizeProgress)).setVisibility(View.VISIBLE);
                Log.d("ResizeActivity", "Show Progress dialog");

                int marginTop, marginLeft, cropW, cropH;

                // The top and left spacer sizes give the frame's offset inside the visible area,
                // and the frame image size gives the crop size; for example top 200, left 40 and a
                // 1000x1400 frame crop x 40..1040 and y 200..1600.
                marginTop = (findViewById(R.id.resizeTrimLayoutTop)).getHeight();
                marginLeft = (findViewById(R.id.resizeTrimLayoutLeft)).getWidth();

                cropW = (findViewById(R.id.resizeTrimImage)).getWidth();
                cropH = (findViewById(R.id.resizeTrimImage)).getHeight();

                Log.d("ResizeActivity", "margin: TOP:" + marginTop + " - LEFT:" + marginLeft + " - WIDTH:" + cropW + " - HEIGHT:" + cropH);

                // Mirroring is rebuilt here as a matrix with -1 on each flipped axis and applied
                // to the cropped pixels.
                Matrix matrix = new Matrix();

                float sY = 1;
                if (flipUp) {
                    sY = -1;
                }
                float sX = 1;
                if (flipLeft) {
                    sX = -1;
                }

                matrix.preScale(sX, sY);

                // Without an attacher there is nothing to crop, so an error toast is shown and the
                // progress view hidden; processingFlag stays false, so the buttons still respond.
                if (mAttacher == null) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, R.string.errorGetImageData, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    (findViewById(R.id.resizeProgress)).setVisibility(View.INVISIBLE);
                    return;
                }

                // Set before the slow crop, scale and save so repeated taps are ignored.
                processingFlag = true;

                // The filter flag smooths the result when the flip matrix is applied during the
                // crop.
                Bitmap newBitmap = Bitmap.createBitmap(mAttacher.getVisibleRectangleBitmap(), marginLeft,
                        marginTop, cropW, cropH, matrix, true);


                // Landscape crops are scaled to width 700 and portrait crops to height 800, with
                // the other side kept in proportion and truncated to int; a 1400x1000 crop becomes
                // 700x500, a 1000x1400 crop becomes 571x800, and a square becomes 700x700.
                if (newBitmap.getWidth() > newBitmap.getHeight()) {
                    float aspectRatio = (float) newBitmap.getWidth() / (float) newBitmap.getHeight();
                    newBitmap = Bitmap.createScaledBitmap(newBitmap, 700, (int) (700f / aspectRatio), true);
                } else if (newBitmap.getWidth() < newBitmap.getHeight()) {
                    float aspectRatio = (float) newBitmap.getHeight() / (float) newBitmap.getWidth();
                    newBitmap = Bitmap.createScaledBitmap(newBitmap, (int) (800f / aspectRatio), 800, true);
                } else {
                    newBitmap = Bitmap.createScaledBitmap(newBitmap, 700, 700, true);
                }

                Uri saveImageFile = ImageUtils.saveBitmapToTemporal(activity, newBitmap);
                // Recycled only after the save call returns, so the bitmap is not touched once
                // freed.
                newBitmap.recycle();

                Log.d("ResizeActivity", "SAVED TEMPORAL FILE  WITH FILE: " + saveImageFile);

                // Releases the attacher and views before the result is set and the activity
                // closes.
                clearActivityMemory();

                Intent output = new Intent();
                // The caller reads the saved image's URI string from this extra.
                output.putExtra("imageTemporal", saveImageFile.toString());
                setResult(RESULT_OK, output);

                finish();
            }
        });
    }

    /**
     * Stores the shape and swaps the frame drawable; because the frame view's size sets the crop
     * size at save time, this choice decides the output shape.
     */
    private void drawLimitImage(TRIM limit) {
        this.trimType = limit;

        if (limit == TRIM.TRIM_VERTICAL) {
            ((ImageView) findViewById(R.id.resizeTrimImage)).setImageResource(R.drawable.resize_vertical);
        }
        if (limit == TRIM.TRIM_HORIZONTAL) {
            ((ImageView) findViewById(R.id.resizeTrimImage)).setImageResource(R.drawable.resize_horizontal);
        }
        if (limit == TRIM.TRIM_SQUARE) {
            ((ImageView) findViewById(R.id.resizeTrimImage)).setImageResource(R.drawable.resize_square);
        }
    }

    /**
     * Called on both exit paths, after which the view, attacher and dialog fields are null.
     */
    private void clearActivityMemory() {
        // No attacher exists when the screen opened without an image.
        if (this.mAttacher != null)
            this.mAttacher.cleanup();
        // Nulled even when cleanup was skipped, so no path keeps a stale reference.
        this.mAttacher = null;
        this.mImageView = null;

        this.confirmDialog = null;
        this.activity = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never finishes the activity directly; leaving goes through the dialog's
        // accept.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the open dialog, or else opens it, and is consumed either way.
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
                return true;
            } else {
                confirmDialog.show();
                return true;
            }
        }

        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with the saved language before resources are resolved; with the
        // system setting the context passes through unchanged.
        int language = LanguageSettings.loadLanguage(context);

        if (language == LanguageSettings.LANG_SYSTEM) {
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(ApplicationUtils.setLocale(context, LanguageSettings.getLanguageLocaleString(language)));
        }

    }
}
