/*
 * Offers a winter pack of ten sprite effects: it builds the selection buttons, maps numeric ids to
 * effect constants and renders the chosen effect onto a copy of the input bitmap. Ids run from 0,
 * meaning no effect, to 10, and EFFECT_PAID marks ids 2, 8 and 10 as paid. setEffect sets sprite
 * names, counts, rotation flags and center avoidance for each effect, and executeEffect loads
 * those sprites from the winter asset folder, draws them through GPUSpriteUtil and recycles them.
 * Buttons and rendering share the same id numbering, so the enum order, EFFECT_PAID and
 * getEffectForId must stay aligned.
 */
package com.garvonix.seasoncamera.process.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.GPUSpriteUtil;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class EffectPackWinter extends PackSuperClass {

    /**
     * Ordinal plus one is the id: eff_winter_01 is id 1 and eff_winter_10 is id 10.
     */
    public enum EFFECT_TYPE {
        eff_winter_01,
        eff_winter_02,
        eff_winter_03,
        eff_winter_04,
        eff_winter_05,
        eff_winter_06,
        eff_winter_07,
        eff_winter_08,
        eff_winter_09,
        eff_winter_10
    }
    /**
     * Prefix for button images and sprite files, so snow1_1.png is read from
     * effect/winter/snow1_1.png.
     */
    private static String assetsDirectory = "effect/winter/";

    /**
     * Entry n describes id n+1; paid entries sit at indexes 1, 7 and 9, that is ids 2, 8 and 10,
     * and the array must keep one entry per EFFECT_TYPE constant.
     */
    private static PackUtil.PAID[] EFFECT_PAID = {
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID
    };

    /**
     * Id 0 is always free; ids 1 to 10 read EFFECT_PAID at type-1, and ids outside 0 to 10 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isFree(int type) {
        if(type == 0) return true;
        return EFFECT_PAID[type-1] == PackUtil.PAID.FREE;
    }

    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean purchased, onButtonClick listener, boolean paid, boolean free, int selectedId, boolean excludeBlendFrames) {

        List<LinearLayout> list = new ArrayList<>();

        // Id 0 is the unlocked no-effect button, added regardless of the paid and free filters.
        list.add(createButton(context, getButtonImage(context, assetsDirectory, "eff_winter_00", language), 0, false, listener, selectedId));
        for (int i = 1; i <= EFFECT_TYPE.values().length; i++) {
            // Locked only for a paid id when the pack has not been purchased.
            boolean locked = !(isFree(i) || purchased);
            // At most one of these two conditions holds for an id, so no button repeats; with free
            // true and paid false the list holds ids 0, 1, 3, 4, 5, 6, 7 and 9.
            if (paid && !EffectPackWinter.isFree(i))
                list.add(createButton(context, getButtonImage(context, assetsDirectory, EffectPackWinter.getEffectForId(i).name(), language), i, locked, listener, selectedId));
            if (free&& EffectPackWinter.isFree(i))
                list.add(createButton(context, getButtonImage(context, assetsDirectory, EffectPackWinter.getEffectForId(i).name(), language), i, locked, listener, selectedId));
        }

        return list;
    }

    /**
     * Ids 1 to 10 map to the enum in order; anything else, 0 included, falls back to
     * eff_winter_01.
     */
    public static EFFECT_TYPE getEffectForId(int type) {
        switch (type) {
            case 1:
                return EFFECT_TYPE.eff_winter_01;
            case 2:
                return EFFECT_TYPE.eff_winter_02;
            case 3:
                return EFFECT_TYPE.eff_winter_03;
            case 4:
                return EFFECT_TYPE.eff_winter_04;
            case 5:
                return EFFECT_TYPE.eff_winter_05;
            case 6:
                return EFFECT_TYPE.eff_winter_06;
            case 7:
                return EFFECT_TYPE.eff_winter_07;
            case 8:
                return EFFECT_TYPE.eff_winter_08;
            case 9:
                return EFFECT_TYPE.eff_winter_09;
            case 10:
                return EFFECT_TYPE.eff_winter_10;
        }
        return EFFECT_TYPE.eff_winter_01;
    }

    /**
     * Effects 06 to 10 reuse the sprites and counts of 01 to 05 with avoidCenter on and margin 100.
     * Each branch draws on a mutable ARGB_8888 copy of the input.
     */
    public static SpriteReturnParams setEffect(Context context, EFFECT_TYPE effectValue, Bitmap bitmap, List<SpritePosition> inpos1, List<SpritePosition> inpos2, List<SpritePosition> inpos3) {

        Log.d("EffectPackBasic", "setEffect: " + effectValue);
        // A null effectValue throws NullPointerException at this switch.
        switch (effectValue) {
            case eff_winter_01:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sp24semi.png", 12, false, "sp24t.png", 17,false,
                        "sp12.png", 27,false, false, 0,inpos1, inpos2, inpos3);
            case eff_winter_02:
                // The densest setting: it requests 150 + 125 + 20 = 295 sprites in one pass, as
                // does eff_winter_07.
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sp12.png", 150, false, "sp12t.png", 125,false,
                        "sp16semi.png", 20,false, false, 0,inpos1, inpos2, inpos3);
            case eff_winter_03:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sp16semi.png", 20, false, "sp12.png", 20,false,
                        "star24_2.png", 10,false, false, 0,inpos1, inpos2, inpos3);
            case eff_winter_04:
                // Only the second sprite is drawn with rotation on, here and in effects 05, 09 and
                // 10; every other sprite in this pack keeps rotation off.
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sp16semi.png", 40, false, "heart16.png", 30,true,
                        "sp24t.png", 30,false, false, 0,inpos1, inpos2, inpos3);
            case eff_winter_05:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "snow1_1.png", 25, false, "snow1_2.png", 40,true,
                        "snow1_3.png", 25,false, false, 0,inpos1, inpos2, inpos3);
            case eff_winter_06:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sp24semi.png", 12, false, "sp24t.png", 17,false,
                        "sp12.png", 27,false, true, 100,inpos1, inpos2, inpos3);
            case eff_winter_07:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sp12.png", 150, false, "sp12t.png", 125,false,
                        "sp16semi.png", 20,false, true, 100,inpos1, inpos2, inpos3);
            case eff_winter_08:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sp16semi.png", 20, false, "sp12.png", 20,false,
                        "star24_2.png", 10,false, true, 100,inpos1, inpos2, inpos3);
            case eff_winter_09:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sp16semi.png", 40, false, "heart16.png", 30,true,
                        "sp24t.png", 30,false, true, 100,inpos1, inpos2, inpos3);
            case eff_winter_10:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "snow1_1.png", 25, false, "snow1_2.png", 40,true,
                        "snow1_3.png", 25,false, true, 100,inpos1, inpos2, inpos3);
            // Reached only by a constant not listed above; unlike the other branches it wraps the
            // caller's own bitmap rather than a copy, so destroy() on this result recycles the
            // caller's bitmap, and the null lists become empty ones.
            default:
                return new SpriteReturnParams(bitmap, null, null, null);

        }

    }

    /**
     * Loads the three sprites, passes them with their counts, rotation flags, avoidCenter, margin
     * and the input position lists to drawRandomSprite3All, and recycles the sprites in finally so
     * they are freed whether drawing returns or throws.
     */
    private static SpriteReturnParams executeEffect(Context context, Bitmap bitmap, String filename1, int count1, boolean rotate1, String filename2, int count2, boolean rotate2, String filename3, int count3, boolean rotate3, boolean avoidCenter, int margin, List<SpritePosition> inpos1, List<SpritePosition> inpos2, List<SpritePosition> inpos3) {

        Bitmap sprite1 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + filename1);
        Bitmap sprite2 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + filename2);
        Bitmap sprite3 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + filename3);
        try{
            return GPUSpriteUtil.drawRandomSprite3All(bitmap, sprite1, count1, rotate1, sprite2, count2,rotate2, sprite3, count3,rotate3, avoidCenter,margin ,inpos1, inpos2, inpos3);

        }finally {
            ImageUtils.recycleBitmap(sprite1);
            ImageUtils.recycleBitmap(sprite2);
            ImageUtils.recycleBitmap(sprite3);

        }
    }

}
