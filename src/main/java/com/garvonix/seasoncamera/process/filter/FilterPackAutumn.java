/*
 * Provides the autumn filter pack, which builds selection tiles for seven autumn filters plus an
 * unfiltered original and renders a chosen filter onto a bitmap. Tile ids run from 0 to 7, and 0
 * is the original; getFilterForId turns an id into a FILTER_TYPE, and setFilter sends that type to
 * one executor. Five executors load a texture sized to the input bitmap, attach it to a GPUImage
 * blend filter, optionally append adjustments, pass the list to the inherited executeFilter, and
 * then recycle the texture. The last two executors build their result by chaining filters from the
 * basic and beauty packs.
 */
package com.garvonix.seasoncamera.process.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.GPUImage.GPUImageValenciaFilter;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

public class FilterPackAutumn extends PackSuperClass {

    /**
     * Asset folder for the tile images; getAllButtonsMaster asks getButtonImage for the names
     * filter_autumn_00 to filter_autumn_07 in this folder.
     */
    private static String assetsDirectory = "filter/autumn/";
    /**
     * Shared texture folder; the texture executors look up files here named after their filter
     * type, with the extension chosen by getTexturePathPNG or getTexturePathJPG.
     */
    private static String assetsTextureDirectory = "filter/textures/";

    /**
     * Paid flags for tile ids 1 to 7, stored at index id - 1 so the original tile needs no entry;
     * the length has to match FILTER_TYPE. Ids 3, 5 and 7 are paid here.
     */
    private static PackUtil.PAID[] FILTER_PAID = { PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID };

    /**
     * Filter types in tile order; the constant names also serve as asset base names for the tile
     * images, and values().length bounds the tile loop.
     */
    public enum FILTER_TYPE {
        filter_autumn_01,
        filter_autumn_02,
        filter_autumn_03,
        filter_autumn_04,
        filter_autumn_05,
        filter_autumn_06,
        filter_autumn_07,
    }

    /**
     * Id 0, the original, is always free; for any other id the flag at id - 1 decides. For
     * example, isFree(3) reads FILTER_PAID[2], which is PAID, and returns false. Ids below 0 or
     * above 7 fall outside the array and throw.
     */
    public static boolean isFree(int index) {
        if(index == 0) return true;
        return (FILTER_PAID[index-1] == PackUtil.PAID.FREE);
    }

    /**
     * Builds the tile row: first the original tile with id 0, never locked, then one candidate
     * tile for each filter id from 1 to 7 in order. showPaid and showFree decide which group
     * appears. A filter is either free or paid, so each id is added at most once, and with both
     * flags false only the original remains.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean showAll,
                                                     onButtonClick listener, boolean showPaid, boolean showFree,
                                                     int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> list = new ArrayList<>();

        // original
        LinearLayout originalTile = createButton(context,
                getButtonImage(context, assetsDirectory, "filter_autumn_" + "00",
                        language), 0, false, listener, selectedId);
        list.add(originalTile);

        // filter
        for (int n = 1; n <= FILTER_TYPE.values().length; n++) {
            // A tile is locked only when its filter is paid and showAll is false; for example, id
            // 3 is locked unless showAll is set, while id 2 is never locked.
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
     * Maps a tile id to its filter type; any id outside 1 to 7, including the original's 0, falls
     * back to filter_autumn_01, so this method alone cannot tell id 0 from id 1.
     */
    public static FILTER_TYPE getFilterForId(int n) {
        switch(n) {
            case 1:
                return FILTER_TYPE.filter_autumn_01;
            case 2:
                return FILTER_TYPE.filter_autumn_02;
            case 3:
                return FILTER_TYPE.filter_autumn_03;
            case 4:
                return FILTER_TYPE.filter_autumn_04;
            case 5:
                return FILTER_TYPE.filter_autumn_05;
            case 6:
                return FILTER_TYPE.filter_autumn_06;
            case 7:
                return FILTER_TYPE.filter_autumn_07;
            default:
                return FILTER_TYPE.filter_autumn_01;
        }
    }

