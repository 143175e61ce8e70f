/*
 * Supplies a pack of thirteen beauty filters: it builds the selector buttons for them and turns a
 * chosen id into a GPU filter run on a bitmap. Ids run from 0 to 13. Id 0 is an always-free entry
 * with its own button, and ids 1 to 13 map one-to-one onto FILTER_TYPE and onto FILTER_PAID at
 * position id minus 1. A caller resolves a button id with getFilterForId and passes the enum to
 * setFilter. setFilter dispatches to one executeFilterBeauty recipe, which builds a filter or
 * filter list and hands it with the source bitmap to the inherited executeFilter.
 */
package com.garvonix.seasoncamera.process.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.GPUImage.GPUImageHudsonFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageKwellFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageLomofiFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageLordKelvinFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageNashvilleFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageRiseFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageValenciaFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageWaldenFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageXprollFilter;
import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * createButton, getButtonImage and executeFilter come from PackSuperClass; this class supplies the
 * pack's asset folder, paid table, id mapping and filter recipes.
 */
public class FilterPackBeauty extends PackSuperClass {

    /**
     * Folder handed to getButtonImage for every button image of this pack, the id-0 image
     * included.
     */
    private static String assetsDirectory = "filter/beauty/";
    private static String assetsTextureDirectory = "filter/textures/";

    /**
     * Id 0 is free without consulting the table; any other id k reads FILTER_PAID[k-1], so id 5
     * reads index 4, which is PAID. Valid ids are 0 to 13; any other id indexes outside the array
     * and throws.
     */
    public static boolean isFree(int index) {
        if (index == 0) {
            return true;
        }

        return FILTER_PAID[index - 1] == PackUtil.PAID.FREE;
    }

    /**
     * Returns the id-0 button first, added whatever the show flags are, then buttons for ids 1 to
     * 13 in ascending order filtered by the two flags. An id is either free or paid, so each id
     * yields at most one button; with both flags false only the id-0 button comes back.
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

        // The id-0 button uses a fixed image name rather than an enum name and never shows a lock.
        linearLayouts.add(createButton(context,
                getButtonImage(context, assetsDirectory,
                        "filter_beauty_00", language),
                0, false, onButtonClickListener,
                selectedId));

        // The bound comes from the enum size while the body reads FILTER_PAID[i-1], so the two
        // must keep the same length (13).
        for (int i = 1; i <= FILTER_TYPE.values().length; i++) {
            // The lock appears only for a paid filter and only when onlyFreeFilters is false; e.g.
            // id 7 (PAID) gets a lock, id 6 (FREE) never does.
            boolean isImageLockVisible = !isFree(i) && !onlyFreeFilters;

            // The image name is the enum constant's name, e.g. id 3 loads filter_beauty_03 from
            // assetsDirectory.
            if (showFreeButtons && isFree(i)) {
                linearLayouts.add(createButton(context,
                        getButtonImage(context, assetsDirectory,
                                getFilterForId(i).name(), language), i, isImageLockVisible,
                        onButtonClickListener,
                        selectedId));
            }

            // Paid ids are built exactly like free ones; only the show flag that admits them
            // differs.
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
     * Paid status in FILTER_TYPE order, indexed by id minus 1: ids 5, 7, 10 and 13 are PAID, the
     * other nine FREE. A new filter needs an entry here at the same position as its enum constant.
     */
    private static PackUtil.PAID[] FILTER_PAID = new PackUtil.PAID[]{
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID
    };

    /**
     * Constant k (ordinal k-1) is the filter for button id k, and its name also names the button
     * image asset, so renaming a constant changes which image is loaded.
     */
    public enum FILTER_TYPE {
        filter_beauty_01,
        filter_beauty_02,
        filter_beauty_03,
        filter_beauty_04,
        filter_beauty_05,
        filter_beauty_06,
        filter_beauty_07,
        filter_beauty_08,
        filter_beauty_09,
        filter_beauty_10,
        filter_beauty_11,
        filter_beauty_12,
        filter_beauty_13
    }

    /**
     * Maps ids by explicit cases, not by ordinal. Id 0 and any id outside 1 to 13 fall to the
     * default and yield filter_beauty_01, so the id-0 entry resolves to the first filter if passed
     * here.
     */
    public static FILTER_TYPE getFilterForId(int id) {
        switch (id) {
            case 1:
                return FILTER_TYPE.filter_beauty_01;
            case 2:
                return FILTER_TYPE.filter_beauty_02;
            case 3:
                return FILTER_TYPE.filter_beauty_03;
            case 4:
                return FILTER_TYPE.filter_beauty_04;
            case 5:
                return FILTER_TYPE.filter_beauty_05;
            case 6:
                return FILTER_TYPE.filter_beauty_06;
            case 7:
                return FILTER_TYPE.filter_beauty_07;
            case 8:
                return FILTER_TYPE.filter_beauty_08;
            case 9:
                return FILTER_TYPE.filter_beauty_09;
            case 10:
                return FILTER_TYPE.filter_beauty_10;
            case 11:
                return FILTER_TYPE.filter_beauty_11;
            case 12:
                return FILTER_TYPE.filter_beauty_12;
            case 13:
                return FILTER_TYPE.filter_beauty_13;
            default:
                return FILTER_TYPE.filter_beauty_01;

        }
    }


