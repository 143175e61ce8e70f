/*
 * Provides the basic filter pack: thirteen filters plus an unfiltered original, shown as selection
 * tiles and rendered onto bitmaps. Tile ids 0 to 13 pass through getFilterForId to a FILTER_TYPE,
 * and setFilter sends each type to one executor. Texture executors load a texture sized to the
 * input, either attach it to a blend filter or blend it directly with GPUBlendUtil, and recycle it
 * in a finally block. The other executors only build GPUImage filter chains for the inherited
 * executeFilter. Both Pink executors reuse the Clarity chain, and FilterPackAutumn calls setFilter
 * here for its type 06.
 */
package com.garvonix.seasoncamera.process.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.GPUImage.GPUImageSepiaFilter;
import com.garvonix.seasoncamera.process.GPUBlendUtil;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;

public class FilterPackBasic extends PackSuperClass {

    /**
     * Asset folder for the tile images filter_basic_00 to filter_basic_13.
     */
    private static String assetsDirectory = "filter/basic/";
    /**
     * Shared texture folder; besides per-filter textures, it supplies the exposure texture used by
     * Clarity.
     */
    private static String assetsTextureDirectory = "filter/textures/";

    /**
     * Paid flags for ids 1 to 13, stored at index id - 1; ids 5, 7, 9 and 11 are paid and the
     * other nine are free.
     */
    private static PackUtil.PAID[] FILTER_PAID = { PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
            PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE };

    /**
     * Tile order and asset base names; each trailing label matches the executor that setFilter
     * calls for that type.
     */
    public enum FILTER_TYPE {
        filter_basic_01, // Pink
        filter_basic_02, // Pink2
        filter_basic_03, // Clarity
        filter_basic_04, // Colors
        filter_basic_05, // Monochrome
        filter_basic_06, // Monochrome2
        filter_basic_07, // Monochrome3
        filter_basic_08, // Sepia
        filter_basic_09, // Glass
        filter_basic_10, // Oil Paint
        filter_basic_11, // 4Bits
        filter_basic_12, // 8Bits
        filter_basic_13, // 16Bits
    }

    /**
     * Id 0 is always free; otherwise the flag at index id - 1 decides. For example, isFree(13)
     * reads FILTER_PAID[12], which is FREE, so it returns true, while id 14 would throw.
     */
    public static boolean isFree(int index) {
        if(index == 0) return true;
        return (FILTER_PAID[index-1] == PackUtil.PAID.FREE);
    }

    /**
     * Follows the same tile rules as the autumn pack: the original (id 0) comes first and is never
     * locked, then ids 1 to 13 follow, and paid ones stay locked unless showAll is set. For
     * example, with showPaid false and showFree true, the list holds the original plus the nine
     * free filters, all unlocked.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean showAll,
                                                     onButtonClick listener, boolean showPaid, boolean showFree,
                                                     int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> list = new ArrayList<>();

        // original
        LinearLayout originalTile = createButton(context,
                getButtonImage(context, assetsDirectory, "filter_basic_" + "00",
                        language), 0, false, listener, selectedId);
        list.add(originalTile);

        // filter
        for (int n = 1; n <= FILTER_TYPE.values().length; n++) {
            boolean locked = !(isFree(n) || showAll);

            // paidを表示する
            if(showPaid && !isFree(n)) {
                LinearLayout tiles = createButton(context,
                        getButtonImage(context, assetsDirectory, getFilterForId(n).name(), language),
                        n, locked, listener, selectedId);
                list.add(tiles);
            }

            // freeを表示する
            if(showFree && isFree(n)) {
                LinearLayout tiles = createButton(context,
                        getButtonImage(context, assetsDirectory, getFilterForId(n).name(), language),
                        n, locked, listener, selectedId);
                list.add(tiles);
            }

        }

        return list;
    }

    /**
     * Any id outside 1 to 13, including 0, falls back to filter_basic_01 (Pink).
     */
    public static FILTER_TYPE getFilterForId(int n) {
        switch(n) {
            case 1:
                return FILTER_TYPE.filter_basic_01;
            case 2:
                return FILTER_TYPE.filter_basic_02;
            case 3:
                return FILTER_TYPE.filter_basic_03;
            case 4:
                return FILTER_TYPE.filter_basic_04;
            case 5:
                return FILTER_TYPE.filter_basic_05;
            case 6:
                return FILTER_TYPE.filter_basic_06;
            case 7:
                return FILTER_TYPE.filter_basic_07;
            case 8:
                return FILTER_TYPE.filter_basic_08;
            case 9:
                return FILTER_TYPE.filter_basic_09;
            case 10:
                return FILTER_TYPE.filter_basic_10;
            case 11:
                return FILTER_TYPE.filter_basic_11;
            case 12:
                return FILTER_TYPE.filter_basic_12;
            case 13:
                return FILTER_TYPE.filter_basic_13;
            default:
                return FILTER_TYPE.filter_basic_01;
        }
    }

