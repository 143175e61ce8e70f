/*
 * Describes the Valentine frame pack: 28 numbered frames, each free or paid, from which it builds
 * selection buttons and overlays a chosen frame onto a photo. Ids run 1 to 28, and id 0 is the
 * leading button drawn from "fr_valentine_00". isFree and getFrameForId turn an id into its paid
 * flag and its enum constant. getAllButtonsMaster walks the ids using both, while setFrame needs
 * only a constant.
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

public class FramePackValentine extends PackSuperClass {
    /**
     * Asset folder prefix, trailing slash included. It is used for both button images and frame
     * textures, and getAssets returns it to the base class.
     */
    private static String assetsDirectory = "frame/valentine/";
    /**
     * Paid flag per frame, indexed by id minus one: id 5 reads entry 4, which is PAID. The order
     * of entries must follow the enum.
     */
    private static PackUtil.PAID[] FRAME_PAID = {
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
            PackUtil.PAID.PAID,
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
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
    };

    /**
     * Constant names double as asset file names. The number of constants bounds the button loop,
     * so a new constant needs a FRAME_PAID entry and a switch case.
     */
    public enum FRAME_TYPE{
        fr_valentine_01,
        fr_valentine_02,
        fr_valentine_03,
        fr_valentine_04,
        fr_valentine_05,
        fr_valentine_06,
        fr_valentine_07,
        fr_valentine_08,
        fr_valentine_09,
        fr_valentine_10,
        fr_valentine_11,
        fr_valentine_12,
        fr_valentine_13,
        fr_valentine_14,
        fr_valentine_15,
        fr_valentine_16,
        fr_valentine_17,
        fr_valentine_18,
        fr_valentine_19,
        fr_valentine_20,
        fr_valentine_21,
        fr_valentine_22,
        fr_valentine_23,
        fr_valentine_24,
        fr_valentine_25,
        fr_valentine_26,
        fr_valentine_27,
        fr_valentine_28
    }

    @Override
    protected String getAssets() {
        return assetsDirectory;
    }

    /**
     * Id 0 has no table entry, so it is answered first. Other ids read entry frameId-1, and a
     * negative id throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isFree(int frameId){
        if(frameId == 0){
            return true;
        }
        return FRAME_PAID[frameId-1] == PackUtil.PAID.FREE;
    }

    /**
     * Builds buttons in id order. The id 0 button comes first; it is unlocked and added whatever
     * the filters say. Then each frame gets at most one button: a frame is either paid or free,
     * and only its matching filter adds it. Paid frames are locked unless alpha is true, so with
     * alpha false and showPaid true, id 5 is added locked.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean alpha, onButtonClick onButtonClick, boolean showPaid, boolean showFree, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> result = new ArrayList<>();
        result.add(
                createButton(context,
                        getButtonImage(context, assetsDirectory, "fr_valentine_00", language),
                        0,
                        false,
                        onButtonClick,
                        selectedId));
        // Runs 1 to 28 inclusive, following the 1-based ids rather than the 0-based enum ordinals.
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
     * Id n gives the nth constant. Any unlisted id, including 0 and negatives, falls to the
     * default and yields fr_valentine_01.
     */
    public static FRAME_TYPE getFrameForId(int id){
        switch (id){
            case 1: return FRAME_TYPE.fr_valentine_01;
            case 2: return FRAME_TYPE.fr_valentine_02;
            case 3: return FRAME_TYPE.fr_valentine_03;
            case 4: return FRAME_TYPE.fr_valentine_04;
            case 5: return FRAME_TYPE.fr_valentine_05;
            case 6: return FRAME_TYPE.fr_valentine_06;
            case 7: return FRAME_TYPE.fr_valentine_07;
            case 8: return FRAME_TYPE.fr_valentine_08;
            case 9: return FRAME_TYPE.fr_valentine_09;
            case 10: return FRAME_TYPE.fr_valentine_10;
            case 11: return FRAME_TYPE.fr_valentine_11;
            case 12: return FRAME_TYPE.fr_valentine_12;
            case 13: return FRAME_TYPE.fr_valentine_13;
            case 14: return FRAME_TYPE.fr_valentine_14;
            case 15: return FRAME_TYPE.fr_valentine_15;
            case 16: return FRAME_TYPE.fr_valentine_16;
            case 17: return FRAME_TYPE.fr_valentine_17;
            case 18: return FRAME_TYPE.fr_valentine_18;
            case 19: return FRAME_TYPE.fr_valentine_19;
            case 20: return FRAME_TYPE.fr_valentine_20;
            case 21: return FRAME_TYPE.fr_valentine_21;
            case 22: return FRAME_TYPE.fr_valentine_22;
            case 23: return FRAME_TYPE.fr_valentine_23;
            case 24: return FRAME_TYPE.fr_valentine_24;
            case 25: return FRAME_TYPE.fr_valentine_25;
            case 26: return FRAME_TYPE.fr_valentine_26;
            case 27: return FRAME_TYPE.fr_valentine_27;
            case 28: return FRAME_TYPE.fr_valentine_28;
            default: return FRAME_TYPE.fr_valentine_01;
        }
    }

    /**
     * Because of the default case, id 0 yields "fr_valentine_01", not the "fr_valentine_00" name
     * of the first button.
     */
    @Override
    public String getFrameName(int id) {
        return getFrameForId(id).name();
    }

    /**
     * Loads the srcType PNG, chosen by asset folder and trim, at the photo's width and height so
     * the two bitmaps line up, then blends it over the photo. The frame texture is recycled once
     * the blend returns, so only the returned result stays usable.
     */
    public static Bitmap setFrame(Context mContext, FRAME_TYPE srcType, Bitmap bitmap, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim){
        Bitmap frameImage = ImageUtils.loadTexture(mContext, ImageUtils.getTexturePathPNG(assetsDirectory, srcType.name(), trim), ratio, trim, bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = GPUBlendUtil.blendNormal(bitmap, frameImage);
        frameImage.recycle();
        return result;
    }
}
