/*
 * Describes the winter frame pack: 27 numbered frames, each free or paid, from which it builds
 * selection buttons and overlays a chosen frame onto a photo. Ids run 1 to 27, and id 0 is the
 * leading button drawn from "fr_winter_00". isFree and getFrameForId turn an id into its paid flag
 * and enum constant, and getAllButtonsMaster uses both on every id in turn. setFrame needs only a
 * constant.
 */
package com.garvonix.seasoncamera.process.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.GPUBlendUtil;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FramePackWinter extends PackSuperClass {
    /**
     * Shared prefix, with trailing slash, for button images and frame textures. getAssets also
     * returns it to the base class.
     */
    private static String assetsDirectory = "frame/winter/";
    /**
     * One flag per frame, read at id minus one: id 8 reads entry 7, which is PAID. Entries must
     * stay in enum order.
     */
    private static PackUtil.PAID[] FRAME_PAID = {
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
    };

    /**
     * Each name is also an asset file name. The number of constants sets the loop bound, so a new
     * frame needs a flag entry and a switch case too.
     */
    public enum FRAME_TYPE{
        fr_winter_01,
        fr_winter_02,
        fr_winter_03,
        fr_winter_04,
        fr_winter_05,
        fr_winter_06,
        fr_winter_07,
        fr_winter_08,
        fr_winter_09,
        fr_winter_10,
        fr_winter_11,
        fr_winter_12,
        fr_winter_13,
        fr_winter_14,
        fr_winter_15,
        fr_winter_16,
        fr_winter_17,
        fr_winter_18,
        fr_winter_19,
        fr_winter_20,
        fr_winter_21,
        fr_winter_22,
        fr_winter_23,
        fr_winter_24,
        fr_winter_25,
        fr_winter_26,
        fr_winter_27
    }

    @Override
    protected String getAssets() {
        return assetsDirectory;
    }

    /**
     * Id 0 returns true before any table access, since the table starts at id 1. An id above 27 or
     * below 0 throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isFree(int frameId){
        if(frameId == 0){
            return true;
        }
        return FRAME_PAID[frameId-1] == PackUtil.PAID.FREE;
    }

    /**
     * Adds the id 0 button first, unlocked and independent of showPaid and showFree. It then adds
     * at most one button per frame, because a frame is either paid or free and only the matching
     * filter admits it. The locked flag is set only for paid frames when alpha is false: id 8 with
     * alpha false and showPaid true is added locked.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean alpha, onButtonClick onButtonClick, boolean showPaid, boolean showFree, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> result = new ArrayList<>();
        result.add(
                createButton(context,
                        getButtonImage(context, assetsDirectory, "fr_winter_00", language),
                        0,
                        false,
                        onButtonClick,
                        selectedId));
        // Runs 1 to 27 inclusive, matching the 1-based ids.
        for(int i=1;i<= FRAME_TYPE.values().length;i++){
            boolean locked = (!isFree(i)) && !alpha;

            if(showPaid && !isFree(i)){
                result.add(createButton(context,
                        getButtonImage(context, assetsDirectory, getFrameForId(i).name(), language),
                        i,
                        locked,
                        onButtonClick,
                        selectedId));
            }
            if(showFree && isFree(i)){
                result.add(createButton(context,
                        getButtonImage(context, assetsDirectory, getFrameForId(i).name(), language),
                        i,
                        locked,
                        onButtonClick,
                        selectedId));
            }
        }
        return result;
    }

    /**
     * Id n maps to the nth constant. Any other id, including 0, falls to the default fr_winter_01.
     */
    public static FRAME_TYPE getFrameForId(int id){
        switch (id){
            case 1: return FRAME_TYPE.fr_winter_01;
            case 2: return FRAME_TYPE.fr_winter_02;
            case 3: return FRAME_TYPE.fr_winter_03;
            case 4: return FRAME_TYPE.fr_winter_04;
            case 5: return FRAME_TYPE.fr_winter_05;
            case 6: return FRAME_TYPE.fr_winter_06;
            case 7: return FRAME_TYPE.fr_winter_07;
            case 8: return FRAME_TYPE.fr_winter_08;
            case 9: return FRAME_TYPE.fr_winter_09;
            case 10: return FRAME_TYPE.fr_winter_10;
            case 11: return FRAME_TYPE.fr_winter_11;
            case 12: return FRAME_TYPE.fr_winter_12;
            case 13: return FRAME_TYPE.fr_winter_13;
            case 14: return FRAME_TYPE.fr_winter_14;
            case 15: return FRAME_TYPE.fr_winter_15;
            case 16: return FRAME_TYPE.fr_winter_16;
            case 17: return FRAME_TYPE.fr_winter_17;
            case 18: return FRAME_TYPE.fr_winter_18;
            case 19: return FRAME_TYPE.fr_winter_19;
            case 20: return FRAME_TYPE.fr_winter_20;
            case 21: return FRAME_TYPE.fr_winter_21;
            case 22: return FRAME_TYPE.fr_winter_22;
            case 23: return FRAME_TYPE.fr_winter_23;
            case 24: return FRAME_TYPE.fr_winter_24;
            case 25: return FRAME_TYPE.fr_winter_25;
            case 26: return FRAME_TYPE.fr_winter_26;
            case 27: return FRAME_TYPE.fr_winter_27;
            default: return FRAME_TYPE.fr_winter_01;
        }
    }

    /**
     * Because of the default case, id 0 returns "fr_winter_01" rather than "fr_winter_00".
     */
    @Override
    public String getFrameName(int id) {
        return getFrameForId(id).name();
    }

    /**
     * Loads the frame texture at the photo's exact width and height, so the blend covers it pixel
     * for pixel. Normal blending puts the frame over the photo. The texture is recycled once the
     * blend returns, leaving only the returned bitmap for callers.
     */
    public static Bitmap setFrame(Context mContext, FRAME_TYPE srcType, Bitmap bitmap, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim){
        Bitmap frameImage = ImageUtils.loadTexture(mContext, ImageUtils.getTexturePathPNG(assetsDirectory, srcType.name(), trim), ratio, trim, bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = GPUBlendUtil.blendNormal(bitmap, frameImage);
        frameImage.recycle();
        return result;
    }
}
