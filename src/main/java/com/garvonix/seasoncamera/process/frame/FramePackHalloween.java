/*
 * Supplies the Halloween frame set of nineteen overlays. Each frame has an id from 1 to 19, with
 * id 0 as an extra leading button. getFrameForId converts an id to the FRAME_TYPE that names its
 * asset file, and isFree looks up the same id in FRAME_PAID. getAllButtonsMaster uses these
 * lookups to assemble picker buttons restricted by the paid and free flags. setFrame loads the
 * frame's PNG at the photo's dimensions and normal-blends it over the photo.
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

public class FramePackHalloween extends PackSuperClass {

    /**
     * Common prefix for the button images and the PNG textures of this pack.
     */
    private static String assetsDirectory = "frame/halloween/";

    /**
     * Looked up as id minus one. The paid ids are 5, 8, 11, 14, 16 and 19, and every other id from
     * 1 to 19 is free.
     */
    private static PackUtil.PAID[] FRAME_PAID =
    {
    // 01-05
    FREE, FREE, FREE, FREE, PAID,
    // 06-10
    FREE, FREE, PAID, FREE, FREE,
    // 11-15
    PAID, FREE, FREE, PAID, FREE,
    // 16-19
    PAID, FREE, FREE, PAID
    };
    
    public enum FRAME_TYPE {
        // 01-05
        fr_halloween_01,
        fr_halloween_02,
        fr_halloween_03,
        fr_halloween_04,
        fr_halloween_05,
        // 06-10
        fr_halloween_06,
        fr_halloween_07,
        fr_halloween_08,
        fr_halloween_09,
        fr_halloween_10,
        // 11-15
        fr_halloween_11,
        fr_halloween_12,
        fr_halloween_13,
        fr_halloween_14,
        fr_halloween_15,
        // 16-19
        fr_halloween_16,
        fr_halloween_17,
        fr_halloween_18,
        fr_halloween_19
    }

    /**
     * Id 0 returns true before any array access, because it has no entry. An id outside 0 to 19
     * throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isFree(int i) {
        if (i == 0) return true;
        if (FRAME_PAID[i - 1] == FREE) return true;
        return false;
    }

    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean activated, onButtonClick click, boolean paid, boolean free, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> out = new ArrayList<LinearLayout>();
        // Button 0 uses the fr_halloween_00 image, and its flag is hard-coded to false.
        out.add(createButton(context, getButtonImage(context, assetsDirectory, "fr_halloween_00", language), 0, false, click, selectedId));
        for (int i = 1; i <= FRAME_TYPE.values().length; ++i) {
            boolean activate;
            boolean enabled = activated;
            // activate becomes true only for a paid id while activated is false. For example, id
            // 11 gives true in that case, while id 12, being free, gives false.
            if (isFree(i) || enabled) {
                activate = false;
            } else {
                activate = true;
            }
            // Each id is either paid or free, so it joins at most one of these two blocks. With
            // only paid set, the list holds button 0 plus six frames. With both flags set, it
            // holds all 19 frames in id order.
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

    public static FRAME_TYPE getFrameForId(int index) {
        FRAME_TYPE out;
        switch (index) {
            // 01-05
            case 1:
                out = FRAME_TYPE.fr_halloween_01;
                break;
            case 2:
                out = FRAME_TYPE.fr_halloween_02;
                break;
            case 3:
                out = FRAME_TYPE.fr_halloween_03;
                break;
            case 4:
                out = FRAME_TYPE.fr_halloween_04;
                break;
            case 5:
                out = FRAME_TYPE.fr_halloween_05;
                break;
            // 06-10
            case 6:
                out = FRAME_TYPE.fr_halloween_06;
                break;
            case 7:
                out = FRAME_TYPE.fr_halloween_07;
                break;
            case 8:
                out = FRAME_TYPE.fr_halloween_08;
                break;
            case 9:
                out = FRAME_TYPE.fr_halloween_09;
                break;
            case 10:
                out = FRAME_TYPE.fr_halloween_10;
                break;
            // 11-15
            case 11:
                out = FRAME_TYPE.fr_halloween_11;
                break;
            case 12:
                out = FRAME_TYPE.fr_halloween_12;
                break;
            case 13:
                out = FRAME_TYPE.fr_halloween_13;
                break;
            case 14:
                out = FRAME_TYPE.fr_halloween_14;
                break;
            case 15:
                out = FRAME_TYPE.fr_halloween_15;
                break;
            // 16-19
            case 16:
                out = FRAME_TYPE.fr_halloween_16;
                break;
            case 17:
                out = FRAME_TYPE.fr_halloween_17;
                break;
            case 18:
                out = FRAME_TYPE.fr_halloween_18;
                break;
            case 19:
                out = FRAME_TYPE.fr_halloween_19;
                break;
            default:
                // Any unmatched id falls back to fr_halloween_01. That includes 0, so
                // getFrameName(0) returns "fr_halloween_01".
                out = FRAME_TYPE.fr_halloween_01;
                break;
        }
        return out;
    }

    public static Bitmap setFrame(Context context, FRAME_TYPE frame_type, Bitmap source, ASPECT_RATIO aspectRatio, TRIM trim) {
        // The overlay size comes from the source bitmap, and aspectRatio and trim choose the PNG
        // path and its fitting, so the blend inputs match in size.
        Bitmap overlay = ImageUtils.loadTexture(context, ImageUtils.getTexturePathPNG(assetsDirectory, frame_type.name(), trim), aspectRatio, trim, source.getWidth(), source.getHeight());
        Bitmap out = GPUBlendUtil.blendNormal(source, overlay);
        // The overlay is released only after blendNormal has read it, and the source is not
        // recycled here.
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
