/*
 * Offers fourteen pixelation-based blur effects plus a none entry, with the same id scheme as
 * BlurPackMove: id 0 is the none button, and ids 1 and up map to BLUR_TYPE constants and index
 * BLUR_PAID at id-1. setBlur picks one of four recipes: plain block pixelation by makePixelBlur;
 * pixelation blended back with the original by makeBlurG1 or makeBlurG2; a texture-masked original
 * laid over a pixelated copy by makeBlurWithTexture; or that mix followed by the colour and
 * sharpen chain in makeMiniature. Every GPU step goes through executeFilter from the superclass.
 */
package com.garvonix.seasoncamera.process.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.GPUImage.GPUImageMaskFilter;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

public class BlurPackPixel extends PackSuperClass {

    /**
     * Folder for button images; each file name is a BLUR_TYPE constant name, or blur_pixel_00 for
     * the none button.
     */
    private static String assetsDirectory = "blur/pixel/";
    /**
     * Folder passed to getTexturePathPNG for the texture-based effects 07 to 14.
     */
    private static String assetsTextureDirectory = "blur/textures/";

    /**
     * One entry per BLUR_TYPE constant, in the same order; isFree reads entry id-1.
     */
    private static PackUtil.PAID[] BLUR_PAID = new PackUtil.PAID[]{
            PackUtil.PAID.FREE,      // blur_pixel_01
            PackUtil.PAID.FREE,      // blur_pixel_02
            PackUtil.PAID.FREE,      // blur_pixel_03
            PackUtil.PAID.PAID,      // blur_pixel_04
            PackUtil.PAID.FREE,      // blur_pixel_05
            PackUtil.PAID.FREE,      // blur_pixel_06
            PackUtil.PAID.PAID,      // blur_pixel_07
            PackUtil.PAID.PAID,      // blur_pixel_08
            PackUtil.PAID.FREE,      // blur_pixel_09
            PackUtil.PAID.FREE,      // blur_pixel_10
            PackUtil.PAID.FREE,      // blur_pixel_11
            PackUtil.PAID.PAID,      // blur_pixel_12
            PackUtil.PAID.FREE,      // blur_pixel_13
            PackUtil.PAID.PAID       // blur_pixel_14
    };

    /**
     * Id 0 is always free; other ids read BLUR_PAID[id-1], so ids below 0 or above 14 throw
     * ArrayIndexOutOfBoundsException. Example: id 7 reads index 6, which is PAID, so it returns
     * false.
     */
    public static boolean isFree(int id) {
        if(id == 0) return true;
        PackUtil.PAID paid =  BLUR_PAID[id-1];
        return paid == PackUtil.PAID.FREE;
    }

    /**
     * Declaration order matters: getBlurForId maps id n to the nth constant, and the button loop
     * runs up to the number of constants.
     */
    public enum BLUR_TYPE {
        blur_pixel_01,
        blur_pixel_02,
        blur_pixel_03,
        blur_pixel_04,
        blur_pixel_05,
        blur_pixel_06,
        blur_pixel_07,
        blur_pixel_08,
        blur_pixel_09,
        blur_pixel_10,
        blur_pixel_11,
        blur_pixel_12,
        blur_pixel_13,
        blur_pixel_14
    }

