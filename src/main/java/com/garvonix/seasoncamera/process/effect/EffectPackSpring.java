/*
 * Defines the spring effect pack: sixteen numbered effects, which of them are free, and how each
 * one is drawn onto a photo. getAllButtonsMaster builds the picker buttons. It uses getEffectForId
 * to turn an id into an enum value whose name selects the button image, and isFree to decide
 * locking. setEffect takes a chosen type, copies the bitmap and routes the copy to one of two
 * helpers. Types 13 to 16 go to executeArroundEffect, which places sprites along face paths from
 * FaceDetectUtil; every other type goes to executeEffect, which scatters three loaded sprite
 * images. The three previous-position lists are passed unchanged to GPUSpriteUtil.
 */
package com.garvonix.seasoncamera.process.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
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

public class EffectPackSpring extends PackSuperClass {
    /**
     * Ordinal plus one is the effect id used by getEffectForId, isFree and the button loop, so
     * eff_spring_05 is id 5. name() also serves as the button image name.
     */
    public enum EFFECT_TYPE {
        eff_spring_01,
        eff_spring_02,
        eff_spring_03,
        eff_spring_04,
        eff_spring_05,
        eff_spring_06,
        eff_spring_07,
        eff_spring_08,
        eff_spring_09,
        eff_spring_10,
        eff_spring_11,
        eff_spring_12,
        eff_spring_13,
        eff_spring_14,
        eff_spring_15,
        eff_spring_16,
    }

    /**
     * Indexed by id minus one, so entry 0 covers eff_spring_01 and id 0 never reads it. For
     * example, id 2 reads index 1, which is PAID, and id 3 reads index 2, which is FREE.
     */
    private static PackUtil.PAID[] EFFECT_PAID = {
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.PAID,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE,  PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.PAID,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID
    };
    /**
     * Prefix joined to each sprite asset name in executeEffect and executeArroundEffect, and
     * handed to getButtonImage for the button images.
     */
    private static String assetsDirectory = "effect/spring/";

    /**
     * Id 0, the no-effect button, is free without reading the table. For ids 1 to 16 the result is
     * the table entry at id - 1, and a negative id throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isFree(int id){
        if(id==0) return true;
        return EFFECT_PAID[id-1] == PackUtil.PAID.FREE;
    }

    /**
     * Must stay in step with setEffect: these are exactly the four types that check the face count
     * and are drawn by executeArroundEffect.
     */
    public static boolean isFaceDetect(EFFECT_TYPE type) {
        return type == EFFECT_TYPE.eff_spring_13 || type == EFFECT_TYPE.eff_spring_14
                || type == EFFECT_TYPE.eff_spring_15 || type == EFFECT_TYPE.eff_spring_16;
    }

    /**
     * `paid` adds the paid effects and `free` adds the free ones; the two tests exclude each
     * other, so each id is added at most once. With both set, every effect appears in id order.
     * With neither set, only the id 0 button is returned.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean activatePaidPack, onButtonClick clickLis, boolean paid, boolean free, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> buttons = new ArrayList<>();
        // The id 0 button comes first and is never locked, whatever the paid and free flags say.
        // Its image is eff_spring_00.
        buttons.add(createButton(context, getButtonImage(context, assetsDirectory, "eff_spring_00", language), 0, false, clickLis, selectedId));
        // Ids run from 1 to the enum size, 16. A new enum constant therefore also needs a case in
        // getEffectForId, or its button silently gets eff_spring_01's image.
        for (int i = 1; i <= EFFECT_TYPE.values().length; i++) {
            // Parsed as (isFree(i) || activatePaidPack) ? false : true, so a button is locked only
            // when its effect is paid and the pack is not activated. For example, id 2 with
            // activatePaidPack false is locked, while id 3 is never locked.
            boolean locked = isFree(i) || activatePaidPack ? false : true;
            if (paid && !isFree(i))
                buttons.add(createButton(context, getButtonImage(context, assetsDirectory, getEffectForId(i).name(), language), i, locked, clickLis, selectedId));
            if (free && isFree(i))
                buttons.add(createButton(context, getButtonImage(context, assetsDirectory, getEffectForId(i).name(), language), i, locked, clickLis, selectedId));
        }
        return buttons;
    }

    /**
     * Maps 1..16 to eff_spring_01..16. Any other id, including 0, falls back to eff_spring_01
     * instead of failing.
     */
    public static EFFECT_TYPE getEffectForId(int id) {
        switch (id) {
            case 1:
                return EFFECT_TYPE.eff_spring_01;
            case 2:
                return EFFECT_TYPE.eff_spring_02;
            case 3:
                return EFFECT_TYPE.eff_spring_03;
            case 4:
                return EFFECT_TYPE.eff_spring_04;
            case 5:
                return EFFECT_TYPE.eff_spring_05;
            case 6:
                return EFFECT_TYPE.eff_spring_06;
            case 7:
                return EFFECT_TYPE.eff_spring_07;
            case 8:
                return EFFECT_TYPE.eff_spring_08;
            case 9:
                return EFFECT_TYPE.eff_spring_09;
            case 10:
                return EFFECT_TYPE.eff_spring_10;
            case 11:
                return EFFECT_TYPE.eff_spring_11;
            case 12:
                return EFFECT_TYPE.eff_spring_12;
            case 13:
                return EFFECT_TYPE.eff_spring_13;
            case 14:
                return EFFECT_TYPE.eff_spring_14;
            case 15:
                return EFFECT_TYPE.eff_spring_15;
            case 16:
                return EFFECT_TYPE.eff_spring_16;
            default:
                return EFFECT_TYPE.eff_spring_01;
        }
    }

