/*
 * Supplies the brights frame set, which draws its twelve frames in one of two ways. Ids 1 to 12
 * map to FRAME_TYPE constants through getFrameForId, and FRAME_PAID marks ids 5, 8 and 9 as paid.
 * Frames 1, 2 and 7 are PNG overlays laid on with a normal blend. Every other frame is a JPG
 * texture screen-blended onto the photo through a GPUImage filter. getAllButtonsMaster can narrow
 * the picker to the PNG frames, and getFrame returns a bare PNG overlay without blending it.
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

import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;

import static com.garvonix.seasoncamera.process.PackUtil.PAID.FREE;
import static com.garvonix.seasoncamera.process.PackUtil.PAID.PAID;

public class FramePackBrights extends PackSuperClass {

    /**
     * Prefix used both for PNG and JPG texture paths and for button images.
     */
    private static String assetsDirectory = "frame/brights/";

    /**
     * Read at id minus one; id 8 reads index 7 (PAID) and id 7 reads index 6 (FREE).
     */
    private static PackUtil.PAID[] FRAME_PAID =
    {
    // 01-05
    FREE, FREE, FREE, FREE, PAID,
    // 06-10
    FREE, FREE, PAID, PAID, FREE,
    // 11-12
    FREE, FREE
    };
    
    public enum FRAME_TYPE {
        // 01-05
        fr_brights_01,
        fr_brights_02,
        fr_brights_03,
        fr_brights_04,
        fr_brights_05,
        // 06-10
        fr_brights_06,
        fr_brights_07,
        fr_brights_08,
        fr_brights_09,
        fr_brights_10,
        // 11-12
        fr_brights_11,
        fr_brights_12
    }

    public static boolean isFree(int i) {
        // Id 0 is free without reading the array; ids below 0 or above 12 throw
        // ArrayIndexOutOfBoundsException.
        if (i == 0) return true;
        if (FRAME_PAID[i - 1] == FREE) return true;
        return false;
    }

    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean activated, onButtonClick click, boolean paid, boolean free, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> out = new ArrayList<LinearLayout>();
        // Button 0 is added first with false as its flag, even under excludeBlendFrames.
        out.add(createButton(context, getButtonImage(context, assetsDirectory, "fr_brights_00", language), 0, false, click, selectedId));
        for (int i = 1; i <= FRAME_TYPE.values().length; ++i) {
            // Under excludeBlendFrames only frames 1, 2 and 7 are offered. These are the same three frames
            // setFrame draws as PNG overlays with a normal blend.
            if (excludeBlendFrames && !(i == 1 || i == 2 || i == 7)) {
                continue;
            }
            boolean activate;
            boolean enabled = activated;
            // Only paid frames shown while activated is false get true; frame 5 with activated
            // false is such a case.
            if (isFree(i) || enabled) {
                activate = false;
            } else {
                activate = true;
            }
            // Frames 1, 2 and 7 are all free, so with excludeBlendFrames and only paid set, the
            // list is button 0 alone; with free set it is button 0, 1, 2 and 7.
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
                out = FRAME_TYPE.fr_brights_01;
                break;
            case 2:
                out = FRAME_TYPE.fr_brights_02;
                break;
            case 3:
                out = FRAME_TYPE.fr_brights_03;
                break;
            case 4:
                out = FRAME_TYPE.fr_brights_04;
                break;
            case 5:
                out = FRAME_TYPE.fr_brights_05;
                break;
            // 06-10
            case 6:
                out = FRAME_TYPE.fr_brights_06;
                break;
            case 7:
                out = FRAME_TYPE.fr_brights_07;
                break;
            case 8:
                out = FRAME_TYPE.fr_brights_08;
                break;
            case 9:
                out = FRAME_TYPE.fr_brights_09;
                break;
            case 10:
                out = FRAME_TYPE.fr_brights_10;
                break;
            // 11-12
            case 11:
                out = FRAME_TYPE.fr_brights_11;
                break;
            case 12:
                out = FRAME_TYPE.fr_brights_12;
                break;
            default:
                // Ids outside 1 to 12, including 0, resolve to fr_brights_01.
                out = FRAME_TYPE.fr_brights_01;
                break;
        }
        return out;
    }

    public static Bitmap setFrame(Context context, FRAME_TYPE frame_type, Bitmap source, ASPECT_RATIO aspectRatio, TRIM trim) {
        Bitmap out;
        // The three frames named explicitly below default share its branch; every frame other than
        // 01, 02 and 07 goes to drawScreenTexture.
        switch(frame_type) {
            case fr_brights_01:
                out = setFrameBlend(context, frame_type, source, aspectRatio, trim);
                break;
            case fr_brights_02:
                out = setFrameBlend(context, frame_type, source, aspectRatio, trim);
                break;
            case fr_brights_07:
                out = setFrameBlend(context, frame_type, source, aspectRatio, trim);
                break;
            case fr_brights_04:
            case fr_brights_06:
            case fr_brights_09:
            default:
                out = drawScreenTexture(context, source, frame_type.name(), aspectRatio, trim);
                break;
        }
        return out;
    }

    public static Bitmap setFrameBlend(Context context, FRAME_TYPE frame_type, Bitmap source, ASPECT_RATIO aspectRatio, TRIM trim) {
        Bitmap overlay = ImageUtils.loadTexture(context, ImageUtils.getTexturePathPNG(assetsDirectory, frame_type.name(), trim), aspectRatio, trim, source.getWidth(), source.getHeight());
        Bitmap out = GPUBlendUtil.blendNormal(source, overlay);
        overlay.recycle();
        return out;
    }

    public static Bitmap drawScreenTexture(Context context, Bitmap source, String frameName, ASPECT_RATIO aspectRatio, TRIM trim) {
        // The JPG texture is loaded at the source's size, so the screen blend filter combines
        // matching pixels.
        Bitmap overlay = ImageUtils.loadTexture(context, ImageUtils.getTexturePathJPG(assetsDirectory, frameName, trim), aspectRatio, trim, source.getWidth(), source.getHeight());
        // A screen blend computes 1 - (1 - a)(1 - b) per channel, so it only brightens; a black
        // texture pixel leaves the photo unchanged and a white one gives white.
        GPUImageScreenBlendFilter blend = new GPUImageScreenBlendFilter();
        blend.setBitmap(overlay);
        Bitmap out = executeFilter(context, source, blend);
        // The texture is recycled only after executeFilter returns, since the filter holds it
        // through setBitmap during the run.
        overlay.recycle();
        return out;
    }

    /**
     * Loads the PNG overlay at the given width and height without blending it or recycling it, so
     * the caller owns the returned bitmap.
     */
    public static Bitmap getFrame(Context context, FRAME_TYPE frame_type, int width, int height, ASPECT_RATIO aspectRatio, TRIM trim) {
        return ImageUtils.loadTexture(context, ImageUtils.getTexturePathPNG(assetsDirectory, frame_type.name(), trim), aspectRatio, trim, width, height);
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
