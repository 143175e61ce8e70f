/*
 * Supplies the basic frame set. It is the largest pack shown, with 38 frame types addressed by ids
 * 1 to 38 plus a leading id 0 button. An id is resolved to a FRAME_TYPE by getFrameForId, and its
 * free or paid status is read from FRAME_PAID by isFree. getAllButtonsMaster combines both lookups
 * to build picker buttons filtered by the paid and free flags. setFrame draws any chosen frame as
 * a PNG overlay scaled to the photo and normal-blended on top of it.
 */
package com.garvonix.seasoncamera.process.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.GPUBlendUtil;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.ImageUtils.ASPECT_RATIO;
import com.garvonix.seasoncamera.util.ImageUtils.TRIM;

import java.util.ArrayList;
import java.util.List;

import static com.garvonix.seasoncamera.process.PackUtil.PAID.FREE;
import static com.garvonix.seasoncamera.process.PackUtil.PAID.PAID;

public class FramePackBasic extends PackSuperClass {

    /**
     * Both getButtonImage and the texture path helpers prepend this prefix to a frame name, so the
     * asset files must sit under it and be named after the enum constants.
     */
    private static String assetsDirectory = "frame/basic/";

    /**
     * Indexed as id minus one and never by enum ordinal. For example, id 12 reads index 11, which
     * is PAID.
     */
    private static PackUtil.PAID[] FRAME_PAID =
    {
    // 01-05
    FREE, PAID, FREE, PAID, FREE,
    // 06-10
    FREE, PAID, FREE, FREE, FREE,
    // 11-15
    FREE, PAID, FREE, FREE, PAID,
    // 16-20
    FREE, PAID, FREE, FREE, FREE,
    // 21-25
    FREE, PAID, FREE, PAID, FREE,
    // 26-30
    FREE, PAID, FREE, FREE, PAID,
    // 31-35
    FREE, PAID, FREE, FREE, FREE,
    // 36-40
    PAID, PAID, FREE, FREE, PAID
    };
    
    /**
     * The order of the constants matches the ids, and values().length, here 38, is the upper bound
     * of the button loop.
     */
    public enum FRAME_TYPE {
        // 01-05
        fr_basic_01,
        fr_basic_02,
        fr_basic_03,
        fr_basic_04,
        fr_basic_05,
        // 06-10
        fr_basic_06,
        fr_basic_07,
        fr_basic_08,
        fr_basic_09,
        fr_basic_10,
        // 11-15
        fr_basic_11,
        fr_basic_12,
        fr_basic_13,
        fr_basic_14,
        fr_basic_15,
        // 16-20
        fr_basic_16,
        fr_basic_17,
        fr_basic_18,
        fr_basic_19,
        fr_basic_20,
        // 21-25
        fr_basic_21,
        fr_basic_22,
        fr_basic_23,
        fr_basic_24,
        fr_basic_25,
        // 26-30
        fr_basic_26,
        fr_basic_27,
        fr_basic_28,
        fr_basic_29,
        fr_basic_30,
        // 31-35
        fr_basic_31,
        fr_basic_32,
        fr_basic_33,
        fr_basic_34,
        fr_basic_35,
        // 36-38
        fr_basic_36,
        fr_basic_37,
        fr_basic_38
    }

