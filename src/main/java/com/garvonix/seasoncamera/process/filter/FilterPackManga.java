/*
 * Builds the manga-style filter pack: a row of selectable filter buttons and the image pipelines
 * each button stands for. A filter id from 1 to 10 maps through getFilterForId to a FILTER_TYPE,
 * and setFilter sends that type to one private execute method, which chains GPUImage filters
 * through the inherited executeFilter. The static FILTER_PAID table, indexed by id minus 1,
 * decides which ids are free and so which buttons show and which are locked. Intermediate bitmaps
 * made during a pipeline are recycled in finally blocks once the final executeFilter call has
 * returned.
 */
package com.garvonix.seasoncamera.process.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.GPUImage.GPUImageSepiaFilter;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;

public class FilterPackManga extends PackSuperClass {
    /**
     * Asset folder for the button images; getAllButtonsMaster looks them up by the FILTER_TYPE
     * constant name, plus "filter_manga_00" for the no-effect button.
     */
    private static String assetsDirectory = "filter/manga/";
    /**
     * Asset folder holding the JPG textures that only executeFilterHero loads.
     */
    private static String assetsTextureDirectory = "filter/textures/";

    /**
     * Free Pack Filter Type, indexed by filter id - 1.
     */
    private static PackUtil.PAID[] FILTER_PAID = new PackUtil.PAID[]{
            PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,PackUtil.PAID.PAID, PackUtil.PAID.FREE
            };

    /**
     * Id 0 is the no-effect entry and counts as free without touching the table. Other ids read
     * FILTER_PAID[id-1], so id 2 reads index 1 (FREE) and id 1 reads index 0 (PAID). A negative
     * id, or one past the table length, throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isFree(int id){
        if(id==0){ return true; }
        return FILTER_PAID[id-1]==PackUtil.PAID.FREE ? true : false;
    }

    /**
     * Create buttons of All Filter.
     * @param isPaid add the paid filters
     * @param isFree add the free filters
     * @return list of buttons
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean isUnlocked,
                                                     PackSuperClass.onButtonClick onButtonClickListener, boolean isPaid, boolean isFree, int selectedId, boolean excludeBlendFrames) {
        // Buttons are appended in id order, so the list index lines up with the filter id only
        // when both isPaid and isFree are true.
        List<LinearLayout> buttons = new ArrayList<>();

        //No effect
        // The "no effect" button is always first, with id 0 and never locked, whatever isPaid
        // and isFree say.
        buttons.add(createButton(context, getButtonImage(context, assetsDirectory, "filter_manga_00", language), 0, false, onButtonClickListener, selectedId));
        //get each filter
        for (int i = 1; i <= FILTER_TYPE.values().length; i++) {
            // A button is drawn locked only when its filter is paid and the pack has not been
            // unlocked. Free filters are never locked.
            boolean isLock = (isFree(i)==false && isUnlocked ==false) ? true : false;
            // The two checks are exclusive for a given id, so no filter is added twice. With both
            // flags false, the list holds only the no-effect button.
            if(isPaid && isFree(i)==false){
                buttons.add(createButton(context, getButtonImage(context, assetsDirectory, getFilterForId(i).name(), language), i, isLock, onButtonClickListener, selectedId));
            }
            if(isFree && isFree(i)){
                buttons.add(createButton(context, getButtonImage(context, assetsDirectory, getFilterForId(i).name(), language), i, isLock, onButtonClickListener, selectedId));
            }
        }
        return buttons;
    }

    /**
     * Ids outside 1 to 10, including 0, fall back to filter_manga_01 rather than failing. A caller
     * that needs "no effect" must test for id 0 before calling this.
     */
    public static FILTER_TYPE getFilterForId(int id){
        switch (id){
            case 1:  return FILTER_TYPE.filter_manga_01;
            case 2:  return FILTER_TYPE.filter_manga_02;
            case 3:  return FILTER_TYPE.filter_manga_03;
            case 4:  return FILTER_TYPE.filter_manga_04;
            case 5:  return FILTER_TYPE.filter_manga_05;
            case 6:  return FILTER_TYPE.filter_manga_06;
            case 7:  return FILTER_TYPE.filter_manga_07;
            case 8:  return FILTER_TYPE.filter_manga_08;
            case 9:  return FILTER_TYPE.filter_manga_09;
            case 10: return FILTER_TYPE.filter_manga_10;
        }
        return FILTER_TYPE.filter_manga_01;
    }