    /**
     * Same filtering as in BlurPackMove: the none button first, then each id from 1 to 14 kept
     * when it is paid and premiumItems is set, or free and freeItems is set. Paid ones are flagged
     * for purchase unless getFreeImages is true, and button images are loaded by constant name
     * from assetsDirectory.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean getFreeImages, PackSuperClass.onButtonClick onButtonClick, boolean premiumItems, boolean freeItems, int selectedId, boolean excludeBlendFrames) {

        List<LinearLayout> allButtons = new ArrayList<>();

        allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, "blur_pixel_00", language), 0, false, onButtonClick, selectedId));

        for (int id = 1; id <= BLUR_TYPE.values().length; id++) {

            boolean isFromPackToBuy = !isFree(id) && !getFreeImages;

            if((premiumItems && !isFree(id)) || freeItems && isFree(id)) allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, getBlurForId(id).name(), language), id, isFromPackToBuy, onButtonClick, selectedId));

        }


        return allButtons;
    }


    /**
     * Maps 1 to 14 onto the constants in order; any other id, including 0, yields blur_pixel_01.
     */
    public static BLUR_TYPE getBlurForId(int id){
        switch (id) {
            case 1:
                return BLUR_TYPE.blur_pixel_01;
            case 2:
                return BLUR_TYPE.blur_pixel_02;
            case 3:
                return BLUR_TYPE.blur_pixel_03;
            case 4:
                return BLUR_TYPE.blur_pixel_04;
            case 5:
                return BLUR_TYPE.blur_pixel_05;
            case 6:
                return BLUR_TYPE.blur_pixel_06;
            case 7:
                return BLUR_TYPE.blur_pixel_07;
            case 8:
                return BLUR_TYPE.blur_pixel_08;
            case 9:
                return BLUR_TYPE.blur_pixel_09;
            case 10:
                return BLUR_TYPE.blur_pixel_10;
            case 11:
                return BLUR_TYPE.blur_pixel_11;
            case 12:
                return BLUR_TYPE.blur_pixel_12;
            case 13:
                return BLUR_TYPE.blur_pixel_13;
            case 14:
                return BLUR_TYPE.blur_pixel_14;
            default:
                return BLUR_TYPE.blur_pixel_01;
        }
    }

