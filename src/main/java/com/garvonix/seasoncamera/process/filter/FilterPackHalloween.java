/*
 * Supplies a four-filter Halloween pack: selector buttons for ids 0 to 4 and the filter recipes
 * they stand for. Id 0 is an always-free entry, and ids 1 to 4 map onto FILTER_TYPE and onto
 * FILTER_PAID at id minus 1, where only id 2 is paid. setFilter turns a FILTER_TYPE into one of
 * four recipes. Two are colour-adjustment chains and two multiply-blend a JPG texture from
 * assetsTextureDirectory; the inherited executeFilter runs each one.
 */
package com.garvonix.seasoncamera.process.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;

public class FilterPackHalloween extends PackSuperClass {

    private static String assetsDirectory = "filter/halloween/";
    private static String assetsTextureDirectory = "filter/textures/";

    /**
     * Id 0 is free outright; id k reads FILTER_PAID[k-1], so valid ids are 0 to 4 and anything
     * else indexes outside the array.
     */
    public static boolean isFree(int index) {
        if (index == 0) {
            return true;
        }

        return FILTER_PAID[index - 1] == PackUtil.PAID.FREE;
    }

    /**
     * Same list-building as FilterPackBeauty, using this pack's folder and filter_halloween_00 for
     * id 0. With both show flags true it returns five buttons, and id 2 carries a lock unless
     * onlyFreeFilters is set.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(
            Context context, final int language,
            final boolean onlyFreeFilters, final onButtonClick onButtonClickListener,
            boolean showPaidButtons,
            boolean showFreeButtons,
            final int selectedId,
            final boolean excludeBlendFrames) {
        List<LinearLayout> linearLayouts = new ArrayList<>();

        linearLayouts.add(createButton(context,
                getButtonImage(context, assetsDirectory,
                        "filter_halloween_00", language),
                0, false, onButtonClickListener,
                selectedId));

        // The bound is the enum size, so FILTER_PAID must keep one entry per constant for the i-1
        // lookup.
        for (int i = 1; i <= FILTER_TYPE.values().length; i++) {
            boolean isImageLockVisible = !isFree(i) && !onlyFreeFilters;

            if (showFreeButtons && isFree(i)) {
                linearLayouts.add(createButton(context,
                        getButtonImage(context, assetsDirectory,
                                getFilterForId(i).name(), language), i, isImageLockVisible,
                        onButtonClickListener,
                        selectedId));
            }

            if (showPaidButtons && !isFree(i)) {
                linearLayouts.add(createButton(context,
                        getButtonImage(context, assetsDirectory,
                                getFilterForId(i).name(), language), i, isImageLockVisible,
                        onButtonClickListener,
                        selectedId));
            }

        }

        return linearLayouts;
    }

    /**
     * Four entries in FILTER_TYPE order; the trailing comma is legal Java and adds no entry.
     */
    private static PackUtil.PAID[] FILTER_PAID = new PackUtil.PAID[]{
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
    };

    /**
     * Constant names double as button image names looked up in assetsDirectory.
     */
    public enum FILTER_TYPE {
        filter_halloween_01,
        filter_halloween_02,
        filter_halloween_03,
        filter_halloween_04,
    }

    /**
     * Ids outside 1 to 4, including 0, yield filter_halloween_01.
     */
    public static FILTER_TYPE getFilterForId(int id) {
        switch (id) {
            case 1:
                return FILTER_TYPE.filter_halloween_01;
            case 2:
                return FILTER_TYPE.filter_halloween_02;
            case 3:
                return FILTER_TYPE.filter_halloween_03;
            case 4:
                return FILTER_TYPE.filter_halloween_04;
            default:
                return FILTER_TYPE.filter_halloween_01;
        }
    }