    /**
     * Each enum constant has its own case, so the switch never reaches default. bmp is passed
     * through unchanged to the chosen pipeline. aspectType and trimType matter only to the
     * filter_manga_01 pipeline, which sizes its textures with them.
     */
    public static Bitmap setFilter(Context context, FILTER_TYPE filterType, Bitmap bmp, Bitmap bmpMask, ImageUtils.ASPECT_RATIO aspectType, ImageUtils.TRIM trimType) {
        Log.d("FilterPackManga", "filterType: " + filterType);
        switch (filterType) {
            case filter_manga_01:
                return executeFilterHero(context, bmp, aspectType, trimType);
            case filter_manga_02:
                return executeFilterToon(context, bmp, aspectType, trimType);
            case filter_manga_03:
                return executeFilterToon2(context, bmp, aspectType, trimType);
            case filter_manga_04:
                return executeFilterToon3(context, bmp, aspectType, trimType);
            case filter_manga_05:
                return executeFilterAura(context, bmp, aspectType, trimType);
            case filter_manga_06:
                return executeFilterHalfTone(context, bmp, aspectType, trimType);
            case filter_manga_07:
                return executeFilterHalfTone2(context, bmp, aspectType, trimType);
            case filter_manga_08:
                return executeFilterHalfTone3(context, bmp, aspectType, trimType);
            case filter_manga_09:
                return executeFilterNeon1(context, bmp, aspectType, trimType);
            case filter_manga_10:
                return executeFilterWarhol(context, bmp, aspectType, trimType);
            default:
                break;
        }

        return bmp;
    }

    // Filter Functions **************************************************************************
    private static Bitmap executeFilterNeon1(Context context, Bitmap bmp, ImageUtils.ASPECT_RATIO aspectType, ImageUtils.TRIM trimType) {
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

        // The Sobel pass runs on its own first, so the sharpen and subtract steps below work on
        // the edge map rather than on the photo.
        Bitmap temp = executeFilter(context, bmp, new GPUImageSobelEdgeDetectionFilter());

        GPUImageSharpenFilter filter1 = new GPUImageSharpenFilter(2.0f);
        filters.add(filter1);

        GPUImageSubtractBlendFilter blendFilter = new GPUImageSubtractBlendFilter();
        // The original photo is the second input of the subtract blend, so the sharpened edge map
        // is combined with the unfiltered colours.
        blendFilter.setBitmap(bmp);
        filters.add(blendFilter);

        try {
            return executeFilter(context, temp, filters);
        } finally {
            // temp is recycled only after executeFilter has returned, because the filter list
            // reads from it until then.
            ImageUtils.recycleBitmap(temp);
        }
    }

    private static Bitmap executeFilterToon(Context context, Bitmap bmp, ImageUtils.ASPECT_RATIO aspectType, ImageUtils.TRIM trimType) {
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

        // Sketch gives dark outlines on a light ground. The weak 0.2 Gaussian blur after it
        // softens jagged lines.
        GPUImageSketchFilter filter1 = new GPUImageSketchFilter();
        filters.add(filter1);

        GPUImageGaussianBlurFilter filter2 = new GPUImageGaussianBlurFilter(0.2f);
        filters.add(filter2);
        return executeFilter(context, bmp, filters);
    }

    private static Bitmap executeFilterToon2(Context context, Bitmap bmp, ImageUtils.ASPECT_RATIO aspectType, ImageUtils.TRIM trimType) {
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

        GPUImageBoxBlurFilter filter1 = new GPUImageBoxBlurFilter(0.5F);
        GPUImageSobelEdgeDetectionFilter filter2 = new GPUImageSobelEdgeDetectionFilter();
        GPUImageColorInvertFilter filter3 = new GPUImageColorInvertFilter();

        // Three single-filter passes run in turn, each feeding the next: box blur to cut noise,
        // Sobel for edges, then invert so edges turn dark on light.
        Bitmap temp = executeFilter(context, bmp, filter1);
        Bitmap bmp_2 = executeFilter(context, temp, filter2);
        Bitmap bmp_3 = executeFilter(context, bmp_2, filter3);

        GPUImageColorBurnBlendFilter filter4 = new GPUImageColorBurnBlendFilter();
        // Colour burn uses the untouched original as its blend bitmap, laying its colours over the
        // inverted edge image. Posterize then cuts the result to 12 levels per channel.
        filter4.setBitmap(bmp);
        filters.add(filter4);
        GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter();
        posterize.setColorLevels(12);
        filters.add(posterize);

        try {
            return executeFilter(context, bmp_3, filters);
        } finally {
            // The three intermediates are recycled in finally, so they are freed even if the last
            // pass throws. The caller's bmp is left alone.
            ImageUtils.recycleBitmap(temp);
            ImageUtils.recycleBitmap(bmp_2);
            ImageUtils.recycleBitmap(bmp_3);
        }
    }