    public static boolean isFree(int i) {
        // Id 0 is answered as free before the array is touched, because FRAME_PAID has no slot for
        // it. Ids below 0 or past the end of the array throw ArrayIndexOutOfBoundsException.
        if (i == 0) return true;
        if (FRAME_PAID[i - 1] == FREE) return true;
        return false;
    }

    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean activated, onButtonClick click, boolean paid, boolean free, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> out = new ArrayList<LinearLayout>();
        // The leading button carries id 0 and the fr_basic_00 image, and it is created with false
        // regardless of activated, paid or free.
        out.add(createButton(context, getButtonImage(context, assetsDirectory, "fr_basic_00", language), 0, false, click, selectedId));
        // Ids start at 1 because id 0 was already added above. The loop runs through 38, and for
        // each id it decides its flag and then which group, if any, it joins.
        for (int i = 1; i <= FRAME_TYPE.values().length; ++i) {
            boolean activate;
            boolean enabled = activated;
            // activate is true only when the frame is paid and activated is false. Id 2 (PAID)
            // with activated false gets true; once activated is true, every frame gets false.
            if (isFree(i) || enabled) {
                activate = false;
            } else {
                activate = true;
            }
            // The paid and free blocks are mutually exclusive per id. With only paid set, the list
            // is button 0 followed by ids 2, 4, 7, 12, 15, 17, 22, 24, 27, 30, 32, 36 and 37. With
            // only free set, it holds button 0 plus the other 25 ids.
            if(paid) {
                if (!isFree(i)) {
                    out.add(createButton(context, getButtonImage(context, assetsDirectory, getFrameForId(i).name(), language), i, activate, click, selectedId));
                }
            }
            if(free) {
                if (isFree(i)) {
                    out.add(createButton(context, getButtonImage(context, assetsDirectory, getFrameForId(i).name(), language), i, activate, click, selectedId));
                }
            }
        }
        return out;
    }

    /**
     * Maps an id one to one onto the constant of the same number, so getFrameName and setFrame
     * callers share one naming scheme for asset files.
     */
    public static FRAME_TYPE getFrameForId(int index) {
        FRAME_TYPE out;
        switch (index) {
            // 01-05
            case 1:
                out = FRAME_TYPE.fr_basic_01;
                break;
            case 2:
                out = FRAME_TYPE.fr_basic_02;
                break;
            case 3:
                out = FRAME_TYPE.fr_basic_03;
                break;
            case 4:
                out = FRAME_TYPE.fr_basic_04;
                break;
            case 5:
                out = FRAME_TYPE.fr_basic_05;
                break;
            // 06-10
            case 6:
                out = FRAME_TYPE.fr_basic_06;
                break;
            case 7:
                out = FRAME_TYPE.fr_basic_07;
                break;
            case 8:
                out = FRAME_TYPE.fr_basic_08;
                break;
            case 9:
                out = FRAME_TYPE.fr_basic_09;
                break;
            case 10:
                out = FRAME_TYPE.fr_basic_10;
                break;
            // 11-15
            case 11:
                out = FRAME_TYPE.fr_basic_11;
                break;
            case 12:
                out = FRAME_TYPE.fr_basic_12;
                break;
            case 13:
                out = FRAME_TYPE.fr_basic_13;
                break;
            case 14:
                out = FRAME_TYPE.fr_basic_14;
                break;
            case 15:
                out = FRAME_TYPE.fr_basic_15;
                break;
            // 16-20
            case 16:
                out = FRAME_TYPE.fr_basic_16;
                break;
            case 17:
                out = FRAME_TYPE.fr_basic_17;
                break;
            case 18:
                out = FRAME_TYPE.fr_basic_18;
                break;
            case 19:
                out = FRAME_TYPE.fr_basic_19;
                break;
            case 20:
                out = FRAME_TYPE.fr_basic_20;
                break;
            // 21-25
            case 21:
                out = FRAME_TYPE.fr_basic_21;
                break;
            case 22:
                out = FRAME_TYPE.fr_basic_22;
                break;
            case 23:
                out = FRAME_TYPE.fr_basic_23;
                break;
            case 24:
                out = FRAME_TYPE.fr_basic_24;
                break;
            case 25:
                out = FRAME_TYPE.fr_basic_25;
                break;
            // 26-30
            case 26:
                out = FRAME_TYPE.fr_basic_26;
                break;
            case 27:
                out = FRAME_TYPE.fr_basic_27;
                break;
            case 28:
                out = FRAME_TYPE.fr_basic_28;
                break;
            case 29:
                out = FRAME_TYPE.fr_basic_29;
                break;
            case 30:
                out = FRAME_TYPE.fr_basic_30;
                break;
            // 31-35
            case 31:
                out = FRAME_TYPE.fr_basic_31;
                break;
            case 32:
                out = FRAME_TYPE.fr_basic_32;
                break;
            case 33:
                out = FRAME_TYPE.fr_basic_33;
                break;
            case 34:
                out = FRAME_TYPE.fr_basic_34;
                break;
            case 35:
                out = FRAME_TYPE.fr_basic_35;
                break;
            // 36-38
            case 36:
                out = FRAME_TYPE.fr_basic_36;
                break;
            case 37:
                out = FRAME_TYPE.fr_basic_37;
                break;
            case 38:
                out = FRAME_TYPE.fr_basic_38;
                break;
            default:
                // Any unmatched id, including 0, negatives and ids above 38, yields fr_basic_01
                // rather than failing. getFrameName(0) therefore gives "fr_basic_01".
                out = FRAME_TYPE.fr_basic_01;
                break;
        }
        return out;
    }

    public static Bitmap setFrame(Context context, FRAME_TYPE frame_type, Bitmap source, ASPECT_RATIO aspectRatio, TRIM trim) {
        // The overlay is requested at the source bitmap's exact width and height, and aspectRatio
        // and trim select both the PNG path and how it is fitted, so the two bitmaps can be
        // blended pixel for pixel.
        Bitmap overlay = ImageUtils.loadTexture(context, ImageUtils.getTexturePathPNG(assetsDirectory, frame_type.name(), trim), aspectRatio, trim, source.getWidth(), source.getHeight());
        Bitmap out = GPUBlendUtil.blendNormal(source, overlay);
        // Recycling happens after the blend so the overlay's pixels are still valid while
        // blendNormal reads them; the source bitmap is left untouched for the caller.
        overlay.recycle();
        return out;
    }

    @Override
    protected String getAssets() {
        return assetsDirectory;
    }

    @Override
    public String getFrameName(int index) {
        return getFrameForId(index).name();
    }

}