    /**
     * Each constant dispatches to its own recipe with aspectRatio and trim forwarded; the default
     * branch hands back the input bitmap object unchanged.
     */
    public static Bitmap setFilter(Context context, FILTER_TYPE filterType, Bitmap srcBitmap,
                                   ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        Log.d("FilterPackBacic", "filterType: " + filterType);
        switch (filterType) {
            case filter_beauty_01:
                return executeFilterBeauty1(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_02:
                return executeFilterBeauty2(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_03:
                return executeFilterBeauty3(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_04:
                return executeFilterBeauty4(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_05:
                return executeFilterBeauty5(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_06:
                return executeFilterBeauty6(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_07:
                return executeFilterBeauty7(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_08:
                return executeFilterBeauty8(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_09:
                return executeFilterBeauty9(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_10:
                return executeFilterBeauty10(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_11:
                return executeFilterBeauty11(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_12:
                return executeFilterBeauty12(context, srcBitmap, aspectRatio, trim);
            case filter_beauty_13:
                return executeFilterBeauty13(context, srcBitmap, aspectRatio, trim);
            default:
                return srcBitmap;
        }
    }


    private static Bitmap executeFilterBeauty1(Context context, Bitmap srcBitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        // Four adjustments queued in this order: hue rotated by 11 degrees, saturation cut to 0.1
        // (GPUImage treats 1.0 as unchanged, 0 as grey), contrast doubled to 2.0 (1.0 neutral) and
        // brightness raised by 0.2 (0 neutral). The list order is the order handed to
        // executeFilter.
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageHueFilter(11));
        filters.add(new GPUImageSaturationFilter(.1f));
        filters.add(new GPUImageContrastFilter(2.0f));
        filters.add(new GPUImageBrightnessFilter(0.2f));
        return executeFilter(context, srcBitmap, filters);
    }

    private static Bitmap executeFilterBeauty2(Context context, Bitmap srcBitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        List<GPUImageFilter> filters = new ArrayList<>();
        // A single filter constructed with the context; the list holds nothing else, so the result
        // rests on that class alone.
        filters.add(new GPUImageKwellFilter(context));
        return executeFilter(context, srcBitmap, filters);
    }

    private static Bitmap executeFilterBeauty3(Context context, Bitmap srcBitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        // Declared outside the try so the finally block can recycle whatever copy was made.
        Bitmap bmTexture = null;

        try {
            // A mutable ARGB_8888 copy of the source becomes the overlay texture, so the image is
            // overlay-blended with itself.
            bmTexture = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
            GPUImageOverlayBlendFilter filter = new GPUImageOverlayBlendFilter();
            filter.setBitmap(bmTexture);
            // Uses the single-filter form of executeFilter. The finally block recycles the copy
            // once this returns or throws, so executeFilter must be done with the texture by then.
            return executeFilter(context, srcBitmap, filter);
        } finally {
            ImageUtils.recycleBitmap(bmTexture);
        }

    }

    private static Bitmap executeFilterBeauty4(Context context, Bitmap srcBitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageWaldenFilter(context));
        return executeFilter(context, srcBitmap, filters);
    }

    private static Bitmap executeFilterBeauty5(Context context, Bitmap srcBitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageHudsonFilter(context));
        return executeFilter(context, srcBitmap, filters);
    }

    private static Bitmap executeFilterBeauty6(Context context, Bitmap srcBitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        List<GPUImageFilter> filters = new ArrayList<>();
        // The tone curve's points are read from raw resource curve_beauty2 through
        // setFromCurveFileInputStream before the filter is queued; the resource is opened anew on
        // each call.
        InputStream inputStream = context.getResources().openRawResource(R.raw.curve_beauty2);
        GPUImageToneCurveFilter toneFilter = new GPUImageToneCurveFilter();
        toneFilter.setFromCurveFileInputStream(inputStream);
        filters.add(toneFilter);

        return executeFilter(context, srcBitmap, filters);
    }

    private static Bitmap executeFilterBeauty7(Context context, Bitmap srcBitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        List<GPUImageFilter> filters = new ArrayList<>();

        filters.add(new GPUImageLomofiFilter(context));
        return executeFilter(context, srcBitmap, filters);

    }

    private static Bitmap executeFilterBeauty8(Context context, Bitmap srcBitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageLordKelvinFilter(context));
        return executeFilter(context, srcBitmap, filters);

    }

    private static Bitmap executeFilterBeauty9(Context context, Bitmap srcBitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageNashvilleFilter(context));
        return executeFilter(context, srcBitmap, filters);

    }

    private static Bitmap executeFilterBeauty10(Context context, Bitmap srcBitmap,
                                                ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageRiseFilter(context));
        return executeFilter(context, srcBitmap, filters);

    }

    private static Bitmap executeFilterBeauty11(Context context, Bitmap srcBitmap,
                                                ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageValenciaFilter(context));
        return executeFilter(context, srcBitmap, filters);

    }

    private static Bitmap executeFilterBeauty12(Context context, Bitmap srcBitmap,
                                                ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageXprollFilter(context));
        return executeFilter(context, srcBitmap, filters);

    }

    private static Bitmap executeFilterBeauty13(Context context, Bitmap srcBitmap,
                                                ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        List<GPUImageFilter> filters = new ArrayList<>();
        // Same tone-curve recipe as filter 6 but reading curve_beauty3, so the two differ only in
        // their curve file.
        InputStream inputStream = context.getResources().openRawResource(R.raw.curve_beauty3);
        GPUImageToneCurveFilter toneFilter = new GPUImageToneCurveFilter();
        toneFilter.setFromCurveFileInputStream(inputStream);
        filters.add(toneFilter);

        return executeFilter(context, srcBitmap, filters);

    }


}