    private static Bitmap executeFilterToon3(Context context, Bitmap bmp, ImageUtils.ASPECT_RATIO aspectType, ImageUtils.TRIM trimType) {
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

        GPUImageBoxBlurFilter filter1 = new GPUImageBoxBlurFilter(0.5F);

        // Smooth toon works on the already box-blurred copy. Its 8 quantization levels give flat
        // colour areas before the 12-level posterize pass.
        GPUImageSmoothToonFilter filter2 = new GPUImageSmoothToonFilter();
        filter2.setQuantizationLevels(8.0F);

        Bitmap temp = executeFilter(context, bmp, filter1);
        Bitmap bmp_2 = executeFilter(context, temp, filter2);

        GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter();
        posterize.setColorLevels(12);
        filters.add(posterize);

        try {
            return executeFilter(context, bmp_2, filters);
        } finally {
            ImageUtils.recycleBitmap(temp);
            ImageUtils.recycleBitmap(bmp_2);
        }
    }

    private static Bitmap executeFilterAura(Context context, Bitmap bmp, ImageUtils.ASPECT_RATIO aspectType, ImageUtils.TRIM trimType) {
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

        // The strong 3.0 blur runs before posterize, so the 16 colour bands come out as broad soft
        // areas. Sketch then traces outlines on those bands, not on fine detail, and the 0.2 blur
        // smooths the lines.
        GPUImageGaussianBlurFilter strongBlur = new GPUImageGaussianBlurFilter(3.0F);
        filters.add(strongBlur);

        GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter();
        posterize.setColorLevels(16);
        filters.add(posterize);

        GPUImageSketchFilter sketch = new GPUImageSketchFilter();
        filters.add(sketch);

        GPUImageGaussianBlurFilter softenBlur = new GPUImageGaussianBlurFilter(0.2f);
        filters.add(softenBlur);
        return executeFilter(context, bmp, filters);
    }

    private static Bitmap executeFilterHalfTone(Context context, Bitmap bmp, ImageUtils.ASPECT_RATIO aspectType, ImageUtils.TRIM trimType) {
        GPUImageHalftoneFilter filter_00 = new GPUImageHalftoneFilter();
        GPUImageMultiplyBlendFilter filter_01 = new GPUImageMultiplyBlendFilter();
        // The halftone pass runs first as its own executeFilter call. Its result becomes the
        // multiply-blend bitmap over the original, so the dots darken the photo instead of
        // replacing it.
        filter_01.setBitmap(executeFilter(context, bmp, filter_00));

        return executeFilter(context, bmp, filter_01);
    }

    private static Bitmap executeFilterHalfTone2(Context context, Bitmap bmp, ImageUtils.ASPECT_RATIO aspectType, ImageUtils.TRIM trimType) {
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

        // A single halftone pass with its default settings, returned without blending back into
        // the original.
        GPUImageHalftoneFilter filter_02 = new GPUImageHalftoneFilter();
        filters.add(filter_02);

        return executeFilter(context, bmp, filters);
    }

    private static Bitmap executeFilterHalfTone3(Context context, Bitmap bmp, ImageUtils.ASPECT_RATIO aspectType, ImageUtils.TRIM trimType) {
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

        GPUImageHalftoneFilter filter_00 = new GPUImageHalftoneFilter();
        filters.add(filter_00);

        // Sepia follows halftone in the list, so the dot pattern is tinted brown.
        GPUImageSepiaFilter filter_01 = new GPUImageSepiaFilter();
        filters.add(filter_01);

        return executeFilter(context, bmp, filters);
    }