    /**
     * Recipe names differ from constant names: 01 and 02 run the zombie chains, 03 the stars
     * texture and 04 the spooky recipe.
     */
    public static Bitmap setFilter(Context context, FILTER_TYPE filterType, Bitmap srcBitmap,
                                   ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        Log.d("FilterPackAutumn", "filterType: " + filterType);
        switch (filterType) {
            case filter_halloween_01:
                return executeFilterZombie1(context, srcBitmap, aspectRatio, trim);
            case filter_halloween_02:
                return executeFilterZombie2(context, srcBitmap, aspectRatio, trim);
            case filter_halloween_03:
                return executeFilterStars(context, srcBitmap, aspectRatio, trim);
            case filter_halloween_04:
                return executeFilterSpooky(context, srcBitmap, aspectRatio, trim);
            default:
                return srcBitmap;
        }
    }

    private static Bitmap executeFilterZombie1(Context context, Bitmap srcBitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        // Hue rotated by 95 degrees, contrast slightly lowered to 0.9, brightness down 0.1, then
        // shadows lifted to 0.3 and highlights pulled to 0.9 (GPUImage's neutral values are 0 and
        // 1).
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageHueFilter(95));
        filters.add(new GPUImageContrastFilter(.9f));
        filters.add(new GPUImageBrightnessFilter(-.1f));
        filters.add(new GPUImageHighlightShadowFilter(0.3f, 0.9f));
        return executeFilter(context, srcBitmap, filters);
    }

    private static Bitmap executeFilterZombie2(Context context, Bitmap srcBitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        // Same chain shape as Zombie1, with the hue turned back 70 degrees and every setting
        // pushed further: contrast 0.8, brightness -0.2, shadows 0.4, highlights 0.6.
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageHueFilter(-70));
        filters.add(new GPUImageContrastFilter(.8f));
        filters.add(new GPUImageBrightnessFilter(-.2f));
        filters.add(new GPUImageHighlightShadowFilter(0.4f, 0.6f));
        return executeFilter(context, srcBitmap, filters);
    }

    private static Bitmap executeFilterStars(Context context, Bitmap srcBitmap,
                                             ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        List<GPUImageFilter> filters = new ArrayList<>();
        Bitmap bmTexture = null;

        try {
            // The texture path depends on trim, and the texture is loaded with the source's width
            // and height plus aspectRatio and trim.
            bmTexture = ImageUtils.loadTexture(context, ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_general_04", trim),
                    aspectRatio, trim, srcBitmap.getWidth(), srcBitmap.getHeight());

            GPUImageMultiplyBlendFilter multiplyBlendFilter = new GPUImageMultiplyBlendFilter();
            multiplyBlendFilter.setBitmap(bmTexture);
            filters.add(multiplyBlendFilter);

            return executeFilter(context, srcBitmap, filters);

        } finally {
            // Recycled after executeFilter returns or throws, so executeFilter must be done with
            // the texture before this runs.
            ImageUtils.recycleBitmap(bmTexture);
        }

    }

    private static Bitmap executeFilterSpooky(Context context, Bitmap srcBitmap,
                                              ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        List<GPUImageFilter> filters = new ArrayList<>();
        Bitmap bmTexture = null;

        try {

            // Grayscale is queued first, so the texture is multiplied onto a grey image. The
            // contrast 1.6 and brightness -0.2 steps come after the blend in the list and so sit
            // later in the order handed to executeFilter.
            filters.add(new GPUImageGrayscaleFilter());

            bmTexture = ImageUtils.loadTexture(context, ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_general_05", trim),
                    aspectRatio, trim, srcBitmap.getWidth(), srcBitmap.getHeight());
            GPUImageMultiplyBlendFilter multiplyBlendFilter = new GPUImageMultiplyBlendFilter();
            multiplyBlendFilter.setBitmap(bmTexture);
            filters.add(multiplyBlendFilter);

            filters.add(new GPUImageContrastFilter(1.6f));
            filters.add(new GPUImageBrightnessFilter(-.2f));

            return executeFilter(context, srcBitmap, filters);

        } finally {
            // Frees the texture whether or not filtering succeeded; bmTexture stays null if
            // loadTexture throws.
            ImageUtils.recycleBitmap(bmTexture);
        }

    }

}
