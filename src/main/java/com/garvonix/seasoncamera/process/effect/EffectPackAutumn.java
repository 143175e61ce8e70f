/*
 * Builds the selection buttons for a pack of ten sprite-overlay effects and draws the chosen
 * effect onto a photo. Button ids run from 1 to the number of EFFECT_TYPE values, and id 0 is a
 * no-effect button. getEffectForId maps an id to its enum value, and isFree reads the paid flag at
 * index id - 1. setEffect makes a mutable ARGB_8888 copy of the input and passes it to one of two
 * helpers: executeEffect scatters three layers of asset sprites, and executeArroundEffect, used by
 * the face-detection types, places sprites along paths from the FaceDetectUtil. Both helpers load
 * their sprites from the pack's asset folder and recycle them once drawing ends.
 */
package com.garvonix.seasoncamera.process.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.process.GPUSpriteUtil;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.process.util.FaceDetectUtil;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.ViewsUtils;

import java.util.ArrayList;
import java.util.List;

public class EffectPackAutumn extends PackSuperClass {

    /**
     * Prefix joined to every sprite and button image name before loading, so all of this pack's
     * asset files are looked up under this folder.
     */
    private static String assetsDirectory = "effect/autumn/";

    /**
     * Declaration order matters: getEffectForId maps ids 1 to 10 onto these values in order, the
     * button loop counts the values to know how many buttons to build, and each value's name()
     * doubles as its button image name.
     */
    public enum EFFECT_TYPE {
        eff_autumn_01,
        eff_autumn_02,
        eff_autumn_03,
        eff_autumn_04,
        eff_autumn_05,
        eff_autumn_06,
        eff_autumn_07,
        eff_autumn_08,
        eff_autumn_09,
        eff_autumn_10,
    }

    /**
     * Indexed by id - 1, so entry 0 belongs to eff_autumn_01. For example, id 5 reads index 4,
     * which is PAID. The button loop stops at the enum count, so it only reads indexes 0 through
     * 9.
     */
    private static PackUtil.PAID[] EFFECT_PAID = {
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE
    };

    // Id 0 is the "no effect" button, which is always free
    public static boolean isFree(int id) {
        // Any id below 0, or one whose id - 1 passes the array end, throws
        // ArrayIndexOutOfBoundsException.
        if (id == 0) {
            return true;
        } else return (EFFECT_PAID[id - 1] == PackUtil.PAID.FREE);
    }

    /**
     * Builds the list in a fixed order: the no-effect button first, then each id in ascending
     * order that matches a requested mode. If both modes are true, every effect gets exactly one
     * button; if both are false, only the no-effect button comes back. excludeBlendFrames is not
     * read here.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean isPurchased, onButtonClick onClick, boolean isPurchaseMode, boolean isFreeMode, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> allButtons = new ArrayList<>();

        // Id 0 is never disabled and uses a fixed image name instead of an enum value's name.
        allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, "eff_autumn_00", language), 0, false, onClick, selectedId));

        boolean disable;
        // The bound is inclusive, so ids 1 through 10 are covered, the same range getEffectForId
        // handles.
        for (int i = 1; i <= EFFECT_TYPE.values().length; i++) {
            // A paid effect is disabled only while the pack is unpurchased. For example, with
            // isPurchased false, id 5 (PAID) is disabled and id 1 (FREE) is not; with isPurchased
            // true, nothing is disabled.
            if (!isFree(i) && !isPurchased) {
                disable = true;
            } else {
                disable = false;
            }
            // The two mode checks are independent, but for a given id their inner conditions
            // exclude each other, so an effect is added at most once even when both modes are on.
            if (isPurchaseMode) {
                if (!isFree(i)) {
                    allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, getEffectForId(i).name(), language), i, disable, onClick, selectedId));
                }
            }
            if (isFreeMode) {
                if (isFree(i)) {
                    allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, getEffectForId(i).name(), language), i, disable, onClick, selectedId));
                }
            }
        }

        return allButtons;
    }

    /**
     * Ids outside 1 to 10, including 0, fall back to eff_autumn_01, so an unknown id still yields
     * a drawable effect instead of an error.
     */
    public static EFFECT_TYPE getEffectForId(int id){
        switch (id) {
            case 1:
                return EFFECT_TYPE.eff_autumn_01;
            case 2:
                return EFFECT_TYPE.eff_autumn_02;
            case 3:
                return EFFECT_TYPE.eff_autumn_03;
            case 4:
                return EFFECT_TYPE.eff_autumn_04;
            case 5:
                return EFFECT_TYPE.eff_autumn_05;
            case 6:
                return EFFECT_TYPE.eff_autumn_06;
            case 7:
                return EFFECT_TYPE.eff_autumn_07;
            case 8:
                return EFFECT_TYPE.eff_autumn_08;
            case 9:
                return EFFECT_TYPE.eff_autumn_09;
            case 10:
                return EFFECT_TYPE.eff_autumn_10;
            default:
                return EFFECT_TYPE.eff_autumn_01;
        }
    }

    /**
     * These are the only two types that setEffect checks for a detected face and routes through
     * executeArroundEffect.
     */
    public static boolean isFaceDetect(EFFECT_TYPE type) {
        return type == EFFECT_TYPE.eff_autumn_09 || type == EFFECT_TYPE.eff_autumn_10;
    }