    private static Bitmap executeFilterWarhol(Context context, Bitmap src, ImageUtils.ASPECT_RATIO aspectType, ImageUtils.TRIM trimType) {
        // Each tile is half the source in each dimension, using integer division. For a 1001x801
        // source, w=500 and h=400, so the four tiles cover 1000x800 and the last column and row of
        // the source copy stay visible. A source narrower or shorter than 2 pixels gives a zero
        // size, which Bitmap.createScaledBitmap rejects.
        int w = src.getWidth()/2;
        int h = src.getHeight()/2;
        Bitmap src1 = null;
        Bitmap src2 = null;
        Bitmap src3 = null;
        Bitmap src4 = null;
        Bitmap dst = null;
        Bitmap tmp = null;
        try {
            // A new scaled copy is made for every tile and recycled right after its pass. Each
            // tile gets its own false-colour pair, and the four pairs are the only difference
            // between the tiles.
            tmp = Bitmap.createScaledBitmap(src, w, h, true);
            src1 = executeFilter(context, tmp, getPreparaFiltersForWarhol(-90, new float[]{1.0F, 0.5F, 0.2F}, new float[]{0.3F, 0.5F, 1.0F}));
            ImageUtils.recycleBitmap(tmp);
            tmp = Bitmap.createScaledBitmap(src, w, h, true);
            src2 = executeFilter(context, tmp, getPreparaFiltersForWarhol(0, new float[]{0.5F, 1.0F, 0.5F}, new float[]{0.7F, 0.5F, 0.3F}));
            ImageUtils.recycleBitmap(tmp);
            tmp = Bitmap.createScaledBitmap(src, w, h, true);
            src3 = executeFilter(context, tmp, getPreparaFiltersForWarhol(90, new float[]{0.4F, 0.5F, 0.9F}, new float[]{0.3F, 0.7F, 0.9F}));
            ImageUtils.recycleBitmap(tmp);
            tmp = Bitmap.createScaledBitmap(src, w, h, true);
            src4 = executeFilter(context, tmp, getPreparaFiltersForWarhol(180, new float[]{1.0F, 0.7F, 0.5F}, new float[]{1.0F, 0.4F, 0.5F}));
            ImageUtils.recycleBitmap(tmp);

            // Canvas needs a mutable bitmap, so the source is copied as mutable ARGB_8888. The
            // copy is also the background under any pixels the tiles leave uncovered.
            dst = src.copy(Bitmap.Config.ARGB_8888, true);
            Canvas c = new Canvas(dst);
            // The tiles go top-left, top-right, bottom-left and bottom-right, in the order src1 to
            // src4.
            c.drawBitmap(src1, 0.0F, 0.0F, null);
            c.drawBitmap(src2, w, 0.0F, null);
            c.drawBitmap(src3, 0.0F, h, null);
            c.drawBitmap(src4, w, h, null);

            return dst;
        } finally {
            // Only the four tiles are freed here. dst goes back to the caller. tmp was already
            // recycled after each use, unless an exception came before its recycle call.
            ImageUtils.recycleBitmap(src1);
            ImageUtils.recycleBitmap(src2);
            ImageUtils.recycleBitmap(src3);
            ImageUtils.recycleBitmap(src4);
        }
    }

    /**
     * Prepara filters for executeFilterWarhol()
     *
     * @param degrees not used
     * @param color1 first false color (r, g, b)
     * @param color2 second false color (r, g, b)
     * @return filter array.
     */
    private static List<GPUImageFilter> getPreparaFiltersForWarhol(float degrees, float[] color1, float[] color2) {
        // The list order is box blur, then false colour, then a light sharpen. Blurring first
        // keeps fine noise out of the two-colour map, and the sharpen brings edges back
        // afterwards.
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

        GPUImageBoxBlurFilter boxBlur = new GPUImageBoxBlurFilter(0.3F);
        filters.add(boxBlur);
        // GPUImageFalseColorFilter maps each pixel's luminance between the first colour (dark end)
        // and the second (light end). Both arrays must hold at least three values.
        GPUImageFalseColorFilter falseColor = new GPUImageFalseColorFilter(
                color1[0], color1[1], color1[2], color2[0], color2[1], color2[2]);
        filters.add(falseColor);

        GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter(0.3F);
        filters.add(sharpness);
        return filters;
    }

    private static Bitmap executeFilterHero(Context context, Bitmap bmp, ImageUtils.ASPECT_RATIO aspectType, ImageUtils.TRIM trimType) {
        Bitmap bmp_p = null;
        Bitmap bmp_s = null;
        try {
            List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
            // Both textures are loaded at the input's width and height, using its aspect ratio and
            // trim type, so they line up pixel for pixel with bmp in the blends.
            bmp_p = ImageUtils.loadTexture(context, ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_autumn_06", trimType), aspectType, trimType, bmp.getWidth(), bmp.getHeight());
            bmp_s = ImageUtils.loadTexture(context, ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_general_01", trimType), aspectType, trimType, bmp.getWidth(), bmp.getHeight());

            // Soft light with the first texture runs before darken with the second. Darken keeps
            // the lower value per channel, so the second texture can only make the image darker.
            GPUImageSoftLightBlendFilter softLight = new GPUImageSoftLightBlendFilter();
            softLight.setBitmap(bmp_p);
            filters.add(softLight);

            GPUImageDarkenBlendFilter darken = new GPUImageDarkenBlendFilter();
            darken.setBitmap(bmp_s);
            filters.add(darken);

            return executeFilter(context, bmp, filters);
        } finally {
            // The textures are recycled only after executeFilter has returned, because the blend
            // filters hold references to them until the pass has run.
            ImageUtils.recycleBitmap(bmp_p);
            ImageUtils.recycleBitmap(bmp_s);
        }
    }

    /**
     * The constant order matches the ids 1 to 10 used by getFilterForId and the FILTER_PAID index
     * (id minus 1). Each constant's name is also the asset name of its button image, so renaming
     * or reordering constants changes both.
     */
    public enum FILTER_TYPE {
        filter_manga_01,
        filter_manga_02,
        filter_manga_03,
        filter_manga_04,
        filter_manga_05,
        filter_manga_06,
        filter_manga_07,
        filter_manga_08,
        filter_manga_09,
        filter_manga_10
    }
}