    /**
     * Sends each type to its executor; FilterPackAutumn also calls this with filter_basic_02 for
     * its type 06. The default branch returns the input unchanged.
     */
    public static Bitmap setFilter(Context context, FILTER_TYPE filterType, Bitmap bitmap,
                                  ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        Log.d("FilterPackBacic", "filterType: " + filterType);

        switch (filterType) {
            case filter_basic_01: // Pink
                return executeFilterPink(context, bitmap, aspectRatio, trim);
            case filter_basic_02: // Pink2
                return executeFilterPink2(context, bitmap, aspectRatio, trim);
            case filter_basic_03: // Clarity
                return executeFilterClarity(context, bitmap, aspectRatio, trim);
            case filter_basic_04: // Colors
                return executeFilterColors(context, bitmap, aspectRatio, trim);
            case filter_basic_05: // Monochrome
                return executeFilterMonochrome(context, bitmap, aspectRatio, trim);
            case filter_basic_06: // Monochrome2
                return executeFilterMonochrome2(context, bitmap, aspectRatio, trim);
            case filter_basic_07: // Monochrome3
                return executeFilterMonochrome3(context, bitmap, aspectRatio, trim);
            case filter_basic_08: // Sepia
                return executeFilterSepia(context, bitmap, aspectRatio, trim);
            case filter_basic_09: // Glass
                return executeFilterGlass(context, bitmap, aspectRatio, trim);
            case filter_basic_10: // Oil Paint
                return executeFilterOilPaint(context, bitmap, aspectRatio, trim);
            case filter_basic_11: // 4Bits
                return executeFilter4Bits(context, bitmap, aspectRatio, trim);
            case filter_basic_12: // 8Bits
                return executeFilter8Bits(context, bitmap, aspectRatio, trim);
            case filter_basic_13: // 16Bits
                return executeFilter16Bits(context, bitmap, aspectRatio, trim);

            default:
                return bitmap;
        }
    }

    /**
     * Lays the filter_basic_01 texture over the input with GPUBlendUtil.blendNormal instead of a
     * GPUImage blend filter, then runs the Clarity chain on the blended result. Clarity loads and
     * recycles its own exposure texture, sized to the blended image, while this method recycles
     * its texture only after both steps have finished.
     */
    private static Bitmap executeFilterPink(Context context, Bitmap bitmap,
                                            ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        Bitmap image;

        Bitmap textureBitmap = null;

        try {
            // TextureのBitmapファイルのフルパス (拡張子組込)
            String path = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_basic_01", trim);

            textureBitmap = ImageUtils.loadTexture(context, path, aspectRatio, trim,
                    bitmap.getWidth(), bitmap.getHeight());

            image = GPUBlendUtil.blendNormal(bitmap, textureBitmap);

            image = executeFilterClarity(context, image, aspectRatio, trim);

        } finally {
            ImageUtils.recycleBitmap(textureBitmap);
        }

        return image;
    }