    /**
     * Effects 01 to 04 pixelate with blocks of 4, 8, 12 and 16. Effects 05 and 06 pixelate with
     * blocks of 10 and then blend the result with the original. Effects 07 to 12 each use their
     * own texture, while 13 and 14 reuse the blur_08 and blur_09 textures and add makeMiniature
     * grading. A null or unknown value returns the input bitmap itself.
     */
    public static Bitmap setBlur(Context context, BLUR_TYPE blur, Bitmap imageBitmap, Bitmap thumbnail, ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        if(blur == BLUR_TYPE.blur_pixel_01){
            return makePixelBlur(context, imageBitmap, 4);
        }else if(blur == BLUR_TYPE.blur_pixel_02){
            return makePixelBlur(context, imageBitmap, 8);
        }else if(blur == BLUR_TYPE.blur_pixel_03){
            return makePixelBlur(context, imageBitmap, 12);
        }else if(blur == BLUR_TYPE.blur_pixel_04){
            return makePixelBlur(context, imageBitmap, 16);
        }else if(blur == BLUR_TYPE.blur_pixel_05){
            Bitmap blurBitmap = makePixelBlur(context, imageBitmap, 10);
            return makeBlurG1(context, blurBitmap, imageBitmap);
        }else if(blur == BLUR_TYPE.blur_pixel_06){
            Bitmap blurBitmap = makePixelBlur(context, imageBitmap, 10);
            return makeBlurG2(context, blurBitmap, imageBitmap);
        }else if(blur == BLUR_TYPE.blur_pixel_07){
            String texture = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "blur_07", trim);
            return makeBlurWithTexture(context, imageBitmap, texture, aspectRatio, trim);
        }else if(blur == BLUR_TYPE.blur_pixel_08){
            String texture = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "blur_08", trim);
            return makeBlurWithTexture(context, imageBitmap, texture, aspectRatio, trim);
        }else if(blur == BLUR_TYPE.blur_pixel_09){
            String texture = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "blur_09", trim);
            return makeBlurWithTexture(context, imageBitmap, texture, aspectRatio, trim);
        }else if(blur == BLUR_TYPE.blur_pixel_10){
            String texture = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "blur_10", trim);
            return makeBlurWithTexture(context, imageBitmap, texture, aspectRatio, trim);
        }else if(blur == BLUR_TYPE.blur_pixel_11){
            String texture = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "blur_11", trim);
            return makeBlurWithTexture(context, imageBitmap, texture, aspectRatio, trim);
        }else if(blur == BLUR_TYPE.blur_pixel_12){
            String texture = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "blur_12", trim);
            return makeBlurWithTexture(context, imageBitmap, texture, aspectRatio, trim);
        }else if(blur == BLUR_TYPE.blur_pixel_13){
            String texture = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "blur_08", trim);
            Bitmap blurBitmap = makeBlurWithTexture(context, imageBitmap, texture, aspectRatio, trim);
            return makeMiniature(context, blurBitmap);
        }else if(blur == BLUR_TYPE.blur_pixel_14){
            String texture = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "blur_09", trim);
            Bitmap blurBitmap = makeBlurWithTexture(context, imageBitmap, texture, aspectRatio, trim);
            return makeMiniature(context, blurBitmap);
        }

        return imageBitmap;
    }

    /**
     * Passes three filters to executeFilter as one list: saturation at 1.15, highlight-shadow with
     * shadows 0.35 and highlights 0.65, then sharpen at 1.4.
     */
    private static Bitmap makeMiniature(Context context, Bitmap imageBitmap) {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageSaturationFilter(1.15F));
        filters.add(new GPUImageHighlightShadowFilter(0.35F, 0.65F));
        filters.add(new GPUImageSharpenFilter(1.4F));

        return executeFilter(context, imageBitmap, filters);
    }

    /**
     * Uses a copy of the image pixelated in blocks of 10 as the base and lays over it, by a normal
     * blend, the original run through a mask filter that holds the texture. Where that masked
     * overlay is opaque the original shows, and elsewhere the pixelated base shows. loadTexture
     * receives the image's own width and height along with aspectRatio and trim.
     */
    private static Bitmap makeBlurWithTexture(Context context, Bitmap imageBitmap, String texture, ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        Bitmap textureBitmap = ImageUtils.loadTexture(context, texture, aspectRatio, trim, imageBitmap.getWidth(), imageBitmap.getHeight());
        // Declared outside the try so the finally block can reach them; each stays null if a step
        // before its assignment throws.
        Bitmap image = null;
        Bitmap blur1 = null;

        try {
            GPUImageMaskFilter maskFilter = new GPUImageMaskFilter();
            maskFilter.setBitmap(textureBitmap);

            GPUImageNormalBlendFilter normalBlendFilter = new GPUImageNormalBlendFilter();
            // The masked original becomes the blend's second input; the first input is the
            // pixelated copy handed to executeFilter below.
            image = executeFilter(context, imageBitmap, maskFilter);
            normalBlendFilter.setBitmap(image);

            blur1 = makePixelBlur(context, imageBitmap, 10);
            return executeFilter(context, blur1, normalBlendFilter);
        }finally {
            // Runs in finally, so the texture and the two steps are recycled even if a filter
            // throws. The returned bitmap refers to none of them.
            ImageUtils.recycleBitmap(textureBitmap);
            ImageUtils.recycleBitmap(image);
            ImageUtils.recycleBitmap(blur1);
        }
    }


    /**
     * A lighten blend keeps, per channel, the larger of the pixelated and original values, so the
     * blocks only show where they are brighter than the original. Example: pixelated 0.3 and
     * original 0.6 give 0.6.
     */
    private static Bitmap makeBlurG1(Context context, Bitmap blurred, Bitmap image) {
        GPUImageLightenBlendFilter filter = new GPUImageLightenBlendFilter();
        filter.setBitmap(image);
        return executeFilter(context, blurred, filter);
    }

    /**
     * Both calls recompute the same lighten-blend result, so the screen blend combines that result
     * with itself. Screen gives 1-(1-a)(1-b), so a channel at 0.5 becomes 0.75, while 0 stays 0
     * and 1 stays 1.
     */
    private static Bitmap makeBlurG2(Context context, Bitmap blurred, Bitmap image) {
        GPUImageScreenBlendFilter filter = new GPUImageScreenBlendFilter();
        filter.setBitmap(makeBlurG1(context, blurred, image));
        return executeFilter(context, makeBlurG1(context, blurred, image), filter);
    }


    /**
     * Shrinks by integer division, then scales back up with filtering off, so each kept sample is
     * repeated into a block about amount pixels wide. Example: 1000x750 with amount 4 goes to
     * 250x187 and back, giving blocks 4 wide and about 4.01 tall. The image must be at least
     * amount pixels in each dimension, since a zero size makes createScaledBitmap throw
     * IllegalArgumentException.
     */
    private static Bitmap makePixelBlur(Context context, Bitmap bmp, int amount) {
        Bitmap downscaled = Bitmap.createScaledBitmap(bmp, bmp.getWidth()/amount, bmp.getHeight()/amount, false);
        return Bitmap.createScaledBitmap(downscaled, bmp.getWidth(), bmp.getHeight(), false);
    }
}