    /**
     * Logs the type, sends it to its executor and returns that executor's bitmap; the default
     * branch returns the input unchanged. Types 06 and 07 go through the setFilter methods of
     * other packs.
     */
    public static Bitmap setFilter(Context context, FILTER_TYPE filterType, Bitmap bitmap,
                                   ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {
        Log.d("FilterPackAutumn", "filterType: " + filterType);

        switch (filterType) {
            case filter_autumn_01:
                return executeFilterAutumn1(context, bitmap, aspectRatio, trim);
            case filter_autumn_02:
                return executeFilterStorm(context, bitmap, aspectRatio, trim);
            case filter_autumn_03:
                return executeFilterRain(context, bitmap, aspectRatio, trim);
            case filter_autumn_04:
                return executeFilterRain2(context, bitmap, aspectRatio, trim);
            case filter_autumn_05:
                return executeFilterALaMode(context, bitmap, aspectRatio, trim);
            case filter_autumn_06:
                return executeFilterNatur(context, bitmap, aspectRatio, trim);
            case filter_autumn_07:
                return executeFilterNatur2(context, bitmap, aspectRatio, trim);

            default:
                return bitmap;
        }
    }

    /**
     * Loads the filter_autumn_01 PNG texture at the input's width and height, applies it as a
     * color blend over the input, and returns what executeFilter produces. The finally block
     * recycles the texture only after executeFilter has returned or thrown, so the texture stays
     * valid during rendering and is also released on failure. The input bitmap is not recycled
     * here.
     */
    private static Bitmap executeFilterAutumn1(Context context, Bitmap bitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        Bitmap textureBitmap = null;
        Bitmap image;

        List<GPUImageFilter> filters = new ArrayList<>();

        try {
            // TextureのBitmapファイルのフルパス (拡張子組込)
            String path = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_autumn_01", trim);

            // Passing the input's width and height makes the texture match the image it is blended
            // over; aspectRatio and trim are also handed to loadTexture.
            textureBitmap = ImageUtils.loadTexture(context, path, aspectRatio, trim,
                    bitmap.getWidth(), bitmap.getHeight());

            GPUImageColorBlendFilter filter = new GPUImageColorBlendFilter();
            filter.setBitmap(textureBitmap);
            filters.add(filter);

            image = executeFilter(context, bitmap, filters);

        } finally {
            ImageUtils.recycleBitmap(textureBitmap);
        }

        return image;
    }

    /**
     * Same flow as executeFilterAutumn1, but it uses the filter_autumn_02 texture with a multiply
     * blend, which can only darken the input.
     */
    private static Bitmap executeFilterStorm(Context context, Bitmap bitmap,
                                             ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        Bitmap textureBitmap = null;
        Bitmap image;

        List<GPUImageFilter> filters = new ArrayList<>();

        try {
            // TextureのBitmapファイルのフルパス (拡張子組込)
            String path = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_autumn_02", trim);

            textureBitmap = ImageUtils.loadTexture(context, path, aspectRatio, trim,
                    bitmap.getWidth(), bitmap.getHeight());

            GPUImageMultiplyBlendFilter filter = new GPUImageMultiplyBlendFilter();
            filter.setBitmap(textureBitmap);
            filters.add(filter);

            image = executeFilter(context, bitmap, filters);

        } finally {
            ImageUtils.recycleBitmap(textureBitmap);
        }

        return image;
    }

    /**
     * Loads a JPG texture instead of a PNG and screen-blends it, then sets contrast to 0.8 and
     * lowers brightness by 0.2; the adjustments are listed after the blend in the chain passed to
     * executeFilter.
     */
    private static Bitmap executeFilterRain(Context context, Bitmap bitmap,
                                            ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        Bitmap textureBitmap = null;
        Bitmap image;

        List<GPUImageFilter> filters = new ArrayList<>();

        try {
            // TextureのBitmapファイルのフルパス (拡張子組込)
            String path = ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_autumn_03", trim);

            textureBitmap = ImageUtils.loadTexture(context, path, aspectRatio, trim,
                    bitmap.getWidth(), bitmap.getHeight());

            GPUImageScreenBlendFilter filter = new GPUImageScreenBlendFilter();
            filter.setBitmap(textureBitmap);
            filters.add(filter);
            filters.add(new GPUImageContrastFilter(0.8f));
            filters.add(new GPUImageBrightnessFilter(-0.2f));

            image = executeFilter(context, bitmap, filters);

        } finally {
            ImageUtils.recycleBitmap(textureBitmap);
        }

        return image;
    }

    /**
     * Same chain as executeFilterRain, using its own filter_autumn_04 JPG texture with milder
     * settings: contrast 0.9 instead of 0.8 and brightness -0.1 instead of -0.2.
     */
    private static Bitmap executeFilterRain2(Context context, Bitmap bitmap,
                                             ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        Bitmap textureBitmap = null;
        Bitmap image;

        List<GPUImageFilter> filters = new ArrayList<>();

        try {
            // TextureのBitmapファイルのフルパス (拡張子組込)
            String path = ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_autumn_04", trim);

            textureBitmap = ImageUtils.loadTexture(context, path, aspectRatio, trim,
                    bitmap.getWidth(), bitmap.getHeight());

            GPUImageScreenBlendFilter filter = new GPUImageScreenBlendFilter();
            filter.setBitmap(textureBitmap);
            filters.add(filter);
            filters.add(new GPUImageContrastFilter(0.9f));
            filters.add(new GPUImageBrightnessFilter(-0.1f));

            image = executeFilter(context, bitmap, filters);

        } finally {
            ImageUtils.recycleBitmap(textureBitmap);
        }

        return image;
    }

    /**
     * Soft-light blends the filter_autumn_05 PNG texture, then adds the project's Valencia filter,
     * which needs the context, and raises contrast to 1.15.
     */
    private static Bitmap executeFilterALaMode(Context context, Bitmap bitmap,
                                               ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        Bitmap textureBitmap = null;
        Bitmap image;

        List<GPUImageFilter> filters = new ArrayList<>();

        try {
            // TextureのBitmapファイルのフルパス (拡張子組込)
            String path = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_autumn_05", trim);

            textureBitmap = ImageUtils.loadTexture(context, path, aspectRatio, trim,
                    bitmap.getWidth(), bitmap.getHeight());


            GPUImageSoftLightBlendFilter filter = new GPUImageSoftLightBlendFilter();
            filter.setBitmap(textureBitmap);
            filters.add(filter);
            filters.add(new GPUImageValenciaFilter(context));
            filters.add(new GPUImageContrastFilter(1.15f));

            image = executeFilter(context, bitmap, filters);

        } finally {
            ImageUtils.recycleBitmap(textureBitmap);
        }

        return image;
    }

    /**
     * Chains two other packs. FilterPackBasic type 02 normal-blends its own texture and then runs
     * the basic Clarity chain, and FilterPackBeauty type 10 then works on that output. Both calls
     * receive the same aspectRatio and trim, so changing the Pink2 or Clarity code in the basic
     * pack also changes this filter.
     */
    private static Bitmap executeFilterNatur(Context context, Bitmap bitmap,
                                             ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        // Basic, then Beauty
        Bitmap image = FilterPackBasic.setFilter(context,
                FilterPackBasic.FILTER_TYPE.filter_basic_02, bitmap, aspectRatio, trim);
        image = FilterPackBeauty.setFilter(context,
                FilterPackBeauty.FILTER_TYPE.filter_beauty_10, image, aspectRatio, trim);

        return image;
    }

    /**
     * Runs FilterPackBeauty type 12 and passes its output to FilterPackBeauty type 03, so the
     * result depends on this call order.
     */
    private static Bitmap executeFilterNatur2(Context context, Bitmap bitmap,
                                              ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        // two Beauty filters in a row
        Bitmap image = FilterPackBeauty.setFilter(context,
                FilterPackBeauty.FILTER_TYPE.filter_beauty_12, bitmap, aspectRatio, trim);
        image = FilterPackBeauty.setFilter(context,
                FilterPackBeauty.FILTER_TYPE.filter_beauty_03, image, aspectRatio, trim);

        return image;
    }

}
