/*
 * Supplies the autumn set of frame overlays for the picker and for drawing over a photo. Frames
 * are addressed by an id from 1 to 14, and id 0 is an extra first button. getFrameForId turns an
 * id into a FRAME_TYPE whose name is also the asset file name, and FRAME_PAID records whether that
 * id is free. getAllButtonsMaster builds the picker buttons from these two lookups. setFrame loads
 * the chosen PNG at the photo's size and blends it over the photo with a normal blend.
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

public class FramePackAutumn extends PackSuperClass {

    /**
     * Folder prefix shared by the button images and the frame textures; getAssets hands it to the
     * superclass.
     */
    private static String assetsDirectory = "frame/autumn/";

    /**
     * Read at position id minus one, so id 3 reads index 2, which is PAID; the paid ids here are
     * 3, 6, 10, 11 and 12.
     */
    private static PackUtil.PAID[] FRAME_PAID =
    {
    // 01-05
    FREE, FREE, PAID, FREE, FREE,
    // 06-10
    PAID, FREE, FREE, FREE, PAID,
    // 11-14
    PAID, PAID, FREE, FREE,
    };
    
    public enum FRAME_TYPE {
        // 01-05
        fr_autumn_01,
        fr_autumn_02,
        fr_autumn_03,
        fr_autumn_04,
        fr_autumn_05,
        // 06-10
        fr_autumn_06,
        fr_autumn_07,
        fr_autumn_08,
        fr_autumn_09,
        fr_autumn_10,
        // 11-14
        fr_autumn_11,
        fr_autumn_12,
        fr_autumn_13,
        fr_autumn_14
    }

    public static boolean isFree(int i) {
        // Id 0 has no entry in FRAME_PAID, so it is answered before the array is read; any id
        // below 0 or above 14 throws ArrayIndexOutOfBoundsException.
        if (i == 0) return true;
        if (FRAME_PAID[i - 1] == FREE) return true;
        return false;
    }

    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean activated, onButtonClick click, boolean paid, boolean free, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> out = new ArrayList<LinearLayout>();
        // Button 0 is created from the fr_autumn_00 image with a literal false flag, so it is
        // listed whatever paid and free say.
        out.add(createButton(context, getButtonImage(context, assetsDirectory, "fr_autumn_00", language), 0, false, click, selectedId));
        for (int i = 1; i <= FRAME_TYPE.values().length; ++i) {
            boolean activate;
            boolean enabled = activated;
            // activate ends up true only for a paid frame while activated is false; frame 6 with
            // activated false gets true, and frame 7 gets false.
            if (isFree(i) || enabled) {
                activate = false;
            } else {
                activate = true;
            }
            // isFree gives one answer per id, so no frame is added twice: both flags list all 14
            // frames in id order, and neither flag lists only button 0.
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
                out = FRAME_TYPE.fr_autumn_01;
                break;
            case 2:
                out = FRAME_TYPE.fr_autumn_02;
                break;
            case 3:
                out = FRAME_TYPE.fr_autumn_03;
                break;
            case 4:
                out = FRAME_TYPE.fr_autumn_04;
                break;
            case 5:
                out = FRAME_TYPE.fr_autumn_05;
                break;
            // 06-10
            case 6:
                out = FRAME_TYPE.fr_autumn_06;
                break;
            case 7:
                out = FRAME_TYPE.fr_autumn_07;
                break;
            case 8:
                out = FRAME_TYPE.fr_autumn_08;
                break;
            case 9:
                out = FRAME_TYPE.fr_autumn_09;
                break;
            case 10:
                out = FRAME_TYPE.fr_autumn_10;
                break;
            // 11-14
            case 11:
                out = FRAME_TYPE.fr_autumn_11;
                break;
            case 12:
                out = FRAME_TYPE.fr_autumn_12;
                break;
            case 13:
                out = FRAME_TYPE.fr_autumn_13;
                break;
            case 14:
                out = FRAME_TYPE.fr_autumn_14;
                break;
            default:
                // Every id outside 1 to 14, including 0, falls back to the first frame, so
                // getFrameName(0) returns "fr_autumn_01".
                out = FRAME_TYPE.fr_autumn_01;
                break;
        }
        return out;
    }

    public static Bitmap setFrame(Context context, FRAME_TYPE frame_type, Bitmap source, ASPECT_RATIO aspectRatio, TRIM trim) {
        Bitmap overlay = ImageUtils.loadTexture(context, ImageUtils.getTexturePathPNG(assetsDirectory, frame_type.name(), trim), aspectRatio, trim, source.getWidth(), source.getHeight());
        Bitmap out = GPUBlendUtil.blendNormal(source, overlay);
        // The overlay is recycled only after blendNormal has returned, because the blend reads it;
        // source is not recycled here.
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