    /**
     * Every path draws on a mutable ARGB_8888 copy of bitmap, so the caller's bitmap is left as it
     * was. faceDetectUtil is read only for types 13 to 16 and must be non-null for them.
     */
    public static SpriteReturnParams setEffect(Context context,
                                               FaceDetectUtil faceDetectUtil,
                                               EFFECT_TYPE type, Bitmap bitmap,
                                               List<SpritePosition> previousPositionsFire,
                                               List<SpritePosition> previousPositionsSmoke,
                                               List<SpritePosition> previousPositionsSun
    ) {
        Log.d("EffectPackBasic", "setEffect: " + type);
        switch (type) {
            case eff_spring_01:
                // Each slot takes an asset name, a sprite count and a rotate flag, followed
                // by avoidCenter and margin. Types 01/02 and 05..08 use avoidCenter
                // with a margin of 100.
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "flores1.png", 10, true, "flores2.png", 12, true, "flores3.png", 13, true, true, 100, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_02:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "flores4.png", 10, true, "flores5.png", 12, true, "flores6.png", 13, true, true, 100, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_03:
                // Types 03 and 04 repeat the sprites of 01 and 02 with avoidCenter off
                // (false, 0).
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "flores1.png", 10, true, "flores2.png", 12, true, "flores3.png", 13, true, false, 0, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_04:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "flores4.png", 10, true, "flores5.png", 12, true, "flores6.png", 13, true, false, 0, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_05:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "petal1.png", 15, true, "petal2.png", 15, true, "petal3.png", 15, true, true, 100, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_06:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sakura1.png", 15, true, "petal2.png", 15, true, "sakura3.png", 15, true, true, 100, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_07:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "petal3.png", 15, true, "sakura4.png", 15, true, "sakura6.png", 15, true, true, 100, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_08:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sakura5.png", 15, true, "sakura6.png", 15, true, "sakura7.png", 15, true, true, 100, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_09:
                // Types 09..12 mirror 05..08 with avoidCenter off. Type 10 also raises the
                // second slot's count from 15 to 20.
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "petal1.png", 15, true, "petal2.png", 15, true, "petal3.png", 15, true, false, 0, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_10:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sakura1.png", 15, true, "petal2.png", 20, true, "sakura3.png", 15, true, false, 0, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_11:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "petal3.png", 15, true, "sakura4.png", 15, true, "sakura6.png", 15, true, false, 0, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_12:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sakura5.png", 15, true, "sakura6.png", 15, true, "sakura7.png", 15, true, false, 0, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_13:
                // With no faces found, the user sees a toast and gets back an unchanged copy with
                // null position lists, so nothing is drawn.
                if (faceDetectUtil.getDetectedFaces() == 0) {
                    ViewsUtils.showToast(context, context.getString(R.string.errorNotFaceFound));
                    return new SpriteReturnParams(bitmap.copy(Bitmap.Config.ARGB_8888, true), null, null,null);
                }
                // Types 13 and 14 fill all three slots with the same sprites as types 05 and 08.
                return executeArroundEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "petal1.png", "petal2.png", "petal3.png", faceDetectUtil, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_14:
                if (faceDetectUtil.getDetectedFaces() == 0) {
                    ViewsUtils.showToast(context, context.getString(R.string.errorNotFaceFound));
                    return new SpriteReturnParams(bitmap.copy(Bitmap.Config.ARGB_8888, true), null, null,null);
                }
                return executeArroundEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "sakura5.png", "sakura6.png", "sakura7.png", faceDetectUtil, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_15:
                if (faceDetectUtil.getDetectedFaces() == 0) {
                    ViewsUtils.showToast(context, context.getString(R.string.errorNotFaceFound));
                    return new SpriteReturnParams(bitmap.copy(Bitmap.Config.ARGB_8888, true), null, null,null);
                }
                // Types 15 and 16 pass an empty name for the slots they leave without a sprite.
                // executeArroundEffect turns such a name into a null bitmap.
                return executeArroundEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "flores1.png", "", "", faceDetectUtil, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_spring_16:
                if (faceDetectUtil.getDetectedFaces() == 0) {
                    ViewsUtils.showToast(context, context.getString(R.string.errorNotFaceFound));
                    return new SpriteReturnParams(bitmap.copy(Bitmap.Config.ARGB_8888, true), null, null,null);
                }
                return executeArroundEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "flores3.png", "flores6.png", "", faceDetectUtil, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            default:
                // The fallback uses the eff_spring_01 sprites but lowers the second and third
                // counts to 7.
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "flores1.png", 10, true, "flores2.png", 7, true, "flores3.png", 7, true, true, 100, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);

        }
    }

    /**
     * Loads up to three sprites, skipping null or empty-literal names, and draws them with
     * rotation on along the paths from faceDetectUtil.getAllExternalPaths(). The finally block
     * recycles the loaded sprites after drawing returns or throws.
     */
    private static SpriteReturnParams executeArroundEffect(Context context, Bitmap bitmap,
                                                           String asset1, String asset2, String asset3,
                                                           FaceDetectUtil faceDetectUtil,
                                                           List<SpritePosition> previousPositionsFire,
                                                           List<SpritePosition> previousPositionsSmoke,
                                                           List<SpritePosition> previousPositionsSun
    ) {
        Bitmap asset1BMP = asset1 == null || asset1 == "" ? null : ImageUtils.getBitmapFromAssets(context, assetsDirectory + asset1);
        Bitmap asset2BMP = asset2 == null || asset2 == "" ? null : ImageUtils.getBitmapFromAssets(context, assetsDirectory + asset2);
        Bitmap asset3BMP = asset3 == null || asset3 == "" ? null : ImageUtils.getBitmapFromAssets(context, assetsDirectory + asset3);
        try {
            return GPUSpriteUtil.drawRandomSprite3WithPath(bitmap, asset1BMP, true, asset2BMP, true, asset3BMP, true, faceDetectUtil.getAllExternalPaths(), previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
        } finally {
            ImageUtils.recycleBitmap(asset1BMP);
            ImageUtils.recycleBitmap(asset2BMP);
            ImageUtils.recycleBitmap(asset3BMP);
        }
    }


    /**
     * The fire, smoke and sun slots hold whichever three images the caller names, here the spring
     * sprites. Each slot gets its own count and rotate flag, while avoidCenter and margin apply to
     * all three. The sprites are recycled in finally, after the draw, even if drawing fails.
     */
    private static SpriteReturnParams executeEffect(Context context, Bitmap bitmap,
                                                    String fireAsset, int noFire, boolean rotateFire,
                                                    String smokeAsset, int noSmoke, boolean rotateSmoke,
                                                    String sunAsset, int noSun, boolean rotateSun,
                                                    boolean avoidCenter, int margin,
                                                    List<SpritePosition> previousPositionsFire,
                                                    List<SpritePosition> previousPositionsSmoke,
                                                    List<SpritePosition> previousPositionsSun
    ) {
        // Unlike executeArroundEffect, there is no null or empty check here, so all three names
        // must be real asset names.
        Bitmap fire = ImageUtils.getBitmapFromAssets(context, assetsDirectory + fireAsset);
        Bitmap smoke = ImageUtils.getBitmapFromAssets(context, assetsDirectory + smokeAsset);
        Bitmap sun = ImageUtils.getBitmapFromAssets(context, assetsDirectory + sunAsset);
        try {
            return GPUSpriteUtil.drawRandomSprite3All(bitmap, fire, noFire, rotateFire, smoke, noSmoke, rotateSmoke, sun, noSun, rotateSun, avoidCenter, margin, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
        } finally {
            ImageUtils.recycleBitmap(fire);
            ImageUtils.recycleBitmap(smoke);
            ImageUtils.recycleBitmap(sun);
        }
    }
}