    /**
     * Every branch works on a mutable ARGB_8888 copy of the input, including the no-face early
     * return, so the caller's bitmap is never handed to a drawing helper. faceUtil is read only
     * for eff_autumn_09 and eff_autumn_10. The three position lists are passed unchanged to the
     * helper, one per sprite layer.
     */
    public static SpriteReturnParams setEffect(Context context, FaceDetectUtil faceUtil, EFFECT_TYPE type, Bitmap bitmap, List<SpritePosition> spritePositionsFirst, List<SpritePosition> spritePositionsSecond, List<SpritePosition> spritePositionsThird) {
        switch (type) {
            case eff_autumn_01:
                // Each file is followed by its num and rotate values. Here layers of 10, 12
                // and 13 sprites are drawn with avoidCenter on and margin 100.
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "hoja1.png", 10, true, "hoja2.png", 12, true, "hoja3.png", 13, true, true, 100, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);
            case eff_autumn_02:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "hoja4.png", 10, true, "hoja5.png", 12, true, "hoja6.png", 13, true, true, 100, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);
            case eff_autumn_03:
                // Same sprites and counts as eff_autumn_01, but with avoidCenter off and margin 0.
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "hoja1.png", 10, true, "hoja2.png", 12, true, "hoja3.png", 13, true, false, 0, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);
            case eff_autumn_04:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "hoja4.png", 10, true, "hoja5.png", 12, true, "hoja6.png", 13, true, false, 0, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);

            case eff_autumn_05:
                // The rain effects pass rotate false for all three layers.
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "rain1_1.png", 15, false, "rain1_2.png", 32, false, "rain1_3.png", 40, false, false, 0, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);
            case eff_autumn_06:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "rain2_1.png", 15, false, "rain2_2.png", 32, false, "rain2_3.png", 40, false, false, 0, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);
            case eff_autumn_07:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "rain4_1.png", 25, false, "rain4_2.png", 42, false, "rain4_3.png", 60, false, false, 0, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);

            case eff_autumn_08:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "rain5_1.png", 10, false, "rain5_2.png", 16, false, "rain5_3.png", 40, false, false, 0, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);

            case eff_autumn_09:
                // With no detected face there are no paths to follow, so a toast is shown and an
                // undrawn copy is returned with null sprite data.
                if (faceUtil.getDetectedFaces() == 0) {
                    ViewsUtils.showToast(context, context.getString(R.string.errorNotFaceFound));
                    return new SpriteReturnParams(bitmap.copy(Bitmap.Config.ARGB_8888, true), null, null, null);
                }
                // The third file name is empty, so only two sprite images are loaded and the third
                // sprite stays null.
                return executeArroundEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "hoja1.png", "hoja4.png", "", faceUtil, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);
            case eff_autumn_10:
                if (faceUtil.getDetectedFaces() == 0) {
                    ViewsUtils.showToast(context, context.getString(R.string.errorNotFaceFound));
                    return new SpriteReturnParams(bitmap.copy(Bitmap.Config.ARGB_8888, true), null, null, null);
                }
                return executeArroundEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "hoja5.png", "hoja7.png", "", faceUtil, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);
            // Every current EFFECT_TYPE value has its own case; this fallback repeats the
            // eff_autumn_01 parameters.
            default:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "hoja1.png", 10, true, "hoja2.png", 12, true, "hoja3.png", 13, true, true, 100, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);
        }
    }

    /**
     * Skips loading when a file name is null or "", which leaves that sprite null; the empty third
     * name from setEffect therefore leaves sprite3 null. It then draws the sprites along the paths
     * from getAllExternalPaths, with rotation on for all three.
     */
    private static SpriteReturnParams executeArroundEffect(Context context, Bitmap bitmap, String file1, String file2, String file3, FaceDetectUtil faceUtil, List<SpritePosition> spritePositionsFirst, List<SpritePosition> spritePositionsSecond, List<SpritePosition> spritePositionsThird) {
        Bitmap sprite1 = null, sprite2 = null, sprite3 = null;
        SpriteReturnParams returnParams;
        if (file1 != null && file1 != "") {
            sprite1 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + file1);
        }
        if (file2 != null && file2 != "") {
            sprite2 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + file2);
        }
        if (file3 != null && file3 != "") {
            sprite3 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + file3);
        }
        try {
            returnParams = GPUSpriteUtil.drawRandomSprite3WithPath(bitmap, sprite1, true, sprite2, true, sprite3, true, faceUtil.getAllExternalPaths(), spritePositionsFirst, spritePositionsSecond, spritePositionsThird);
        } finally {
            ImageUtils.recycleBitmap(sprite1);
            ImageUtils.recycleBitmap(sprite2);
            ImageUtils.recycleBitmap(sprite3);
        }
        return returnParams;
    }

    /**
     * Loads all three sprites unconditionally, so each file name has to exist under the asset
     * folder. avoidCenter and margin are single values applied to the whole layout, while the
     * count and rotate flags apply per layer. The sprites are recycled in finally whether or not
     * drawing succeeds.
     */
    private static SpriteReturnParams executeEffect(Context context, Bitmap bitmap, String file1, int num1, boolean rotate1, String file2, int num2, boolean rotate2, String file3, int num3, boolean rotate3, boolean avoidCenter, int margin, List<SpritePosition> spritePositionsFirst, List<SpritePosition> spritePositionsSecond, List<SpritePosition> spritePositionsThird) {
        Bitmap sprite1, sprite2, sprite3;
        SpriteReturnParams returnParams;
        sprite1 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + file1);
        sprite2 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + file2);
        sprite3 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + file3);
        try {
            returnParams = GPUSpriteUtil.drawRandomSprite3All(bitmap, sprite1, num1, rotate1, sprite2, num2, rotate2, sprite3, num3, rotate3, avoidCenter, margin, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);
        } finally {
            ImageUtils.recycleBitmap(sprite1);
            ImageUtils.recycleBitmap(sprite2);
            ImageUtils.recycleBitmap(sprite3);
        }
        return returnParams;
    }
}
