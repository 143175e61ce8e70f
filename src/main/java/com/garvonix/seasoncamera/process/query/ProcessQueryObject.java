/*
 * Keeps the editing state of one photo and renders it. The original file is decoded, then filter,
 * blur, effect and frame are applied in an AsyncTask, and the stamp and text layers are blended on
 * top. Each stage is chosen by a pack enum plus an id, where id 0 means the stage is off. The
 * set...AndExecute methods change one stage and start a task flagged to redo only that stage. That
 * task reuses processBitmap when typeOfBitmap shows it holds nothing past that stage. Stamp and
 * text overlays are live views that preparePost...Process renders into stampBitmap and textBitmap,
 * and destroy releases the bitmaps and the face detector.
 */
package com.garvonix.seasoncamera.process.query;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.activity.controllers.ProcessActivityController;
import com.garvonix.seasoncamera.process.GPUBlendUtil;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.blur.BlurPackBasic;
import com.garvonix.seasoncamera.process.blur.BlurPackFace;
import com.garvonix.seasoncamera.process.blur.BlurPackList;
import com.garvonix.seasoncamera.process.blur.BlurPackMove;
import com.garvonix.seasoncamera.process.blur.BlurPackPixel;
import com.garvonix.seasoncamera.process.effect.EffectPackAutumn;
import com.garvonix.seasoncamera.process.effect.EffectPackBasic;
import com.garvonix.seasoncamera.process.effect.EffectPackList;
import com.garvonix.seasoncamera.process.effect.EffectPackSpring;
import com.garvonix.seasoncamera.process.effect.EffectPackSummer;
import com.garvonix.seasoncamera.process.effect.EffectPackValentine;
import com.garvonix.seasoncamera.process.effect.EffectPackWinter;
import com.garvonix.seasoncamera.process.effect.SpritePosition;
import com.garvonix.seasoncamera.process.effect.SpriteReturnParams;
import com.garvonix.seasoncamera.process.filter.FilterPackAutumn;
import com.garvonix.seasoncamera.process.filter.FilterPackBasic;
import com.garvonix.seasoncamera.process.filter.FilterPackBeauty;
import com.garvonix.seasoncamera.process.filter.FilterPackHalloween;
import com.garvonix.seasoncamera.process.filter.FilterPackList;
import com.garvonix.seasoncamera.process.filter.FilterPackManga;
import com.garvonix.seasoncamera.process.filter.FilterPackSpring;
import com.garvonix.seasoncamera.process.filter.FilterPackSummer;
import com.garvonix.seasoncamera.process.filter.FilterPackValentine;
import com.garvonix.seasoncamera.process.filter.FilterPackWinter;
import com.garvonix.seasoncamera.process.frame.FramePackAutumn;
import com.garvonix.seasoncamera.process.frame.FramePackBasic;
import com.garvonix.seasoncamera.process.frame.FramePackBrights;
import com.garvonix.seasoncamera.process.frame.FramePackHalloween;
import com.garvonix.seasoncamera.process.frame.FramePackList;
import com.garvonix.seasoncamera.process.frame.FramePackManga;
import com.garvonix.seasoncamera.process.frame.FramePackPuzzle;
import com.garvonix.seasoncamera.process.frame.FramePackSimple;
import com.garvonix.seasoncamera.process.frame.FramePackSpring;
import com.garvonix.seasoncamera.process.frame.FramePackSummer;
import com.garvonix.seasoncamera.process.frame.FramePackValentine;
import com.garvonix.seasoncamera.process.frame.FramePackWinter;
import com.garvonix.seasoncamera.process.stamp.StampObject;
import com.garvonix.seasoncamera.process.stamp.StampPackBeauty;
import com.garvonix.seasoncamera.process.stamp.StampPackBeauty2;
import com.garvonix.seasoncamera.process.stamp.StampPackBirthday;
import com.garvonix.seasoncamera.process.stamp.StampPackCosplay;
import com.garvonix.seasoncamera.process.stamp.StampPackDeco;
import com.garvonix.seasoncamera.process.stamp.StampPackEyes;
import com.garvonix.seasoncamera.process.stamp.StampPackFashion;
import com.garvonix.seasoncamera.process.stamp.StampPackHalloween;
import com.garvonix.seasoncamera.process.stamp.StampPackHeart;
import com.garvonix.seasoncamera.process.stamp.StampPackHeart2;
import com.garvonix.seasoncamera.process.stamp.StampPackList;
import com.garvonix.seasoncamera.process.stamp.StampPackManga;
import com.garvonix.seasoncamera.process.stamp.StampPackMouth;
import com.garvonix.seasoncamera.process.stamp.StampPackMouth2;
import com.garvonix.seasoncamera.process.stamp.StampPackNewYear;
import com.garvonix.seasoncamera.process.stamp.StampPackParty;
import com.garvonix.seasoncamera.process.stamp.StampPackText;
import com.garvonix.seasoncamera.process.stamp.StampPackValentine;
import com.garvonix.seasoncamera.process.stamp.StampPackValentine2;
import com.garvonix.seasoncamera.process.text.TextObject;
import com.garvonix.seasoncamera.process.util.FaceDetectUtil;
import com.garvonix.seasoncamera.util.ApplicationUtils;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.ViewsUtils;
import com.google.android.gms.vision.face.FaceDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both callback interfaces so every StampObject and TextObject created here can report
 * touches and deletions back. This object then reselects an overlay and redraws the matching seek
 * bars.
 */
public class ProcessQueryObject implements StampObject.StampCallBackInterface, TextObject.StampCallBackInterface {

    /**
     * URI string of the source image. Every full render decodes it again through
     * Uri.parse(...).getPath(), so the file must stay readable for as long as this object is used.
     */
    private String originalFile;

    /**
     * Read only by doInBackground. While it is FILTER, a filter result replaces the bitmap
     * outright even when filterTransparency is below 1, because during filter editing the mix is
     * previewed through the alpha of processImageViewLayer2.
     */
    ProcessActivityController.PROCESSACTION currentAction = ProcessActivityController.PROCESSACTION.NONE;
    /**
     * The aspect ratio and trim type are handed to every frame, filter and blur pack, and to
     * getAutoResizeBitmap when the overlay layers are rendered.
     */
    private ImageUtils.ASPECT_RATIO aspectRatio = ImageUtils.ASPECT_RATIO.ASPECT_RATIO_1_7;
    private ImageUtils.TRIM trimType = ImageUtils.TRIM.TRIM_VERTICAL;

    /**
     * Records the last stage baked into processBitmap. It is ORIGINAL after a decode, FILTERED
     * after the filter step, BLUR after an only-effect run bakes the blur, and STAMP or TEXT after
     * a full run. Partial runs and setFrameAndExecute use it to decide whether processBitmap can
     * be reused.
     */
    private TYPEBITMAP typeOfBitmap;
    /**
     * Chooses whether blur runs before effect (FIRSTBLUR, set in the constructor) or after it
     * (FIRSTEFFECT).
     */
    private PROCESSORDER processOrder;

    /**
     * Id 0 means no frame, and the frame methods then return their input unchanged. filterNum,
     * blurNum and effectNum follow the same rule for their stages.
     */
    private int frameNum = 0;
    private FramePackList.FRAMEPACK framePack = FramePackList.FRAMEPACK.BASIC;

    private int filterNum = 0;
    private FilterPackList.FILTERPACK filterPack = FilterPackList.FILTERPACK.BASIC;

    private int blurNum = 0;
    private BlurPackList.BLURPACK blurPack = BlurPackList.BLURPACK.BASIC;

    private int effectNum = 0;
    /**
     * WINTER is also the pack that reset restores, so a fresh and a reset object agree.
     */
    private EffectPackList.EFFECTPACK effectPack = EffectPackList.EFFECTPACK.WINTER;
    /**
     * Sprite positions returned by the last effect run, kept in three lists. They are passed back
     * when an effect runs with withParams true, so re-rendering after a blur change redraws the
     * sprites in the same places. They are nulled and replaced when withParams is false.
     */
    private List<SpritePosition> effectPositions1 = new ArrayList<>();
    private List<SpritePosition> effectPositions2 = new ArrayList<>();
    private List<SpritePosition> effectPositions3 = new ArrayList<>();

    /**
     * Each StampObject owns a view inside processStampLayout, and each TextObject owns one inside
     * processTextOverStampLayout. The lists and the layouts are kept in step by the add and delete
     * methods.
     */
    private List<StampObject> stampObjects = new ArrayList<>();
    private List<TextObject> textObjects = new ArrayList<>();

    /**
     * 1.0 means the filter is shown at full strength. changeSelectedFilterTransparency sets it to
     * (256 - alpha) / 256, so a seek value of 64 gives 0.75.
     */
    private float filterTransparency = 1.0f;

    /**
     * Working bitmap that holds the stages baked so far. It stays null until the first decode when
     * the constructor is told to start empty.
     */
    private Bitmap processBitmap = null;

    /**
     * The stamp and text overlay layers are rendered from their frame layouts. They are blended
     * over the framed image in that order: stamp first, text on top.
     */
    private Bitmap stampBitmap = null;
    private Bitmap textBitmap = null;

    /**
     * Blur thumbnail of processBitmap, passed to the blur packs and to the MANGA filter. It is
     * rebuilt every time processBitmap is decoded again or filtered, so it always matches the
     * current base image.
     */
    private Bitmap miniBlurBitmap = null;
    /**
     * Thumbnail built from the effected bitmap for EFFECT-BLUR order. It is cached across
     * only-blur runs and recycled whenever a filter, an effect or a BLUR-EFFECT full run would
     * make it stale.
     */
    private Bitmap miniBlurBitmap2 = null;
    Activity activity;

