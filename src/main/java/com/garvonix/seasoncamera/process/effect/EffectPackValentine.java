/*
 * Offers a valentine pack of four heart-sprite effects: it builds the selection buttons, maps a
 * numeric id to an effect constant and renders the chosen effect onto a copy of a bitmap. Ids run
 * from 0, meaning no effect, to 4, and EFFECT_PAID gives the free or paid state of ids 1 to 4.
 * setEffect picks sprite names, counts and placement options for each effect and hands them to
 * executeEffect, which loads the sprites from the pack's asset folder, draws them through
 * GPUSpriteUtil and recycles them afterwards.
 */
package com.garvonix.seasoncamera.process.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.GPUSpriteUtil;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.process.util.FaceDetectUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class EffectPackValentine extends PackSuperClass {

    /**
     * Constants are in id order, so ordinal plus one is the id used by getEffectForId and the
     * buttons.
     */
    public enum EFFECT_TYPE {
        eff_valentine_01,
        eff_valentine_02,
        eff_valentine_03,
        eff_valentine_04
    }
    /**
     * Prefix for both button images and sprite files; a sprite name such as heart1.png is read
     * from effect/valentine/heart1.png.
     */
    private static String assetsDirectory = "effect/valentine/";

    /**
     * Entry n describes id n+1, since id 0 has no entry; the length must match the number of
     * EFFECT_TYPE constants or the button loop indexes past the end.
     */
    private static PackUtil.PAID[] EFFECT_PAID = {
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE
    };

    /**
     * Id 0 is always free; other ids read EFFECT_PAID at type-1, so id 3 reads index 2 and returns
     * false, while an id above 4 or below 0 throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isFree(int type) {
        if(type ==0) return true;
        return EFFECT_PAID[type-1] == PackUtil.PAID.FREE;
    }

    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean purchased, onButtonClick listener, boolean paid, boolean free, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> list = new ArrayList<>();
        // The no-effect button with id 0 comes first, is never locked and does not depend on the
        // paid or free filters.
        list.add(createButton(context, getButtonImage(context, assetsDirectory, "eff_valentine_00", language), 0, false, listener, selectedId));

        for (int i = 1; i <= EFFECT_TYPE.values().length; i++) {
            // An effect is locked only when it is paid and the pack has not been purchased.
            boolean locked = !(EffectPackValentine.isFree(i) || purchased);
            // The two filters cover disjoint cases, so each id is added at most once; with paid
            // false, free true and purchased false the list holds ids 0, 1, 2 and 4.
            if (paid && !EffectPackValentine.isFree(i))
                list.add(createButton(context, getButtonImage(context, assetsDirectory, EffectPackValentine.getEffectForId(i).name(), language), i, locked, listener, selectedId));
            if (free && EffectPackValentine.isFree(i))
                list.add(createButton(context, getButtonImage(context, assetsDirectory, EffectPackValentine.getEffectForId(i).name(), language), i, locked, listener, selectedId));
        }
        return list;
    }

    /**
     * Maps ids 1 to 4 onto the enum; any other id, including 0, falls back to eff_valentine_01.
     */
    public static EFFECT_TYPE getEffectForId(int type) {
        switch (type) {
            case 1:
                return EFFECT_TYPE.eff_valentine_01;
            case 2:
                return EFFECT_TYPE.eff_valentine_02;
            case 3:
                return EFFECT_TYPE.eff_valentine_03;
            case 4:
                return EFFECT_TYPE.eff_valentine_04;
        }
        return EFFECT_TYPE.eff_valentine_01;
    }

    /**
     * Each branch draws on a fresh mutable ARGB_8888 copy, so the caller's bitmap is never drawn
     * on. Effects 03 and 04 repeat 01 and 02 with avoidCenter on and margin 100.
     */
    public static SpriteReturnParams setEffect(Context context, FaceDetectUtil faceDetectUtil, EFFECT_TYPE effectValue, Bitmap bitmap, List<SpritePosition> inpos1, List<SpritePosition> inpos2, List<SpritePosition> inpos3) {

        // A null effectValue throws NullPointerException here, since switching on an enum reads
        // its ordinal.
        switch (effectValue) {
            case eff_valentine_01:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "heart1.png", 10, true, "heart2.png", 12,true,
                        "heart3.png", 13,true, false, 0,inpos1, inpos2, inpos3);
            case eff_valentine_02:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "heart2.png", 10, true, "heart4.png", 12,true,
                        "heart3.png", 13,true, false, 0,inpos1, inpos2, inpos3);
            case eff_valentine_03:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "heart1.png", 10, true, "heart2.png", 12,true,
                        "heart3.png", 13,true, true, 100,inpos1, inpos2, inpos3);
            case eff_valentine_04:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "heart2.png", 10, true, "heart4.png", 12,true,
                        "heart3.png", 13,true, true, 100,inpos1, inpos2, inpos3);
        }
        // Reached only by a constant missing from the switch; it renders with the eff_valentine_03
        // settings.
        return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "heart1.png", 10, true, "heart2.png", 12,true,
                "heart3.png", 13,true, true, 100,inpos1, inpos2, inpos3);

    }


    /**
     * Loads only the sprites whose file name is given, draws all three with rotation along the
     * paths from faceDetectUtil.getAllExternalPaths(), then recycles them in finally so they are
     * released even when drawing throws.
     */
    private static SpriteReturnParams executeArroundEffect(Context context, Bitmap bitmap, String filename1, String filename2, String filename3, FaceDetectUtil faceDetectUtil, List<SpritePosition> inpos1, List<SpritePosition> inpos2, List<SpritePosition> inpos3) {

        Bitmap sprite1 = null;
        Bitmap sprite2 = null;
        Bitmap sprite3 = null;
        if(filename1 != null && filename1 != "") sprite1 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + filename1);
        if(filename2 != null && filename2 != "") sprite2 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + filename2);
        if(filename3 != null && filename3 != "") sprite3 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + filename3);
        try {
            return GPUSpriteUtil.drawRandomSprite3WithPath(bitmap, sprite1, true, sprite2, true, sprite3, true,faceDetectUtil.getAllExternalPaths() ,inpos1,inpos2,inpos3);
        } finally {
            ImageUtils.recycleBitmap(sprite1);
            ImageUtils.recycleBitmap(sprite2);
            ImageUtils.recycleBitmap(sprite3);
        }
    }
    /**
     * Loads the three sprites, has drawRandomSprite3All place count1, count2 and count3 copies
     * with the given rotation flags, avoidCenter and margin, and recycles the sprites in finally
     * whether drawing returns or throws; the target bitmap is not recycled here.
     */
    private static SpriteReturnParams executeEffect(Context context, Bitmap bitmap, String filename1, int count1, boolean rotate1, String filename2, int count2, boolean rotate2, String filename3, int count3, boolean rotate3, boolean avoidCenter, int margin, List<SpritePosition> inpos1, List<SpritePosition> inpos2, List<SpritePosition> inpos3) {

        Bitmap sprite1 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + filename1);
        Bitmap sprite2 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + filename2);
        Bitmap sprite3 = ImageUtils.getBitmapFromAssets(context, assetsDirectory + filename3);
        try {
            return GPUSpriteUtil.drawRandomSprite3All(bitmap, sprite1, count1, rotate1, sprite2, count2, rotate2, sprite3, count3, rotate3, avoidCenter, margin,inpos1,inpos2,inpos3);
        } finally {
            ImageUtils.recycleBitmap(sprite1);
            ImageUtils.recycleBitmap(sprite2);
            ImageUtils.recycleBitmap(sprite3);
        }
    }

    /**
     * Every valentine effect returns false.
     */
    public static boolean isFaceDetect(EFFECT_TYPE eff){
        switch (eff) {
            default:
                return false;
        }

    }

}