    /**
     * Identical to executeFilterPink except that it uses the filter_basic_02 texture; autumn type
     * 06 begins with this chain.
     */
    private static Bitmap executeFilterPink2(Context context, Bitmap bitmap,
                                            ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        Bitmap image;

        Bitmap textureBitmap = null;

        try {
            // TextureのBitmapファイルのフルパス (拡張子組込)
            String path = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_basic_02", trim);

            textureBitmap = ImageUtils.loadTexture(context, path, aspectRatio, trim,
                    bitmap.getWidth(), bitmap.getHeight());

            image = GPUBlendUtil.blendNormal(bitmap, textureBitmap);

            image = executeFilterClarity(context, image, aspectRatio, trim);

        } finally {
            ImageUtils.recycleBitmap(textureBitmap);
        }

        return image;
    }

    /**
     * Lighten-blends the exposure texture, which keeps the brighter of image and texture in each
     * channel, then sets contrast to 2.0 and adds 0.2 brightness. This chain is type 03 on its own
     * and is also the second stage of both Pink filters and of autumn type 06, so a change here
     * alters all of them.
     */
    private static Bitmap executeFilterClarity(Context context, Bitmap bitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        Bitmap textureBitmap = null;
        Bitmap image;

        List<GPUImageFilter> filters = new ArrayList<>();

        try {
            // TextureのBitmapファイルのフルパス (拡張子組込)
            String path = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "exposure", trim);

            textureBitmap = ImageUtils.loadTexture(context, path, aspectRatio, trim,
                    bitmap.getWidth(), bitmap.getHeight());

            GPUImageLightenBlendFilter filter = new GPUImageLightenBlendFilter();
            filter.setBitmap(textureBitmap);
            filters.add(filter);

            filters.add(new GPUImageContrastFilter(2.0f));
            filters.add(new GPUImageBrightnessFilter(0.2f));

            image = executeFilter(context, bitmap, filters);

        } finally {
            ImageUtils.recycleBitmap(textureBitmap);
        }

