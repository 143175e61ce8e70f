/*
 * Turns a numeric filter id into a spring-themed image effect and builds the picker buttons for
 * those effects. Ids run from 1 to 9 in FILTER_TYPE order, and id 0 is kept for a "no filter"
 * button. isFree and the FILTER_PAID table decide which ids are locked, and getFilterForId maps an
 * id to its enum value. setFilter dispatches on that value to a private method. That method either
 * chains GPUImage adjustments or blends a texture, loaded at the input's size, into the input
 * through the inherited executeFilter. Every texture or intermediate bitmap made along the way is
 * recycled in a finally block after executeFilter has returned its result.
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
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

public class FilterPackSpring extends PackSuperClass {

    //Files locations
    private static String assetsDirectory = "filter/spring/";
    /**
     * Blend textures are read from this folder, while the button images are read from
     * assetsDirectory above.
     */
    private static String assetsTextureDirectory = "filter/textures/";

    //Filter content
    public enum FILTER_TYPE {
        /**
         * Declaration order matters: getFilterForId maps id n to the n-th constant, the button
         * loop runs to values().length, and FILTER_PAID entry n-1 belongs to constant n, so a new
         * filter needs an appended constant, a FILTER_PAID entry and a getFilterForId case
         * together.
         */
        filter_spring_01,
        filter_spring_02,
        filter_spring_03,
        filter_spring_04,
        filter_spring_05,
        filter_spring_06,
        filter_spring_07,
        filter_spring_08,
        filter_spring_09
    }

    //This defines which filters are free versus which filters are paid
    private static PackUtil.PAID[] FILTER_PAID = new PackUtil.PAID[] {
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE
    };

    public static boolean isFree (int id) {
        // Id 0 is the "no filter" choice; it has no entry in FILTER_PAID and is always free.
        if (id == 0) {
            return true;
        }
        // Ids are 1-based, hence the -1; for example id 3 reads FILTER_PAID[2], which is PAID, so
        // the result is false. An id above 9 or below 0 indexes outside the array and throws
        // ArrayIndexOutOfBoundsException.
        return FILTER_PAID[id - 1] == PackUtil.PAID.FREE;
    }

    //This provides a list of filter buttons
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean hasPurchasedAllContent, onButtonClick listener, boolean getPaidPacks, boolean getFreePacks, int selectedID, boolean excludeBlendFrames ) {
        // The "no filter" button with id 0 is added first and is never disabled, whatever
        // getPaidPacks and getFreePacks say; each button carries its id, and selectedID is handed
        // to every createButton call.
        List<LinearLayout> filterButtons = new ArrayList<>();

        //Add "no filter" button
        filterButtons.add(createButton(context, getButtonImage(context, assetsDirectory, "filter_spring_00", language), 0, false, listener, selectedID));
        // The loop is inclusive up to the enum size, so with nine constants it visits ids 1 to 9;
        // the button image name is the constant's name, e.g. id 3 loads "filter_spring_03".
        for (int i = 1; i<= FILTER_TYPE.values().length; i++) {
            // A button is disabled only when its filter is paid and the user has not bought all
            // content; & on booleans evaluates both sides but gives the same result as &&.
            boolean disabled = !isFree(i) & !hasPurchasedAllContent;

            // For a given id only one of the two checks below can hold, so each filter is added at
            // most once. With both flags set every filter appears; with only getPaidPacks just ids
            // 3, 6 and 7; with neither only the no-filter button.
            if (getPaidPacks & !isFree(i)) {
                filterButtons.add(createButton(context, getButtonImage(context, assetsDirectory, getFilterForId(i).name(), language), i, disabled, listener, selectedID));
            }
            if (getFreePacks & isFree(i)) {
                filterButtons.add(createButton(context, getButtonImage(context, assetsDirectory, getFilterForId(i).name(), language), i, disabled, listener, selectedID));
            }
        }
        return  filterButtons;
    }

    //This gives a filter type based on an id
    public static FILTER_TYPE getFilterForId(int id) {
        // Ids outside 1 to 9, including the "no filter" id 0, fall to the default and yield
        // filter_spring_01, so this method never signals an unknown id.
        switch (id) {
            case 1: {
                return FILTER_TYPE.filter_spring_01;
            }
            case 2: {
                return FILTER_TYPE.filter_spring_02;
            }
            case 3: {
                return FILTER_TYPE.filter_spring_03;
            }
            case 4: {
                return FILTER_TYPE.filter_spring_04;
            }
            case 5: {
                return FILTER_TYPE.filter_spring_05;
            }
            case 6: {
                return FILTER_TYPE.filter_spring_06;
            }
            case 7: {
                return FILTER_TYPE.filter_spring_07;
            }
            case 8: {
                return FILTER_TYPE.filter_spring_08;
            }
            case 9: {
                return FILTER_TYPE.filter_spring_09;
            }
            default: {
                return FILTER_TYPE.filter_spring_01;
            }
        }
    }

    public static Bitmap setFilter(Context context, FILTER_TYPE filterType, Bitmap input, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
        Log.d("FilterPackSpring", "filterType: " + filterType);
        // Each case delegates to one private method; the default returns the very input bitmap,
        // not a new one.
        switch (filterType){
            case filter_spring_01: {
                //Charm 1
                return executeFilterCharm1(context, input, ratio, trim);
            }
            case filter_spring_02: {
                //Charm 2
                return executeFilterCharm2(context, input, ratio, trim);
            }
            case filter_spring_03: {
                //Fashion
                return executeFilterFashion(context, input, ratio, trim);
            }
            case filter_spring_04: {
                //Vintage
                return executeFilterVintage(context, input, ratio, trim);
            }
            case filter_spring_05: {
                //Canvas
                return executeFilterCanvas(context, input, ratio, trim);
            }
            case filter_spring_06: {
                //Famous
                return executeFilterFamous(context, input, ratio, trim);
            }
            case filter_spring_07: {
                //Spring 1
                return executeFilterSpring1(context, input, ratio, trim);
            }
            case filter_spring_08: {
                //Spring 2
                return executeFilterSpring2(context, input, ratio, trim);
            }
            case filter_spring_09: {
                //Spring 3
                return executeFilterSpring3(context, input, ratio, trim);
            }
            default: return input;
        } //end of switch (filterType)
    }

    //Charm 1
    private static Bitmap executeFilterCharm1(Context context, Bitmap input, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
        // Both variables start as null so the finally block can reach whichever texture was
        // loaded, even if a later step throws.
        Bitmap foregroundImage = null;
        Bitmap backgroundImage = null;
        try {
            String foregroundImagePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_spring_01", trim);
            String backgroundImagePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_spring_02", trim);

            //Load textures
            foregroundImage = ImageUtils.loadTexture(context, foregroundImagePath, ratio, trim, input.getWidth(), input.getHeight());
            // Each texture is loaded at the input's width and height, with ratio and trim passed
            // along, so the blend lines up with the whole image.
            backgroundImage = ImageUtils.loadTexture(context, backgroundImagePath, ratio, trim, input.getWidth(), input.getHeight());

            // List order is the order of application: the first overlay blends into the input, the
            // second into that result.
            final List<GPUImageFilter> filters = new ArrayList<>();

            GPUImageFilter foregroundTextureFilter = new GPUImageOverlayBlendFilter();
            ((GPUImageOverlayBlendFilter) foregroundTextureFilter).setBitmap(foregroundImage);

            filters.add(foregroundTextureFilter);

            GPUImageFilter backgroundTextureFilter = new GPUImageOverlayBlendFilter();
            ((GPUImageOverlayBlendFilter) backgroundTextureFilter).setBitmap(backgroundImage);

            filters.add(backgroundTextureFilter);
            // executeFilter returns before the finally block runs, so both textures stay alive for
            // the whole render and are freed only once the result bitmap exists.
            return executeFilter(context, input, filters);
        } finally {
            //Always recycle textures to avoid leaking memory
            ImageUtils.recycleBitmap(foregroundImage);
            ImageUtils.recycleBitmap(backgroundImage);
        }
    }

    //Charm 2
    private static Bitmap executeFilterCharm2(Context context, Bitmap input, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
        // A single multiply blend with a JPG texture; the one-filter overload of executeFilter is
        // used because there is no chain.
        Bitmap foregroundImage = null;
        try {
            String foregroundImagePath = ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_spring_03", trim);

            foregroundImage = ImageUtils.loadTexture(context, foregroundImagePath, ratio, trim, input.getWidth(), input.getHeight());

            GPUImageFilter foregroundTextureFilter = new GPUImageMultiplyBlendFilter();
            ((GPUImageMultiplyBlendFilter)foregroundTextureFilter).setBitmap(foregroundImage);
            return executeFilter(context, input, foregroundTextureFilter);
        } finally {
            //Always recycle textures to avoid leaking memory
            ImageUtils.recycleBitmap(foregroundImage);
        }
    }

    //Fashion
    private static Bitmap executeFilterFashion(Context context, Bitmap input, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
        // Same shape as Charm 2, but with a screen blend and a PNG texture.
        Bitmap foregroundImage = null;
        try {
            String foregroundImagePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_spring_04", trim);

            foregroundImage = ImageUtils.loadTexture(context, foregroundImagePath, ratio, trim, input.getWidth(), input.getHeight());

            GPUImageFilter foregroundTextureFilter = new GPUImageScreenBlendFilter();
            ((GPUImageScreenBlendFilter)foregroundTextureFilter).setBitmap(foregroundImage);
            return executeFilter(context, input, foregroundTextureFilter);
        } finally {
            //Always recycle textures to avoid leaking memory
            ImageUtils.recycleBitmap(foregroundImage);
        }
    }

    //Vintage
    private static Bitmap executeFilterVintage(Context context, Bitmap input, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
        // No texture is loaded here, so there is nothing to recycle and no try block.
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageSaturationFilter(1.3f));
        filters.add(new GPUImageHazeFilter(0.2f, 0.2f));
        filters.add(new GPUImageContrastFilter(1.5f));
        // Brightness is added after contrast, and the order changes the output. With GPUImage's
        // contrast formula a channel of 0.6 becomes (0.6-0.5)*1.5+0.5 = 0.65, then 0.85 after
        // brightness; swapping the two steps gives 0.95.
        filters.add(new GPUImageBrightnessFilter(0.2f));
        return executeFilter(context, input, filters);
    }

    //Canvas
    private static Bitmap executeFilterCanvas(Context context, Bitmap input, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
        // An overlay blend like the first step of Charm 1, but with a JPG texture and no second
        // layer.
        Bitmap foregroundImage = null;
        try {
            String foregroundImagePath = ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_spring_05", trim);

            foregroundImage = ImageUtils.loadTexture(context, foregroundImagePath, ratio, trim, input.getWidth(), input.getHeight());

            GPUImageFilter foregroundTextureFilter = new GPUImageOverlayBlendFilter();
            ((GPUImageOverlayBlendFilter)foregroundTextureFilter).setBitmap(foregroundImage);
            return executeFilter(context, input, foregroundTextureFilter);
        } finally {
            //Always recycle textures to avoid leaking memory
            ImageUtils.recycleBitmap(foregroundImage);
        }
    }

    //Famous
    private static Bitmap executeFilterFamous(Context context, Bitmap input, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
        // The first pass builds a grey, blurred, high-contrast copy of the input, and the second
        // pass screen-blends that copy back with the original.
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageGrayscaleFilter());
        // The same blur instance is added twice, so the list holds two blur steps that share one
        // object.
        GPUImageFilter filter = new GPUImageGaussianBlurFilter(2.0f);
        filters.add(filter);
        filters.add(filter);
        filters.add(new GPUImageContrastFilter(1.8f));
        filters.add(new GPUImageBrightnessFilter(0.3f));
        // output is a new bitmap owned by this method; the call is outside the try, so if it
        // throws there is nothing to recycle yet.
        Bitmap output = executeFilter(context, input, filters);

        // The variable is reused for the blend filter, whose texture is the processed copy while
        // the unmodified input is what gets filtered.
        filter = new GPUImageScreenBlendFilter();
        ((GPUImageScreenBlendFilter)filter).setBitmap(output);
        try {
            return executeFilter(context, input, filter);
        } finally {
            // The copy is recycled only after the blend has returned, because the blend filter
            // reads it as its texture.
            ImageUtils.recycleBitmap(output);
        }
    }

    //Spring 1
    private static Bitmap executeFilterSpring1(Context context, Bitmap input, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
        List<GPUImageFilter> filters = new ArrayList<>();
        // Textures are declared before the try so the finally block can recycle them.
        Bitmap backgroundImage = null;
        Bitmap foregroundImage = null;

        try {
            String backgroundImagePath = ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_general_01", trim);
            // Reuses the filter_spring_03 texture that Charm 2 multiplies with, here applied after
            // a soft light layer.
            String foregroundImagePath = ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_spring_03", trim);

            //Load textures
            backgroundImage = ImageUtils.loadTexture(context, backgroundImagePath, ratio, trim, input.getWidth(), input.getHeight());
            foregroundImage = ImageUtils.loadTexture(context, foregroundImagePath, ratio, trim, input.getWidth(), input.getHeight());

            GPUImageFilter backgroundTextureFilter = new GPUImageSoftLightBlendFilter();
            ((GPUImageSoftLightBlendFilter)backgroundTextureFilter).setBitmap(backgroundImage);
            filters.add(backgroundTextureFilter);

            GPUImageFilter foregroundTextureFilter = new GPUImageMultiplyBlendFilter();
            ((GPUImageMultiplyBlendFilter)foregroundTextureFilter).setBitmap(foregroundImage);
            filters.add(foregroundTextureFilter);

            // These adjustments run after both blends, so they act on the textured image:
            // saturation drops to 0.85 and hue shifts by -8, then brightness and contrast follow.
            filters.add(new GPUImageSaturationFilter(0.85f));
            filters.add(new GPUImageHueFilter(-8f));
            filters.add(new GPUImageBrightnessFilter(0.1f));
            filters.add(new GPUImageContrastFilter(1.4f));

            return executeFilter(context, input, filters);
        } finally {
            //Always recycle textures to avoid leaking memory
            ImageUtils.recycleBitmap(backgroundImage);
            ImageUtils.recycleBitmap(foregroundImage);
        }
    }

    //Spring 2
    private static Bitmap executeFilterSpring2(Context context, Bitmap input, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
        List<GPUImageFilter> filters = new ArrayList<>();
        Bitmap foregroundImage = null;
        try {
            // A color blend with a PNG texture, then a hue shift of 115 applied to the blended
            // result.
            String foregroundImagePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_general_02", trim);

            foregroundImage = ImageUtils.loadTexture(context, foregroundImagePath, ratio, trim, input.getWidth(), input.getHeight());

            GPUImageFilter foregroundTextureFilter = new GPUImageColorBlendFilter();
            ((GPUImageColorBlendFilter)foregroundTextureFilter).setBitmap(foregroundImage);
            filters.add(foregroundTextureFilter);

            filters.add(new GPUImageHueFilter(115f));

            return executeFilter(context, input, filters);
        } finally {
            //Always recycle textures to avoid leaking memory
            ImageUtils.recycleBitmap(foregroundImage);
        }
    }

    //Spring 3
    private static Bitmap executeFilterSpring3(Context context, Bitmap input, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
        List<GPUImageFilter> filters = new ArrayList<>();
        Bitmap foregroundImage = null;
        try {
            // A single soft light texture, then a hue shift of -17 applied to the blended result.
            String foregroundImagePath = ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_general_03", trim);

            foregroundImage = ImageUtils.loadTexture(context, foregroundImagePath, ratio, trim, input.getWidth(), input.getHeight());

            GPUImageFilter foregroundTextureFilter = new GPUImageSoftLightBlendFilter();
            ((GPUImageSoftLightBlendFilter)foregroundTextureFilter).setBitmap(foregroundImage);
            filters.add(foregroundTextureFilter);

            filters.add(new GPUImageHueFilter(-17f));

            return executeFilter(context, input, filters);
        } finally {
            //Always recycle textures to avoid leaking memory
            ImageUtils.recycleBitmap(foregroundImage);
        }
    }
}