    /**
     * Set when the constructor fails to decode the file; the constructor then returns before the
     * face detector is created.
     */
    private boolean isCriticalError;
    /**
     * Only execute and executeWithCallBack check and set this flag, and onPostExecute clears it.
     * The set...AndExecute methods for blur, effect and frame start their tasks directly.
     */
    private boolean isProcessing;

    /**
     * Created in the constructor unless decoding failed. Face blur, the face-based effects and the
     * isPrepared checks all read its detection results.
     */
    private FaceDetectUtil faceDetectUtil = null;


    /**
     * Callers check this right after construction. When it is true, processBitmap is null and
     * faceDetectUtil was never created, so no render or face check can be made.
     */
    public boolean isCriticalError() {
        return isCriticalError;
    }

    /**
     * Decodes the original file again on each call, so the view shows the unedited photo,
     * independent of processBitmap and any stage.
     */
    public void loadImageInImageView(ImageView iv) {
        iv.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(originalFile).getPath()));
    }

    /**
     * With isInitAsEmpty true, nothing is decoded, processBitmap stays null and typeOfBitmap stays
     * NONE. The first background task then sees the null bitmap and decodes the file itself.
     */
    public ProcessQueryObject(Activity activity, String originalFile, ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trimType, boolean isInitAsEmpty) {
        this.typeOfBitmap = TYPEBITMAP.NONE;
        this.processOrder = PROCESSORDER.FIRSTBLUR;
        this.isCriticalError = false;
        this.isProcessing = false;

        this.activity = activity;

        this.aspectRatio = aspectRatio;
        this.trimType = trimType;
        this.originalFile = originalFile;


        if (!isInitAsEmpty) {
            Log.d("ProcessQueryObject", "Decode file: " + originalFile);
            // The decoded original becomes both the working bitmap and the source of the first
            // blur thumbnail.
            processBitmap = BitmapFactory.decodeFile(Uri.parse(originalFile).getPath());
            if(processBitmap != null) {
                typeOfBitmap = TYPEBITMAP.ORIGINAL;
                miniBlurBitmap = PackSuperClass.makeBlurThumnail(activity, processBitmap);
            } else {
                Log.d("ProcessQueryObject", "Decode file: ERROR, null");
                // On a null decode the object is left unusable. isCriticalError is the only
                // signal, and everything after this return, face detection included, is skipped.
                isCriticalError = true;
                return;
            }
        }

        // Uses the Play services FaceDetector accurate mode. Detection runs once here, and later
        // renders of the same image reuse its results.
        faceDetectUtil = new FaceDetectUtil(activity, FaceDetector.ACCURATE_MODE);
        if(faceDetectUtil.isPrepared()) {
            Log.d("ProcessQueryObject", "Face detect is loaded");
            // Runs on processBitmap as it is at this point, which is the decoded original or null
            // when the object starts empty.
            faceDetectUtil.detect(processBitmap);
            Log.d("ProcessQueryObject", "Face detect detected faces:" + faceDetectUtil.getDetectedFaces());
            if(faceDetectUtil.getDetectedFaces()> 0) {
                // The loop only logs each detected face position; the results themselves stay
                // inside faceDetectUtil for the blur and effect packs.
                for(int i = 0; i < faceDetectUtil.getDetectedFaces(); i++) {
                    Log.d("ProcessQueryObject", "Face " + i + " x-y:" + faceDetectUtil.getFace(i).getPosition().x + " - "+faceDetectUtil.getFace(i).getPosition().y);
                }
            }
        } else {
            Log.d("ProcessQueryObject", "Face detect is NOT loaded!! ");
        }
    }

    /**
     * Starts a full render, with all only-flags false, unless a render is already running, in
     * which case the call is dropped without notice. withoutFilter true skips the filter step but
     * still tags the bitmap FILTERED.
     */
    public void execute(ImageView targetView, Boolean withoutFilter) {
        Log.d("ProcessQueryObject", "EXECUTE");

        if( isProcessing == false) {
            isProcessing = true;
            new backgroundProcessTask(targetView, withoutFilter,false, false, false, false, null).execute();
        }
    }

    /**
     * Same as execute, but callback.finished() runs on the UI thread after the view is updated. If
     * a render is already running, the callback never fires.
     */
    public void executeWithCallBack(ImageView targetView, BackgroundProcessTaskInterface callback, Boolean withoutFilter) {
        Log.d("ProcessQueryObject", "EXECUTE WITH CALLBACK");

        if( isProcessing == false) {
            isProcessing = true;
            new backgroundProcessTask(targetView, withoutFilter,false, false, false, false, callback).execute();
        }
    }

    /**
     * One render pass. The flags select a partial re-render: onlyBlur or onlyEffect redo that
     * stage over a reusable processBitmap, and onlyFilter stops after the filter step.
     * doInBackground does not branch on onlyFrame, so a frame task follows the full path.
     */
    private class backgroundProcessTask extends AsyncTask<Integer, Integer, Integer> {

        ImageView imageViewInside;
        /**
         * Stays null when onlyFilter is set. onPostExecute skips setting the image in that case.
         */
        Bitmap finalBitmap = null;
        Boolean onlyFrame;
        Boolean onlyFilter;
        Boolean onlyBlur;
        Boolean onlyEffect;
        BackgroundProcessTaskInterface callback = null;
        Boolean withoutFilter;

        /**
         * withoutFilter is a primitive here and is boxed into the Boolean field. The call sites
         * pass at most one of the only-flags as true.
         */
        public backgroundProcessTask(ImageView imageView, boolean withoutFilter, Boolean onlyFrame, Boolean onlyFilter, Boolean onlyBlur, Boolean onlyEffect, BackgroundProcessTaskInterface callback) {
            super();
            this.imageViewInside = imageView;
            this.onlyFrame = onlyFrame;
            this.onlyFilter = onlyFilter;
            this.onlyBlur = onlyBlur;
            this.onlyEffect = onlyEffect;
            this.callback = callback;
            this.withoutFilter = withoutFilter;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the work starts and fades in the progress view over 100
            // ms.
            super.onPreExecute();

            // A failure to find or animate the progress view is logged and ignored, so the render
            // still proceeds.
            try {
                ViewsUtils.fadeInView(activity.findViewById(R.id.progressLoadingViewId), 100);
                ApplicationUtils.hideNavigation(activity);
            } catch (Exception e) {
                Log.e("ProcessQueryObject", "backgroundProcessTask：" + e.getMessage());
            }
        }

        /**
         * Runs on a worker thread and writes the outer object's processBitmap, typeOfBitmap and
         * thumbnails directly. Overlapping tasks therefore share that state.
         */
        @Override
        protected Integer doInBackground(Integer... params) {

            // When only blur or effect changes, the current bitmap is reused if it holds no stage
            // at or after the one being changed. Otherwise the original is decoded again so a
            // stage is never applied twice. A baked blur comes before the effect only in
            // BLUR-EFFECT order.
            if(processBitmap != null && (onlyBlur || onlyEffect)) {
                // reload the original only when the current bitmap already carries later stages
                if((onlyBlur && typeOfBitmap != TYPEBITMAP.FILTERED && typeOfBitmap != TYPEBITMAP.ORIGINAL) || (onlyEffect && typeOfBitmap != TYPEBITMAP.FILTERED && typeOfBitmap != TYPEBITMAP.ORIGINAL && (typeOfBitmap != TYPEBITMAP.BLUR || processOrder != PROCESSORDER.FIRSTBLUR))) {
                    // Example: onlyBlur after a full run finds typeOfBitmap STAMP, which already
                    // contains blur and effect, so it reloads. onlyEffect in BLUR-EFFECT order
                    // finding BLUR keeps the bitmap, because the baked blur belongs under the
                    // effect.
                    processBitmap = BitmapFactory.decodeFile(Uri.parse(originalFile).getPath());
                    miniBlurBitmap = PackSuperClass.makeBlurThumnail(activity, processBitmap);
                    typeOfBitmap = TYPEBITMAP.ORIGINAL;
                    Log.d("ProcessQueryObject", "BACKGROUND: Load From File(with params)");
                }
            } else {
                // Full runs, and any run while processBitmap is still null (an object started
                // empty), always start from a fresh decode.
                processBitmap = BitmapFactory.decodeFile(Uri.parse(originalFile).getPath());
                miniBlurBitmap = PackSuperClass.makeBlurThumnail(activity, processBitmap);
                typeOfBitmap = TYPEBITMAP.ORIGINAL;
                Log.d("ProcessQueryObject", "BACKGROUND: Load From File");
            }


            // Filter id 0 skips this block entirely, leaving the bitmap tagged ORIGINAL.
            if(filterNum != 0 ) {
                // Full and only-filter runs always redo the filter, since the else branch above
                // has just decoded the original.
                if(!onlyBlur && !onlyEffect) {
                    // With withoutFilter true the filter is not applied, yet the thumbnail is
                    // rebuilt and the tag set to FILTERED. setFilterAndExecute relies on this to
                    // draw an unfiltered base layer.
                    if (!withoutFilter) {
                        if (filterTransparency != 1.0f && currentAction != ProcessActivityController.PROCESSACTION.FILTER) {
                            // The filtered image is blended over the unfiltered one with
                            // filterTransparency as weight, e.g. 0.75 for a seek value of 64. This
                            // happens only outside FILTER mode, where the helper layer's alpha
                            // handles the preview instead.
                            processBitmap = GPUBlendUtil.blendNormal(processBitmap, executeFilter(), filterTransparency);
                        } else {
                            processBitmap = executeFilter();
                        }
                    }
                    miniBlurBitmap = PackSuperClass.makeBlurThumnail(activity, processBitmap);
                    typeOfBitmap = TYPEBITMAP.FILTERED;
                    Log.d("ProcessQueryObject", "BACKGROUND: Filtered");

                } else if((onlyBlur && typeOfBitmap != TYPEBITMAP.FILTERED)
                        || (onlyEffect && processOrder == PROCESSORDER.FIRSTBLUR && typeOfBitmap != TYPEBITMAP.BLUR && typeOfBitmap != TYPEBITMAP.FILTERED)
                        || (onlyEffect && processOrder == PROCESSORDER.FIRSTEFFECT && typeOfBitmap != TYPEBITMAP.FILTERED)
                ) {
                    if( !withoutFilter ) {
                        if (filterTransparency != 1.0f && currentAction != ProcessActivityController.PROCESSACTION.FILTER) {
                            processBitmap = GPUBlendUtil.blendNormal(processBitmap, executeFilter(), filterTransparency);
                        } else {
                            processBitmap = executeFilter();
                        }
                    }
                    // The thumbnail must follow the filtered image, so that the blur that comes
                    // next samples filtered colours.
                    miniBlurBitmap = PackSuperClass.makeBlurThumnail(activity, processBitmap);
                    typeOfBitmap = TYPEBITMAP.FILTERED;
                    Log.d("ProcessQueryObject", "BACKGROUND: Filtered(With params)");
                }

            }

            // With onlyFilter set, blur, effect, frame and overlays are all skipped and
            // finalBitmap stays null.
            if(!onlyFilter) {
                if (onlyBlur) {
                    // processOrder holds one value, so exactly one of this branch and the
                    // FIRSTEFFECT branch below runs. Here processBitmap is left unchanged, and
                    // each blur change restarts from the filtered image.
                    if (processOrder == PROCESSORDER.FIRSTBLUR) {
                        Log.d("ProcessQueryObject", "BACKGROUND: Only Blur (ORDER: BLUR-EFFECT)");
                        // In BLUR-EFFECT order the effect thumbnail is never used, so it is
                        // recycled.
                        ImageUtils.recycleBitmap(miniBlurBitmap2);
                        if (!ImageUtils.isVoidBitmap(stampBitmap)) {
                            if (!ImageUtils.isVoidBitmap(textBitmap)) {
                                // The blur comes first, then the effect with its stored sprite
                                // positions (withParams true) so the sprites don't move, then the
                                // frame, then the stamp and text layers.
                                finalBitmap = GPUBlendUtil.blendNormal(GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeEffectWithBitmap(true, executeBlur())), stampBitmap), textBitmap);
                            } else {
                                finalBitmap = GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeEffectWithBitmap(true, executeBlur())), stampBitmap);
                            }
                        } else {
                            if (!ImageUtils.isVoidBitmap(textBitmap)) {
                                finalBitmap = GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeEffectWithBitmap(true, executeBlur())), textBitmap);
                            } else {
                                finalBitmap = executeFrameWithBitmap(executeEffectWithBitmap(true, executeBlur()));
                            }
                        }

                    }
                    // The effect is redrawn with its stored positions, and the blur then samples
                    // the effected image. miniBlurBitmap2 is built only when it is void, so
                    // repeated blur changes reuse one thumbnail.
                    if (processOrder == PROCESSORDER.FIRSTEFFECT) {

                        Log.d("ProcessQueryObject", "BACKGROUND: Only Blur (ORDER: EFFECT-BLUR)");

                        // execute EFFECT, reusing the stored sprite positions
                        Bitmap effectedBitmap = executeEffect(true);
                        // create temp thumbnail from the effected bitmap for executing blur with this thumbnail
                        if (ImageUtils.isVoidBitmap(miniBlurBitmap2)) {
                            miniBlurBitmap2 = PackSuperClass.makeBlurThumnail(activity, effectedBitmap);
                        }
                        // execute BLUR
                        if (!ImageUtils.isVoidBitmap(stampBitmap)) {
                            if (!ImageUtils.isVoidBitmap(textBitmap)) {
                                finalBitmap = GPUBlendUtil.blendNormal(GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeBlurWithBitmapAndThumbnail(effectedBitmap, miniBlurBitmap2)), stampBitmap), textBitmap);
                            } else {
                                finalBitmap = GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeBlurWithBitmapAndThumbnail(effectedBitmap, miniBlurBitmap2)), stampBitmap);
                            }
                        } else {
                            if (!ImageUtils.isVoidBitmap(textBitmap)) {
                                finalBitmap = GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeBlurWithBitmapAndThumbnail(effectedBitmap, miniBlurBitmap2)), textBitmap);
                            } else {
                                finalBitmap = executeFrameWithBitmap(executeBlurWithBitmapAndThumbnail(effectedBitmap, miniBlurBitmap2));
                            }
                        }

                    }
                } else if (onlyEffect) {

                    // An effect change makes any thumbnail taken from the old sprites stale, so it
                    // is recycled in both orders.
                    ImageUtils.recycleBitmap(miniBlurBitmap2);

                    if (processOrder == PROCESSORDER.FIRSTBLUR) {

                        Log.d("ProcessQueryObject", "BACKGROUND: Only Effect (ORDER: BLUR-EFFECT)");
                        // The blur is baked into processBitmap once and tagged BLUR. Example: the
                        // first effect change finds FILTERED and blurs; the second finds BLUR,
                        // skips the reload, the filter and the blur, and redraws only the effect.
                        if (typeOfBitmap != TYPEBITMAP.BLUR) {
                            processBitmap = executeBlur();
                            typeOfBitmap = TYPEBITMAP.BLUR;
                            Log.d("ProcessQueryObject", "BACKGROUND: Executed Blur");
                        }
                        if (!ImageUtils.isVoidBitmap(stampBitmap)) {
                            if (!ImageUtils.isVoidBitmap(textBitmap)) {
                                // withParams false discards the stored sprite positions, so the
                                // pack places the sprites anew. The positions it returns become
                                // the new stored ones.
                                finalBitmap = GPUBlendUtil.blendNormal(GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeEffect(false)), stampBitmap), textBitmap);
                            } else {
                                finalBitmap = GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeEffect(false)), stampBitmap);
                            }
                        } else {
                            if (!ImageUtils.isVoidBitmap(textBitmap)) {
                                finalBitmap = GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeEffect(false)), textBitmap);
                            } else {
                                finalBitmap = executeFrameWithBitmap(executeEffect(false));
                            }
                        }
                    } else {

                        Log.d("ProcessQueryObject", "BACKGROUND: Only Effect (ORDER: EFFECT-BLUR)");

                        // execute EFFECT with fresh sprite positions
                        Bitmap effectedBitmap = executeEffect(false);
                        // execute BLUR with a thumbnail made from the effected bitmap
                        if (!ImageUtils.isVoidBitmap(stampBitmap)) {
                            if (!ImageUtils.isVoidBitmap(textBitmap)) {
                                finalBitmap = GPUBlendUtil.blendNormal(GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeBlurWithBitmapAndThumbnail(effectedBitmap, PackSuperClass.makeBlurThumnail(activity, effectedBitmap))), stampBitmap), textBitmap);
                            } else {
                                finalBitmap = GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeBlurWithBitmapAndThumbnail(effectedBitmap, PackSuperClass.makeBlurThumnail(activity, effectedBitmap))), stampBitmap);
                            }
                        } else {
                            if (!ImageUtils.isVoidBitmap(textBitmap)) {
                                finalBitmap = GPUBlendUtil.blendNormal(executeFrameWithBitmap(executeBlurWithBitmapAndThumbnail(effectedBitmap, PackSuperClass.makeBlurThumnail(activity, effectedBitmap))), textBitmap);
                            } else {
                                finalBitmap = executeFrameWithBitmap(executeBlurWithBitmapAndThumbnail(effectedBitmap, PackSuperClass.makeBlurThumnail(activity, effectedBitmap)));
                            }
                        }
                    }

                } else {

                    Log.d("ProcessQueryObject", "BACKGROUND: Execute ALL");

                    // A full BLUR-EFFECT run bakes both stages into processBitmap and reuses the
                    // stored sprite positions.
                    if (processOrder == PROCESSORDER.FIRSTBLUR) {
                        ImageUtils.recycleBitmap(miniBlurBitmap2);
                        processBitmap = executeBlur();
                        processBitmap = executeEffect(true);
                    }

                    if (processOrder == PROCESSORDER.FIRSTEFFECT) {
                        processBitmap = executeEffect(true);
                        // After a full EFFECT-BLUR run, processBitmap holds effect and blur, and
                        // the cached effect thumbnail is reused if it is still valid.
                        if (ImageUtils.isVoidBitmap(miniBlurBitmap2)) {
                            miniBlurBitmap2 = PackSuperClass.makeBlurThumnail(activity, processBitmap);
                        }
                        processBitmap = executeBlurWithThumbail(miniBlurBitmap2);
                    }

                    // STAMP marks a fully rendered bitmap even when no stamps exist, and TEXT
                    // marks one that had text too. setFrameAndExecute reads these tags to reframe
                    // without starting a task.
                    typeOfBitmap = TYPEBITMAP.STAMP;
                    if (!ImageUtils.isVoidBitmap(stampBitmap)) {
                        if (!ImageUtils.isVoidBitmap(textBitmap)) {
                            typeOfBitmap = TYPEBITMAP.TEXT;
                            finalBitmap = GPUBlendUtil.blendNormal(GPUBlendUtil.blendNormal(executeFrame(), stampBitmap), textBitmap);
                        } else {
                            finalBitmap = GPUBlendUtil.blendNormal(executeFrame(), stampBitmap);
                        }
                    } else {
                        if (!ImageUtils.isVoidBitmap(textBitmap)) {
                            typeOfBitmap = TYPEBITMAP.TEXT;
                            finalBitmap = GPUBlendUtil.blendNormal(executeFrame(), textBitmap);
                        } else {
                            finalBitmap = executeFrame();
                        }
                    }

                }
            }


            // The returned value is not used by onPostExecute.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer aInteger) {
            // Runs on the UI thread. isProcessing is cleared before the callback, so a callback
            // can start the next execute, as setFilterAndExecute does.
            super.onPostExecute(aInteger);
            ViewsUtils.fadeOutView(activity.findViewById(R.id.progressLoadingViewId), 100);
            ApplicationUtils.hideNavigation(activity);
            isProcessing = false;
            if(!onlyFilter) {
                // Only-filter passes leave the view's current image unchanged.
                imageViewInside.setImageBitmap(finalBitmap);
            }
            if(callback != null) {
                callback.finished();
            }
        }
    }

    /**
     * Frames the given bitmap instead of processBitmap. Partial runs use it because their blurred
     * or effected result is not stored in processBitmap.
     */
    private Bitmap executeFrameWithBitmap(Bitmap iBitmap) {
        Log.d("ProcessQueryObject", "Execute Frame With Bitmap: ["+framePack.name()+"] ID: "+frameNum);

        if(frameNum == 0) return iBitmap;
        switch (framePack) {
            case BASIC:
                return FramePackBasic.setFrame(activity, FramePackBasic.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
            case MANGA:
                return FramePackManga.setFrame(activity, FramePackManga.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
            case BRIGHTS:
                return FramePackBrights.setFrame(activity, FramePackBrights.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
            case SIMPLE:
                return FramePackSimple.setFrame(activity, FramePackSimple.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
            case PUZZLE:
                return FramePackPuzzle.setFrame(activity, FramePackPuzzle.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
            case WINTER:
                return FramePackWinter.setFrame(activity, FramePackWinter.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
            case SPRING:
                return FramePackSpring.setFrame(activity, FramePackSpring.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
            case SUMMER:
                return FramePackSummer.setFrame(activity, FramePackSummer.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
            case AUTUMN:
                return FramePackAutumn.setFrame(activity, FramePackAutumn.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
            case VALENTINE:
                return FramePackValentine.setFrame(activity, FramePackValentine.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
            case HALLOWEEN:
                return FramePackHalloween.setFrame(activity, FramePackHalloween.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
            // Packs without a case fall back to the BASIC frame pack with the same id.
            default:
                return FramePackBasic.setFrame(activity, FramePackBasic.getFrameForId(frameNum), iBitmap, aspectRatio, trimType);
        }
    }
    /**
     * Frames processBitmap, which holds every earlier stage after a full run.
     */
    private Bitmap executeFrame() {
        Log.d("ProcessQueryObject", "Execute Frame: ["+framePack.name()+"] ID: "+frameNum);

        if(frameNum == 0) return processBitmap;
        switch (framePack) {
            case BASIC:
                return FramePackBasic.setFrame(activity, FramePackBasic.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
            case MANGA:
                return FramePackManga.setFrame(activity, FramePackManga.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
            case BRIGHTS:
                return FramePackBrights.setFrame(activity, FramePackBrights.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
            case SIMPLE:
                return FramePackSimple.setFrame(activity, FramePackSimple.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
            case PUZZLE:
                return FramePackPuzzle.setFrame(activity, FramePackPuzzle.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
            case WINTER:
                return FramePackWinter.setFrame(activity, FramePackWinter.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
            case SPRING:
                return FramePackSpring.setFrame(activity, FramePackSpring.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
            case SUMMER:
                return FramePackSummer.setFrame(activity, FramePackSummer.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
            case AUTUMN:
                return FramePackAutumn.setFrame(activity, FramePackAutumn.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
            case VALENTINE:
                return FramePackValentine.setFrame(activity, FramePackValentine.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
            case HALLOWEEN:
                return FramePackHalloween.setFrame(activity, FramePackHalloween.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
            default:
                return FramePackBasic.setFrame(activity, FramePackBasic.getFrameForId(frameNum), processBitmap, aspectRatio, trimType);
        }
    }

    /**
     * The instance form delegates to the static check, for callers that hold a ProcessQueryObject.
     */
    public boolean isFreeFrame(FramePackList.FRAMEPACK pack, int id) { return isFreeFrameStatic(pack, id);
    }
    /**
     * Static so it can be asked without an instance. Unlisted packs are answered by
     * FramePackBasic.
     */
    public static boolean isFreeFrameStatic(FramePackList.FRAMEPACK pack, int id) {
        switch (pack) {
            case BASIC:
                return FramePackBasic.isFree(id);
            case MANGA:
                return FramePackManga.isFree(id);
            case BRIGHTS:
                return FramePackBrights.isFree(id);
            case SIMPLE:
                return FramePackSimple.isFree(id);
            case PUZZLE:
                return FramePackPuzzle.isFree(id);
            case WINTER:
                return FramePackWinter.isFree(id);
            case SPRING:
                return FramePackSpring.isFree(id);
            case SUMMER:
                return FramePackSummer.isFree(id);
            case AUTUMN:
                return FramePackAutumn.isFree(id);
            case VALENTINE:
                return FramePackValentine.isFree(id);
            case HALLOWEEN:
                return FramePackHalloween.isFree(id);
            default:
                return FramePackBasic.isFree(id);
        }
    }

    /**
     * True only when both the pack and the id match the current frame selection.
     */
    public boolean isSameFrame(FramePackList.FRAMEPACK pack, int id) {
        if(pack == framePack && id == frameNum) return true;
        return false;
    }

    /**
     * Common blur entry point: id 0 returns the input unchanged. The FACE pack also receives
     * faceDetectUtil, so it depends on the detection done in the constructor.
     */
    private Bitmap executeBlurWithBitmapAndThumbnail(Bitmap iBitmap, Bitmap thumbnail) {
        Log.d("ProcessQueryObject", "Execute Blur: ["+blurPack.name()+"] ID: "+blurNum);

        if(blurNum == 0) return iBitmap;
        switch (blurPack) {
            case BASIC:
                return BlurPackBasic.setBlur(activity, BlurPackBasic.getBlurForId(blurNum), iBitmap, thumbnail, aspectRatio, trimType);
            case PIXEL:
                return BlurPackPixel.setBlur(activity, BlurPackPixel.getBlurForId(blurNum), iBitmap, thumbnail, aspectRatio, trimType);
            case MOVE:
                return BlurPackMove.setBlur(activity, BlurPackMove.getBlurForId(blurNum), iBitmap, thumbnail, aspectRatio, trimType);
            case FACE:
                return BlurPackFace.setBlur(activity, faceDetectUtil, BlurPackFace.getBlurForId(blurNum), iBitmap, thumbnail, aspectRatio, trimType);
            default:
                return BlurPackBasic.setBlur(activity, BlurPackBasic.getBlurForId(blurNum), iBitmap, thumbnail, aspectRatio, trimType);
        }
    }

    /**
     * Blurs an arbitrary bitmap using the thumbnail of the current processBitmap.
     */
    private Bitmap executeBlurWithBitmap(Bitmap iBitmap) {
        return executeBlurWithBitmapAndThumbnail(iBitmap, miniBlurBitmap);
    }
    /**
     * Blurs processBitmap with a caller-supplied thumbnail; the FIRSTEFFECT full run passes
     * miniBlurBitmap2.
     */
    private Bitmap executeBlurWithThumbail(Bitmap thumbnail) {
        return executeBlurWithBitmapAndThumbnail(processBitmap, thumbnail);
    }
    /**
     * Blurs processBitmap with its matching thumbnail, as used in BLUR-EFFECT order.
     */
    private Bitmap executeBlur() {
        return executeBlurWithBitmapAndThumbnail(processBitmap, miniBlurBitmap);
    }

    /**
     * Unlisted blur packs are answered by BlurPackBasic.
     */
    public boolean isFreeBlur(BlurPackList.BLURPACK pack, int id) {
        switch (pack) {
            case BASIC:
                return BlurPackBasic.isFree(id);
            case PIXEL:
                return BlurPackPixel.isFree(id);
            case MOVE:
                return BlurPackMove.isFree(id);
            case FACE:
                return BlurPackFace.isFree(id);
            default:
                return BlurPackBasic.isFree(id);
        }
    }

    /**
     * Only FACE needs a check. It fails with a short toast when detection found no face, and every
     * other pack is always ready.
     */
    public boolean isPreparedBlur(BlurPackList.BLURPACK pack) {
        if( pack == BlurPackList.BLURPACK.FACE ) {
            if(faceDetectUtil.getDetectedFaces() == 0) {
                Toast.makeText(activity, activity.getString(R.string.errorNotFaceFound), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
    /**
     * Stores the new blur and starts an onlyBlur task that reuses processBitmap when possible. It
     * does not consult or set isProcessing.
     */
    public void setBlurAndExecute(ImageView imageView, BlurPackList.BLURPACK blurPack, int id) {
        Log.d("ProcessQueryObject", "Set BLUR: ["+blurPack.name()+"] ID: "+id);
        this.blurPack = blurPack;
        this.blurNum = id;
        new backgroundProcessTask(imageView, false, false, false, true, false, null).execute();
    }
    /**
     * True only when both the pack and the id match the current blur selection.
     */
    public boolean isSameBlur(BlurPackList.BLURPACK pack, int id) {
        if(pack == blurPack && id == blurNum) return true;
        return false;
    }

    /**
     * Unlisted stamp packs are answered by StampPackHeart.
     */
    public boolean isFreeStamp (StampPackList.STAMPPACK pack, int id) {
        switch (pack) {
            case FASHION:
                return StampPackFashion.isFree(id);
            case BEAUTY:
                return StampPackBeauty.isFree(id);
            case BEAUTY2:
                return StampPackBeauty2.isFree(id);
            case DECO:
                return StampPackDeco.isFree(id);
            case PARTY:
                return StampPackParty.isFree(id);
            case COSPLAY:
                return StampPackCosplay.isFree(id);
            case HEART:
                return StampPackHeart.isFree(id);
            case HEART2:
                return StampPackHeart2.isFree(id);
            case MANGA:
                return StampPackManga.isFree(id);
            case EYES:
                return StampPackEyes.isFree(id);
            case MOUTH:
                return StampPackMouth.isFree(id);
            case MOUTH2:
                return StampPackMouth2.isFree(id);
            case TEXT:
                return StampPackText.isFree(id);
            case VALENTINE:
                return StampPackValentine.isFree(id);
            case VALENTINE2:
                return StampPackValentine2.isFree(id);
            case HALLOWEEN:
                return StampPackHalloween.isFree(id);
            case BIRTHDAY:
                return StampPackBirthday.isFree(id);
            case NEWYEAR:
                return StampPackNewYear.isFree(id);
            default:
                return StampPackHeart.isFree(id);
        }
    }
    /**
     * Looks up the stamp bitmap in the chosen pack, falling back to the HEART pack for unlisted
     * packs, and passes it to the private overload.
     */
    public  void addStamp(StampPackList.STAMPPACK pack, int id) {

        switch (pack) {
            case FASHION:
                addStamp(pack, id, StampPackFashion.getStamp(activity, StampPackFashion.getStampForId(id)));
                break;
            case BEAUTY:
                addStamp(pack, id, StampPackBeauty.getStamp(activity, StampPackBeauty.getStampForId(id)));
                break;
            case BEAUTY2:
                addStamp(pack, id, StampPackBeauty2.getStamp(activity, StampPackBeauty2.getStampForId(id)));
                break;
            case DECO:
                addStamp(pack, id, StampPackDeco.getStamp(activity, StampPackDeco.getStampForId(id)));
                break;
            case PARTY:
                addStamp(pack, id, StampPackParty.getStamp(activity, StampPackParty.getStampForId(id)));
                break;
            case COSPLAY:
                addStamp(pack, id, StampPackCosplay.getStamp(activity, StampPackCosplay.getStampForId(id)));
                break;
            case HEART:
                addStamp(pack, id, StampPackHeart.getStamp(activity, StampPackHeart.getStampForId(id)));
                break;
            case HEART2:
                addStamp(pack, id, StampPackHeart2.getStamp(activity, StampPackHeart2.getStampForId(id)));
                break;
            case MANGA:
                addStamp(pack, id, StampPackManga.getStamp(activity, StampPackManga.getStampForId(id)));
                break;
            case EYES:
                addStamp(pack, id, StampPackEyes.getStamp(activity, StampPackEyes.getStampForId(id)));
                break;
            case MOUTH:
                addStamp(pack, id, StampPackMouth.getStamp(activity, StampPackMouth.getStampForId(id)));
                break;
            case MOUTH2:
                addStamp(pack, id, StampPackMouth2.getStamp(activity, StampPackMouth2.getStampForId(id)));
                break;
            case TEXT:
                addStamp(pack, id, StampPackText.getStamp(activity, StampPackText.getStampForId(id)));
                break;
            case VALENTINE:
                addStamp(pack, id, StampPackValentine.getStamp(activity, StampPackValentine.getStampForId(id)));
                break;
            case VALENTINE2:
                addStamp(pack, id, StampPackValentine2.getStamp(activity, StampPackValentine2.getStampForId(id)));
                break;
            case HALLOWEEN:
                addStamp(pack, id, StampPackHalloween.getStamp(activity, StampPackHalloween.getStampForId(id)));
                break;
            case BIRTHDAY:
                addStamp(pack, id, StampPackBirthday.getStamp(activity, StampPackBirthday.getStampForId(id)));
                break;
            case NEWYEAR:
                addStamp(pack, id, StampPackNewYear.getStamp(activity, StampPackNewYear.getStampForId(id)));
                break;
            default:
                addStamp(pack, id, StampPackHeart.getStamp(activity, StampPackHeart.getStampForId(id)));
                break;
        }
    }
    /**
     * The new stamp registers this object as its callback, gets its view added to
     * processStampLayout, and becomes the only selected stamp.
     */
    private void addStamp(StampPackList.STAMPPACK pack, int id, Bitmap iBitmap) {

        StampObject newStamp = new StampObject(activity, pack, id, iBitmap, this);

        ((FrameLayout)activity.findViewById(R.id.processStampLayout)).addView(newStamp.getView());
        stampObjects.add(newStamp);

        selectStamp(newStamp.getId());

        // The bar only needs to appear on the first stamp; later stamps find it already visible.
        if(stampObjects.size() == 1) {
            updateStampTransparencyBar();
        }
    }
    /**
     * Changes only the first selected stamp (it breaks), whereas the text version changes every
     * selected text.
     */
    public void changeSelectedStampTransparency(float alpha) {
        for(StampObject stamp : stampObjects) {
            if(stamp.isSelected()) {
                stamp.setAlphaValue(alpha);
                break;
            }
        }
    }
    /**
     * Converts the stamp alpha to the inverted 0..256 seek scale, e.g. alpha 0.75 gives 64.
     * Returns 0 when no stamp is selected.
     */
    public float getSelectedStampTransparency() {
        for(StampObject stamp : stampObjects) {
            if(stamp.isSelected()) {
                return (1 - stamp.getAlpha()) * 256;
            }
        }
        return 0;
    }
    /**
     * Only the first selected stamp is brightened, matching the transparency method above.
     */
    public void changeSelectedStampBright(int bright) {
        for(StampObject stamp : stampObjects) {
            if(stamp.isSelected()) {
                stamp.setBright(bright);
                break;
            }
        }
    }
    /**
     * The first pass makes the stamp with this id the only selected one and repaints all of them.
     * The second pass loads that stamp's alpha and brightness into the seek bars while its
     * updating is stopped.
     */
    private void selectStamp(int id) {
        for(StampObject stamp : stampObjects) {
            if(stamp.getId() == id) {
                stamp.selected(true);
                stamp.repaint();
            } else {
                stamp.selected(false);
                stamp.repaint();
            }
        }
        for(StampObject stamp : stampObjects) {
            if(stamp.getId() == id) {
                stamp.stopUpdate();
                redrawTransparencyBar(stamp.getAlpha(), stamp.getBright());
                stamp.startUpdate();
            }
        }
    }
    /**
     * Borders mark the stamps on screen; they are hidden while the layout is captured.
     */
    public void showAllStampBorders() {
        for(StampObject stamp : stampObjects) {
            stamp.showBorders();
        }
    }
    public void hideAllStampBorders() {
        for(StampObject stamp : stampObjects) {
            stamp.hideBorders();
        }
    }
    /**
     * The borders are hidden so they are not captured into the layer, and the finally block
     * restores them even if the capture throws. The layer is resized to processBitmap for the
     * current aspect ratio.
     */
    private void makeStampBitmap(Bitmap iBitmap) {
        hideAllStampBorders();
        try {
            if (stampObjects.size() == 0) {
                ImageUtils.recycleBitmap(stampBitmap);
            } else {
                stampBitmap = ImageUtils.getAutoResizeBitmap(aspectRatio, iBitmap, ImageUtils.getBitmapFromFrameLayout(activity, R.id.processStampLayout));
            }
        } finally {
            showAllStampBorders();
        }
    }
    /**
     * processBitmap is only the size reference for the resize. With no stamps the layer is left as
     * it is.
     */
    public void preparePostStampProcess() {

        // render the stamp layer into stampBitmap (resized based on the selected AspectRatio)
        if(stampObjects != null && stampObjects.size() > 0) {
            makeStampBitmap(processBitmap);
        }
    }
    /**
     * Recycles the rendered stamp layer, which preparePostStampProcess rebuilds from the live
     * views.
     */
    public void preparePreStampProcess() {
        ImageUtils.recycleBitmap(stampBitmap);
    }
    /**
     * Blends the layers over whatever bitmap the view is currently showing, without rerunning any
     * stage. The view's drawable must be a BitmapDrawable for the cast to work.
     */
    public void refreshWithStampAndText(ImageView imageView) {
        if(!ImageUtils.isVoidBitmap(stampBitmap) && !ImageUtils.isVoidBitmap(textBitmap)) {
            imageView.setImageBitmap(GPUBlendUtil.blendNormal(GPUBlendUtil.blendNormal(((BitmapDrawable) imageView.getDrawable()).getBitmap(), stampBitmap), textBitmap));
        } else {
            // When only one layer exists it is blended alone. Reading the drawable again for the
            // text step keeps a stamp blended just before.
            if(!ImageUtils.isVoidBitmap(stampBitmap)) {
                imageView.setImageBitmap(GPUBlendUtil.blendNormal(((BitmapDrawable) imageView.getDrawable()).getBitmap(), stampBitmap));
            }
            if(!ImageUtils.isVoidBitmap(textBitmap)) {
                imageView.setImageBitmap(GPUBlendUtil.blendNormal(((BitmapDrawable) imageView.getDrawable()).getBitmap(), textBitmap));
            }
        }
    }
    /**
     * Adds only the text layer to the current image, leaving any stamp already shown in place.
     */
    public void refreshWithText(ImageView imageView) {
        if(!ImageUtils.isVoidBitmap(textBitmap)) {
            imageView.setImageBitmap(GPUBlendUtil.blendNormal(((BitmapDrawable) imageView.getDrawable()).getBitmap(), textBitmap));
        }
    }
    /**
     * Removes each view from the layout and destroys each stamp silently, then empties the list.
     * stampBitmap is left untouched.
     */
    public void deleteAllStamps() {
        Log.d("ProcessQueryObject", "Deleted all Stamps from list. Before: "+ stampObjects.size());
        for(int i = 0; i < stampObjects.size(); i++) {
            ((FrameLayout) activity.findViewById(R.id.processStampLayout)).removeView(stampObjects.get(i).getView());
            stampObjects.get(i).destroySilently();
        }
        stampObjects.clear();
    }
    /**
     * Counts live stamp views, not whether stampBitmap exists.
     */
    public int countStamps() {
        return stampObjects.size();
    }
    /**
     * Called by a stamp after it marks itself deleted. With more than one entry, the non-deleted
     * stamps are kept and the last one is selected; e.g. three stamps with the middle one deleted
     * leave two, and the second becomes selected. With one entry the list is emptied and the bar
     * hidden.
     */
    @Override
    public void onStampDelete() {
        Log.d("ProcessQueryObject", "Deleted Stamp from list. Before: "+ this.stampObjects.size());
        List<StampObject> tmpStamps = new ArrayList<>();
        if (this.stampObjects.size() > 1) {
            for (int s = 0; s < this.stampObjects.size(); s++) {
                if(this.stampObjects.get(s) != null && !this.stampObjects.get(s).isDeleted()) {
                    tmpStamps.add(this.stampObjects.get(s));
                }
            }
            this.stampObjects.clear();
            this.stampObjects = tmpStamps;

            this.stampObjects.get(this.stampObjects.size() - 1).selected(true);
            this.stampObjects.get(this.stampObjects.size() - 1).repaint();
            redrawTransparencyBar(this.stampObjects.get(this.stampObjects.size() - 1).getAlpha(), this.stampObjects.get(this.stampObjects.size() - 1).getBright());
        } else {
            this.stampObjects.clear();
            this.stampObjects = tmpStamps;

            updateStampTransparencyBar();
        }
        // The second log prints the size after the delete, although its wording matches the first.
        Log.d("ProcessQueryObject", "Deleted Stamp from list. Before: "+ this.stampObjects.size());
    }
    @Override
    public void onStampTouched(int id) {
        // A touch selects the stamp and loads its values into the seek bars.
        selectStamp(id);
    }
    private void changeVisibilityOfTransparencyBar(int value) {
        activity.findViewById(R.id.processTransparencyLayout).setVisibility(value);
    }
    /**
     * The brightness controls are never shown for filters. The transparency layout is shown only
     * when a filter id is chosen.
     */
    public void updateFilterTransparencyBar() {
        if(filterNum == 0) {
            changeVisibilityOfTransparencyBar(View.GONE);
            activity.findViewById(R.id.processTransparencyBright).setVisibility(View.GONE);
            activity.findViewById(R.id.progressBrightLevel).setVisibility(View.GONE);
        } else {
            changeVisibilityOfTransparencyBar(View.VISIBLE);
            activity.findViewById(R.id.processTransparencyBright).setVisibility(View.GONE);
            activity.findViewById(R.id.progressBrightLevel).setVisibility(View.GONE);
        }
    }
    /**
     * Stamps use all three controls. With no stamps the whole layout is hidden, leaving the
     * brightness widgets' own visibility as it was.
     */
    public void updateStampTransparencyBar() {
        if(stampObjects.size() == 0) {
            changeVisibilityOfTransparencyBar(View.GONE);
        } else {
            activity.findViewById(R.id.processTransparencyBright).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.progressBrightLevel).setVisibility(View.VISIBLE);
            changeVisibilityOfTransparencyBar(View.VISIBLE);
        }
    }
    /**
     * The sticker's alpha is mapped onto the 0..256 transparency scale of the seek bar.
     */
    private void redrawTransparencyBar(float value, int bright) {
        ((SeekBar) activity.findViewById(R.id.progressBrightLevel)).setProgress(bright);
        ((SeekBar) activity.findViewById(R.id.progressTransparencyLevel)).setProgress((int) ((1 - value) * 256));
    }

    /**
     * Creates the text overlay with its colours, outline size, style flags and font, adds its view
     * to processTextOverStampLayout and selects it. The transparency bar is shown only for the
     * first text.
     */
    public void addText(int inColorId, int outColorId, int outSize, boolean bold, boolean italic, int fontId, Typeface font, String text) {
        TextObject newTextObject = new TextObject(activity, inColorId, outColorId, outSize, bold, italic, fontId, font, text, this);
        ((FrameLayout)activity.findViewById(R.id.processTextOverStampLayout)).addView(newTextObject.getView());
        textObjects.add(newTextObject);

        selectText(newTextObject.getId());

        if(textObjects.size() == 1) {
            updateTextTransparencyBar();
        }
    }
    /**
     * Unlike the stamp version this does not stop at the first match, so every selected text
     * receives the alpha.
     */
    public void changeSelectedTextTransparency(float alpha) {
        for(TextObject currObject : textObjects) {
            if(currObject.isSelected()) {
                currObject.setAlphaValue(alpha);
            }
        }
    }
    /**
     * Every selected text receives the brightness.
     */
    public void changeSelectedTextBright(int bright) {
        for(TextObject currObject : textObjects) {
            if(currObject.isSelected()) {
                currObject.setBright(bright);
            }
        }
    }
    public void showAllTextBorders() {
        for(TextObject currObject : textObjects) {
            currObject.showBorders();
        }
    }
    public void hideAllTextBorders() {
        for(TextObject currObject : textObjects) {
            currObject.hideBorders();
        }
    }
    /**
     * Same capture as for stamps: borders are hidden for the capture and restored in finally, and
     * the result is resized to processBitmap for the aspect ratio.
     */
    private void makeTextBitmap(Bitmap iBitmap) {
        hideAllTextBorders();
        try {
            if (textObjects.size() == 0) {
                ImageUtils.recycleBitmap(textBitmap);
            } else {
                textBitmap = ImageUtils.getAutoResizeBitmap(aspectRatio, iBitmap, ImageUtils.getBitmapFromFrameLayout(activity, R.id.processTextOverStampLayout));
            }
        } finally {
            showAllTextBorders();
        }
    }
    /**
     * processBitmap only sets the target size. With no text the layer keeps its earlier state.
     */
    public void preparePostTextProcess() {
        // render the text layer into textBitmap (resized based on the selected AspectRatio)
        if(textObjects != null && textObjects.size() > 0) {
            makeTextBitmap(processBitmap);
        }
    }
    /**
     * Hides the borders and stops each text taking input, so the overlays can be shown without
     * being edited.
     */
    public void disableTextForInput() {
        hideAllTextBorders();
        for (TextObject currObject : textObjects) {
            currObject.disableInput();
        }
    }
    /**
     * Restores the borders and input on every text object.
     */
    public void enableTextForInput() {
        showAllTextBorders();
        for (TextObject currObject : textObjects) {
            currObject.enableInput();
        }
    }
    /**
     * Same two-pass selection as for stamps. Texts have no brightness bar, so only the alpha is
     * loaded.
     */
    private void selectText(int id) {
        for(TextObject currObject : textObjects) {
            if(currObject.getId() == id) {
                currObject.selected(true);
                currObject.repaint();
            } else {
                currObject.selected(false);
                currObject.repaint();
            }
        }
        for(TextObject currObject : textObjects) {
            if(currObject.getId() == id) {
                currObject.stopUpdate();
                redrawTransparencyTextBar(currObject.getAlpha());
                currObject.startUpdate();
            }
        }
    }
    /**
     * Recycles the text layer, which preparePostTextProcess renders again from the views.
     */
    public void preparePreTextProcess() {
        ImageUtils.recycleBitmap(textBitmap);
    }
    /**
     * Removes every text view from its layout, destroys it silently and clears the list.
     * textBitmap is left untouched.
     */
    public void deleteAllText() {
        Log.d("ProcessQueryObject", "Deleted all text from list. Before: "+ textObjects.size());
        for(int i = 0; i < textObjects.size(); i++) {
            ((FrameLayout) activity.findViewById(R.id.processTextOverStampLayout)).removeView(textObjects.get(i).getView());
            textObjects.get(i).destroySilently();
        }
        textObjects.clear();
    }
    public int countText() {
        return textObjects.size();
    }
    /**
     * Mirrors onStampDelete: deleted or null entries are dropped and the last remaining text is
     * selected. If the list held one entry, it is emptied and the text bar is hidden.
     */
    @Override
    public void onTextDelete() {
        Log.d("ProcessQueryObject", "Deleted Text from list. Before: "+ this.textObjects.size());
        List<TextObject> tmpTexts = new ArrayList<>();
        if (this.textObjects.size() > 1) {
            for (int s = 0; s < this.textObjects.size(); s++) {
                if(this.textObjects.get(s) != null && !this.textObjects.get(s).isDeleted()) {
                    tmpTexts.add(this.textObjects.get(s));
                }
            }
            this.textObjects.clear();
            this.textObjects = tmpTexts;

            this.textObjects.get(this.textObjects.size() - 1).selected(true);
            this.textObjects.get(this.textObjects.size() - 1).repaint();
            redrawTransparencyTextBar(this.textObjects.get(this.textObjects.size() - 1).getAlpha());
        } else {
            this.textObjects.clear();
            this.textObjects = tmpTexts;

            updateTextTransparencyBar();
        }
        Log.d("ProcessQueryObject", "Deleted text from list. Before: "+ this.textObjects.size());
    }
    @Override
    public void onTextTouched(int id) {
        // A touch selects that text and shows its alpha on the text seek bar.
        selectText(id);
    }
    /**
     * INVISIBLE keeps the layout's space, while the stamp and filter bars use GONE.
     */
    public void updateTextTransparencyBar() {
        if(textObjects.size() == 0) {
            activity.findViewById(R.id.processTransparencyLayoutText).setVisibility(View.INVISIBLE);
        } else {
            activity.findViewById(R.id.processTransparencyLayoutText).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same inverted mapping as for stamps: alpha 0.5 sets progress 128.
     */
    private void redrawTransparencyTextBar(float value) {
        ((SeekBar) activity.findViewById(R.id.progressTransparencyLevelText)).setProgress((int) ((1 - value) * 256));
    }

    /**
     * An effect that needs no face is always ready. One that needs a face is ready only when
     * detection found at least one.
     */
    private boolean isFacePrepared(boolean isNeedFaceDetect) {
        if (isNeedFaceDetect && faceDetectUtil.getDetectedFaces() <= 0) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Only the SPRING, SUMMER, AUTUMN and VALENTINE packs ask their effect whether it needs a
     * face; every other pack is ready. On failure the user gets a short toast.
     */
    public boolean isPreparedEffect(EffectPackList.EFFECTPACK effectPack, int id) {
        boolean preparedEffect = true;
        switch (effectPack) {
            case SPRING:
                preparedEffect = isFacePrepared(EffectPackSpring.isFaceDetect(EffectPackSpring.getEffectForId(id)));
                break;
            case SUMMER:
                preparedEffect = isFacePrepared(EffectPackSummer.isFaceDetect(EffectPackSummer.getEffectForId(id)));
                break;
            case AUTUMN:
                preparedEffect = isFacePrepared(EffectPackAutumn.isFaceDetect(EffectPackAutumn.getEffectForId(id)));
                break;
            case VALENTINE:
                preparedEffect = isFacePrepared(EffectPackValentine.isFaceDetect(EffectPackValentine.getEffectForId(id)));
                break;
            default:
                preparedEffect = true;
                break;
        }
        if(preparedEffect == false) {
            Toast.makeText(activity, activity.getString(R.string.errorNotFaceFound), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Id 0 returns the input and leaves the stored positions alone. Otherwise the pack draws
     * sprites on the input, and the positions it returns replace the stored lists.
     */
    private Bitmap executeEffectWithBitmap(boolean withParams, Bitmap iBitmap) {
        Log.d("ProcessQueryObject", "Execute Effect: ["+effectPack.name()+"] ID: "+effectNum +" REPEAT:"+withParams);

        if(effectNum == 0) return iBitmap;

        // Starting from an empty params object means the finally block always has something to
        // destroy, even if a pack call throws.
        SpriteReturnParams spriteReturnParams = new SpriteReturnParams(null, null, null, null);
        try {
            // Nulled lists tell the pack there are no positions to reuse; non-null lists ask it to
            // repeat them.
            if (withParams == false) {
                if (effectPositions1 != null) {
                    effectPositions1.clear();
                    effectPositions1 = null;
                }
                if (effectPositions2 != null) {
                    effectPositions2.clear();
                    effectPositions2 = null;
                }
                if (effectPositions3 != null) {
                    effectPositions3.clear();
                    effectPositions3 = null;
                }
            }

            if(effectPositions1 != null) {
                Log.d("ProcessQueryObject", "Effect Repeat 1: [" + effectPositions1.size() + "] ");
            } else {
                Log.d("ProcessQueryObject", "Effect Repeat 1: null ");
            }

            switch (effectPack) {
                case WINTER:
                    spriteReturnParams = EffectPackWinter.setEffect(activity, EffectPackWinter.getEffectForId(effectNum), iBitmap, effectPositions1, effectPositions2, effectPositions3);
                    break;
                case SPRING:
                    spriteReturnParams = EffectPackSpring.setEffect(activity, faceDetectUtil, EffectPackSpring.getEffectForId(effectNum), iBitmap, effectPositions1, effectPositions2, effectPositions3);
                    break;
                case SUMMER:
                    spriteReturnParams = EffectPackSummer.setEffect(activity, faceDetectUtil, EffectPackSummer.getEffectForId(effectNum), iBitmap, effectPositions1, effectPositions2, effectPositions3);
                    break;
                case AUTUMN:
                    spriteReturnParams = EffectPackAutumn.setEffect(activity, faceDetectUtil, EffectPackAutumn.getEffectForId(effectNum), iBitmap, effectPositions1, effectPositions2, effectPositions3);
                    break;
                case VALENTINE:
                    spriteReturnParams = EffectPackValentine.setEffect(activity, faceDetectUtil, EffectPackValentine.getEffectForId(effectNum), iBitmap, effectPositions1, effectPositions2, effectPositions3);
                    break;
                default:
                    spriteReturnParams = EffectPackBasic.setEffect(activity, faceDetectUtil, EffectPackBasic.getEffectForId(effectNum), iBitmap, effectPositions1, effectPositions2, effectPositions3);
                    break;
            }
            // The positions are copied into new lists before destroy runs, and a null result
            // becomes an empty list, so the next withParams run still gets a list.
            effectPositions1 = spriteReturnParams.spritePositions != null ? new ArrayList<>(spriteReturnParams.spritePositions) : new ArrayList<SpritePosition>();
            effectPositions2 = spriteReturnParams.spritePositions2 != null ? new ArrayList<>(spriteReturnParams.spritePositions2) : new ArrayList<SpritePosition>();
            effectPositions3 = spriteReturnParams.spritePositions3 != null ? new ArrayList<>(spriteReturnParams.spritePositions3) : new ArrayList<SpritePosition>();


            // A mutable ARGB_8888 copy is taken before the finally block calls destroy on the
            // returned params.
            return spriteReturnParams.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } finally {
            spriteReturnParams.destroy();
        }
    }
    /**
     * Draws the effect on processBitmap, which holds whatever stages are already baked in.
     */
    private Bitmap executeEffect(boolean withParams) {
        return executeEffectWithBitmap(withParams, processBitmap);
    }

    /**
     * Id 0 returns processBitmap itself. The MANGA pack also receives miniBlurBitmap, so the
     * thumbnail must match processBitmap before this runs.
     */
    private Bitmap executeFilter() {
        Log.d("ProcessQueryObject", "Execute Filter: ["+filterPack.name()+"] ID: "+filterNum);
        if(filterNum == 0) return processBitmap;
        switch (filterPack) {
            case BASIC:
                return FilterPackBasic.setFilter(activity, FilterPackBasic.getFilterForId(filterNum), processBitmap, aspectRatio, trimType);
            case BEAUTY:
                return FilterPackBeauty.setFilter(activity, FilterPackBeauty.getFilterForId(filterNum), processBitmap, aspectRatio, trimType);
            case MANGA:
                return FilterPackManga.setFilter(activity, FilterPackManga.getFilterForId(filterNum), processBitmap, miniBlurBitmap, aspectRatio, trimType);
            case WINTER:
                return FilterPackWinter.setFilter(activity, FilterPackWinter.getFilterForId(filterNum), processBitmap, aspectRatio, trimType);
            case SPRING:
                return FilterPackSpring.setFilter(activity, FilterPackSpring.getFilterForId(filterNum), processBitmap, aspectRatio, trimType);
            case SUMMER:
                return FilterPackSummer.setFilter(activity, FilterPackSummer.getFilterForId(filterNum), processBitmap, aspectRatio, trimType);
            case AUTUMN:
                return FilterPackAutumn.setFilter(activity, FilterPackAutumn.getFilterForId(filterNum), processBitmap, aspectRatio, trimType);
            case VALENTINE:
                return FilterPackValentine.setFilter(activity, FilterPackValentine.getFilterForId(filterNum), processBitmap, aspectRatio, trimType);
            case HALLOWEEN:
                return FilterPackHalloween.setFilter(activity, FilterPackHalloween.getFilterForId(filterNum), processBitmap, aspectRatio, trimType);
            default:
                return FilterPackBasic.setFilter(activity, FilterPackBasic.getFilterForId(filterNum), processBitmap, aspectRatio, trimType);
        }
    }

    /**
     * Unlisted filter packs are answered by FilterPackBasic.
     */
    public boolean isFreeFilter(FilterPackList.FILTERPACK pack, int id) {
        switch (pack) {
            case BASIC:
                return FilterPackBasic.isFree(id);
            case BEAUTY:
                return FilterPackBeauty.isFree(id);
            case MANGA:
                return FilterPackManga.isFree(id);
            case WINTER:
                return FilterPackWinter.isFree(id);
            case SPRING:
                return FilterPackSpring.isFree(id);
            case SUMMER:
                return FilterPackSummer.isFree(id);
            case AUTUMN:
                return FilterPackAutumn.isFree(id);
            case VALENTINE:
                return FilterPackValentine.isFree(id);
            case HALLOWEEN:
                return FilterPackHalloween.isFree(id);
            default:
                return FilterPackBasic.isFree(id);
        }
    }

    /**
     * Converts the inverted seek value to a weight, e.g. 64 gives (256 - 64) / 256 = 0.75. The new
     * weight shows at once through the helper layer's alpha, with no re-render.
     */
    public void changeSelectedFilterTransparency(float alpha) {
        filterTransparency = (256-alpha)/256;
        activity.findViewById(R.id.processImageViewLayer2).setAlpha(filterTransparency);
    }
    /**
     * Inverse of the setter: a weight of 0.75 gives back 64.
     */
    public float getFilterTransparency() {
        return (1 - filterTransparency) * 256;
    }

    /**
     * Stores the new effect and starts an onlyEffect task. The effect gets fresh sprite positions,
     * and isProcessing is not consulted.
     */
    public void setEffectAndExecute(ImageView imageView, EffectPackList.EFFECTPACK effectPack, int id) {
        Log.d("ProcessQueryObject", "Set Effect: ["+effectPack.name()+"] ID: "+id);

        this.effectPack = effectPack;
        this.effectNum = id;
        new backgroundProcessTask(imageView, false, false, false, false, true, null).execute();
    }

    /**
     * Unlisted effect packs are answered by EffectPackBasic.
     */
    public boolean isFreeEffect(EffectPackList.EFFECTPACK pack, int id) {
        switch (pack) {
            case WINTER:
                return EffectPackWinter.isFree(id);
            case SPRING:
                return EffectPackSpring.isFree(id);
            case SUMMER:
                return EffectPackSummer.isFree(id);
            case AUTUMN:
                return EffectPackAutumn.isFree(id);
            case VALENTINE:
                return EffectPackValentine.isFree(id);
            default:
                return EffectPackBasic.isFree(id);
        }
    }

    /**
     * True only when both the pack and the id match the current filter selection.
     */
    public boolean isSameFilter(FilterPackList.FILTERPACK pack, int id) {
        if(pack == filterPack && id == filterNum) return true;
        return false;
    }

    /**
     * Clears and hides the helper layer, so only the main view remains once the filter is baked
     * in.
     */
    public void hideFilterHelperLayer() {
        ((ImageView) activity.findViewById(R.id.processImageViewLayer2)).setImageBitmap(null);
        activity.findViewById(R.id.processImageViewLayer2).setVisibility(View.GONE);
    }

    /**
     * Re-renders the current filter selection into the two-layer preview.
     */
    public void preparePreFilterProcess(ImageView imageView) {
        setFilterAndExecute(imageView, filterPack, filterNum);
    }
    public void procesPostFilter(ImageView imageView) {
        procesPostFilter(imageView, null);
    }
    /**
     * Full render that bakes the filter into the main view. It blends at filterTransparency only
     * if currentAction is no longer FILTER when the task runs, and hides the helper layer when
     * done. If a render is still running, the call is dropped and neither callback fires.
     */
    public void procesPostFilter(ImageView imageView, BackgroundProcessTaskInterface callback) {
        executeWithCallBack(imageView, new BackgroundProcessTaskInterface() {
            @Override
            public void finished() {
                hideFilterHelperLayer();
                if(callback != null) {
                    callback.finished();
                }
            }
        }, false);
    }

    /**
     * Two chained renders: first the main view without the filter, then, from the first task's
     * onPostExecute where isProcessing is already false, the helper layer with it. The helper
     * layer's alpha then shows the mix. The selection is stored even if the first render is
     * dropped because one is running.
     */
    public void setFilterAndExecute(ImageView imageView, FilterPackList.FILTERPACK filterPack, int id) {
        Log.d("ProcessQueryObject", "Set Filter: ["+filterPack.name()+"] ID: "+id);

        this.filterPack = filterPack;
        this.filterNum = id;

        ImageUtils.recycleBitmap(miniBlurBitmap2);
        activity.findViewById(R.id.processImageViewLayer2).setVisibility(View.VISIBLE);

        executeWithCallBack(imageView, new BackgroundProcessTaskInterface() {
            @Override
            public void finished() {
                execute((ImageView) activity.findViewById(R.id.processImageViewLayer2), false);
            }
        }, true);
    }

    /**
     * Restores every stage to off and removes all overlays. Bitmaps, processOrder and
     * filterTransparency are kept, and the next full render decodes the original again.
     */
    public void reset() {
        Log.d("ProcessQueryObject", "RESET");

        frameNum = 0;
        framePack = FramePackList.FRAMEPACK.BASIC;

        filterNum = 0;
        filterPack = FilterPackList.FILTERPACK.BASIC;

        blurNum = 0;
        blurPack = BlurPackList.BLURPACK.BASIC;

        effectNum = 0;
        effectPack = EffectPackList.EFFECTPACK.WINTER;
        effectPositions1.clear();
        effectPositions2.clear();
        effectPositions3.clear();

        deleteAllStamps();
        deleteAllText();
    }
    /**
     * Releases every bitmap and the detector and drops the activity. The object can't be used
     * after this, since nearly every method reaches the activity.
     */
    public void destroy() {
        reset();

        ImageUtils.recycleBitmap(processBitmap);
        ImageUtils.recycleBitmap(stampBitmap);
        ImageUtils.recycleBitmap(textBitmap);
        ImageUtils.recycleBitmap(miniBlurBitmap);
        ImageUtils.recycleBitmap(miniBlurBitmap2);

        if( faceDetectUtil != null) {
            faceDetectUtil.destroy();
            faceDetectUtil = null;
        }

        activity = null;
    }
    /**
     * True only when no filter and no frame are set, the bitmap is tagged ORIGINAL, the blur pack
     * is BASIC and no stamps or text exist. The effect selection is not checked.
     */
    public boolean isReset() {
        if( filterNum == 0 && frameNum == 0 && typeOfBitmap == TYPEBITMAP.ORIGINAL && blurPack == BlurPackList.BLURPACK.BASIC && countStamps() == 0 && countText() == 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs reset when the object is finalized.
        Log.d("ProcessQueryObject", "FINALIZE");

        reset();
        super.finalize();
    }

    /**
     * If a full render already baked everything into processBitmap (STAMP or TEXT), the frame and
     * overlays are applied right away on the calling thread. Otherwise a background task runs the
     * whole pipeline.
     */
    public void setFrameAndExecute(ImageView imageView, FramePackList.FRAMEPACK framePack, int id) {
        Log.d("ProcessQueryObject", "Set Frame: ["+framePack.name()+"] ID: "+id);

        this.framePack = framePack;
        this.frameNum = id;

        if(typeOfBitmap == TYPEBITMAP.STAMP || typeOfBitmap == TYPEBITMAP.TEXT) {
            if(!ImageUtils.isVoidBitmap(stampBitmap)) {
                if(!ImageUtils.isVoidBitmap(textBitmap)) {
                    imageView.setImageBitmap(GPUBlendUtil.blendNormal(GPUBlendUtil.blendNormal(executeFrame(), stampBitmap), textBitmap));
                } else {
                    imageView.setImageBitmap(GPUBlendUtil.blendNormal(executeFrame(), stampBitmap));
                }
            } else if(!ImageUtils.isVoidBitmap(textBitmap)) {
                imageView.setImageBitmap(GPUBlendUtil.blendNormal(executeFrame(), textBitmap));
            } else {
                imageView.setImageBitmap(executeFrame());
            }
        } else {
            new backgroundProcessTask(imageView, false, true, false, false, false, null).execute();
        }
    }

    /**
     * FIRSTEFFECT draws sprites before blurring; FIRSTBLUR blurs first and draws sprites on top.
     */
    public enum PROCESSORDER {
        FIRSTEFFECT,
        FIRSTBLUR
    }

    /**
     * Tags for the last stage baked into processBitmap; see typeOfBitmap for where each value is
     * set.
     */
    private enum TYPEBITMAP {
        NONE,
        ORIGINAL,
        FILTERED,
        BLUR,
        EFFECT,
        STAMP,
        TEXT,
    }

    public PROCESSORDER getProcessOrder() {
        return processOrder;
    }

    /**
     * Changing the order does not re-render. The next task reads the new order, and a BLUR bitmap
     * is reloaded by an only-effect run once the order is FIRSTEFFECT.
     */
    public void setProcessOrder(PROCESSORDER processOrder) {
        this.processOrder = processOrder;
    }
    /**
     * Flips between the two orders. Example: after an only-effect run in BLUR-EFFECT order the
     * bitmap is tagged BLUR; inverting makes the next only-effect run decode the original again
     * instead of reusing the blurred image.
     */
    public void invertProcessOrder() {
        if(this.processOrder == PROCESSORDER.FIRSTBLUR) {
            Log.d("ProcessQueryObject", "Invert Process Order: EFFECT-BLUR");
            this.processOrder = PROCESSORDER.FIRSTEFFECT;
        } else if(this.processOrder == PROCESSORDER.FIRSTEFFECT) {
            Log.d("ProcessQueryObject", "Invert Process Order: BLUR-EFFECT");
            this.processOrder = PROCESSORDER.FIRSTBLUR;
        }
    }

    /**
     * The stored action only changes how the filter step treats a partial transparency, as
     * described at currentAction.
     */
    public void setAction(ProcessActivityController.PROCESSACTION action) {
        this.currentAction = action;
    }

    /**
     * finished() is called on the UI thread from onPostExecute, after the view has been updated.
     */
    public interface BackgroundProcessTaskInterface {
        void finished();
    }
}