        return image;
    }

    /**
     * Serves type 04 but loads the texture named filter_basic_03, overlay-blends it, and lowers
     * brightness by 0.1.
     */
    private static Bitmap executeFilterColors(Context context, Bitmap bitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        Bitmap textureBitmap = null;
        Bitmap image;

        List<GPUImageFilter> filters = new ArrayList<>();

        try {
            // TextureのBitmapファイルのフルパス (拡張子組込)
            String path = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_basic_03", trim);

            textureBitmap = ImageUtils.loadTexture(context, path, aspectRatio, trim,
                    bitmap.getWidth(), bitmap.getHeight());

            GPUImageOverlayBlendFilter filter = new GPUImageOverlayBlendFilter();
            filter.setBitmap(textureBitmap);
            filters.add(filter);

            filters.add(new GPUImageBrightnessFilter(-0.1f));

            image = executeFilter(context, bitmap, filters);

        } finally {
            ImageUtils.recycleBitmap(textureBitmap);
        }

        return image;
    }

    private static Bitmap executeFilterMonochrome(Context context, Bitmap bitmap,
                                                   ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        // Type 05 is a single grayscale pass with no texture.
        return executeFilter(context, bitmap, new GPUImageGrayscaleFilter());
    }

    private static Bitmap executeFilterMonochrome2(Context context, Bitmap bitmap,
                                                   ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        // Type 06 uses GPUImageMonochromeFilter with its default settings.
        return executeFilter(context, bitmap, new GPUImageMonochromeFilter());
    }

    /**
     * Type 07 applies the monochrome filter and then shifts hue by -45 degrees, which changes the
     * tint of the monochrome result.
     */
    private static Bitmap executeFilterMonochrome3(Context context, Bitmap bitmap,
                                                   ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageMonochromeFilter());
        filters.add(new GPUImageHueFilter(-45.0f));
        return executeFilter(context, bitmap, filters);
    }

    private static Bitmap executeFilterSepia(Context context, Bitmap bitmap,
                                                   ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        // Type 08 uses the project's own GPUImageSepiaFilter instead of a library class.
        return executeFilter(context, bitmap, new GPUImageSepiaFilter());
    }

    /**
     * Darkens by 0.2 and sets contrast to 2.0 first, then normal-blends the filter_basic_04
     * texture; this is the only chain here that lists its blend last, after the adjustments.
     */
    private static Bitmap executeFilterGlass(Context context, Bitmap bitmap,
                                                    ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        Bitmap textureBitmap = null;
        Bitmap image;

        List<GPUImageFilter> filters = new ArrayList<>();

        try {
            // TextureのBitmapファイルのフルパス (拡張子組込)
            String path = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_basic_04", trim);

            textureBitmap = ImageUtils.loadTexture(context, path, aspectRatio, trim,
                    bitmap.getWidth(), bitmap.getHeight());

            filters.add(new GPUImageBrightnessFilter(-0.2f));
            filters.add(new GPUImageContrastFilter(2.0f));

            GPUImageNormalBlendFilter filter = new GPUImageNormalBlendFilter();
            filter.setBitmap(textureBitmap);
            filters.add(filter);

            image = executeFilter(context, bitmap, filters);

        } finally {
            ImageUtils.recycleBitmap(textureBitmap);
        }

        return image;
    }

    private static Bitmap executeFilterOilPaint(Context context, Bitmap bitmap,
                                                ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        // Type 10 uses the Kuwahara filter with its default settings and no texture.
        return executeFilter(context, bitmap, new GPUImageKuwaharaFilter());
    }

    /**
     * Type 11 maps colors to the CGA palette, then pixelates with a block size of 11.
     */
    private static Bitmap executeFilter4Bits(Context context, Bitmap bitmap,
                                             ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageCGAColorspaceFilter());

        GPUImagePixelationFilter pixelationFilter = new GPUImagePixelationFilter();
        pixelationFilter.setPixel(11.0f);
        filters.add(pixelationFilter);

        return executeFilter(context, bitmap, filters);
    }

    /**
     * Sets contrast to 1.1, applies smooth toon, posterizes to 3 color levels and pixelates with a
     * block size of 10. This is the same chain as 16Bits but with fewer levels and larger blocks,
     * so the output is coarser.
     */
    private static Bitmap executeFilter8Bits(Context context, Bitmap bitmap,
                                             ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageContrastFilter(1.1f));
        filters.add(new GPUImageSmoothToonFilter());
        GPUImagePosterizeFilter posterizeFilter = new GPUImagePosterizeFilter();
        posterizeFilter.setColorLevels(3);
        filters.add(posterizeFilter);
        GPUImagePixelationFilter pixelationFilter = new GPUImagePixelationFilter();
        pixelationFilter.setPixel(10.0f);
        filters.add(pixelationFilter);

        return executeFilter(context, bitmap, filters);
    }

    /**
     * Same chain as 8Bits but with 10 color levels and a block size of 5, so more color steps and
     * finer detail remain.
     */
    private static Bitmap executeFilter16Bits(Context context, Bitmap bitmap,
                                             ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageContrastFilter(1.1f));
        filters.add(new GPUImageSmoothToonFilter());
        GPUImagePosterizeFilter posterizeFilter = new GPUImagePosterizeFilter();
        posterizeFilter.setColorLevels(10);
        filters.add(posterizeFilter);
        GPUImagePixelationFilter pixelationFilter = new GPUImagePixelationFilter();
        pixelationFilter.setPixel(5.0f);
        filters.add(pixelationFilter);

        return executeFilter(context, bitmap, filters);
    }

}
