/*
 * Defines the summer effect pack: three numbered effects, their free or paid status, and how each
 * one is drawn onto a photo. getAllButtonsMaster builds the picker buttons from getEffectForId and
 * isFree. setEffect maps a type to sprite images, counts and placement flags, and executeEffect
 * then loads those images and calls GPUSpriteUtil. No summer type uses face detection, so
 * setEffect never reads faceDetectUtil.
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

public class EffectPackSummer extends PackSuperClass {

    /**
     * Always false: setEffect routes every summer type through executeEffect and never through the
     * face-path drawing.
     */
    public static boolean isFaceDetect(EFFECT_TYPE type) {
        return false;
    }

    public enum EFFECT_TYPE {
        eff_summer_01,
        eff_summer_02,
        eff_summer_03
    }

    /**
     * Indexed by id minus one: ids 1 and 2 are free and id 3 is paid.
     */
    private static PackUtil.PAID[] EFFECT_PAID = {
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID
    };
    private static String assetsDirectory = "effect/summer/";

    /**
     * Id 0 returns true without reading the table, and ids 1 to 3 read index id - 1. Any id
     * outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isFree(int id){
        if(id==0) return true;
        return EFFECT_PAID[id-1] == PackUtil.PAID.FREE;
    }

    /**
     * `paid` adds paid effects and `free` adds free ones, so each id is added at most once. The
     * id 0 button is always first and unlocked.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean activatePaidPack, onButtonClick clickLis, boolean paid, boolean free, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> buttons = new ArrayList<>();
        buttons.add(createButton(context, getButtonImage(context, assetsDirectory, "eff_summer_00", language), 0, false, clickLis,selectedId));
        for (int i = 1; i <= EFFECT_TYPE.values().length; i++) {
            // Locked only when the effect is paid and activatePaidPack is false. For example, id 3
            // without activation is locked, while ids 1 and 2 never are.
            boolean locked = isFree(i) || activatePaidPack ? false : true;
            if(paid && !isFree(i)) buttons.add(createButton(context, getButtonImage(context, assetsDirectory, getEffectForId(i).name(), language), i, locked, clickLis,selectedId));
            if(free && isFree(i)) buttons.add(createButton(context, getButtonImage(context, assetsDirectory, getEffectForId(i).name(), language), i, locked, clickLis,selectedId));
        }
        return buttons;
   }

    /**
     * Ids outside 1..3, including 0, fall back to eff_summer_01.
     */
    public static EFFECT_TYPE getEffectForId(int id) {
        switch (id) {
            case 1:
                return EFFECT_TYPE.eff_summer_01;
            case 2:
                return EFFECT_TYPE.eff_summer_02;
            case 3:
                return EFFECT_TYPE.eff_summer_03;
            default:
                return EFFECT_TYPE.eff_summer_01;
        }
    }

    /**
     * Every branch draws on a mutable ARGB_8888 copy of bitmap, and faceDetectUtil is not read
     * here.
     */
    public static SpriteReturnParams setEffect(Context context,
                                               FaceDetectUtil faceDetectUtil,
                                               EFFECT_TYPE type, Bitmap bitmap,
                                               List<SpritePosition> previousPositionsFire,
                                               List<SpritePosition> previousPositionsSmoke,
                                               List<SpritePosition> previousPositionsSun
    ) {
        switch (type) {
            case eff_summer_01:
                // Types 01 and 02 use no rotation and avoidCenter off (false, 0). Type 02
                // draws 4, 3 and 2 sprites per slot.
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "fire1_1.png",  5, false, "fire1_2.png", 5, false, "fire1_3.png",  5, false, false,  0, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_summer_02:
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "fire2_1.png",  4, false, "fire2_2.png", 3, false, "fire2_3.png", 2, false, false,  0, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            case eff_summer_03:
                // The thunder effect uses rotation and avoidCenter with a margin of 10.
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "thunder1.png", 2, true,  "thunder2.png", 1, true, "thunder3.png", 1, true, true, 10, previousPositionsFire, previousPositionsSmoke, previousPositionsSun);
            default:
                // The fallback draws the hoja sprites with counts 10, 12 and 13, with rotation on
                // and avoidCenter set with a margin of 100.
                return executeEffect(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), "hoja1.png",  10, true, "hoja2.png", 12, true, "hoja3.png",  13, true, true, 100,  previousPositionsFire, previousPositionsSmoke, previousPositionsSun);

        }
    }

    /**
     * Loads up to three named sprites from effect/summer/, skipping null or empty-literal names.
     * It draws them with rotation on along faceDetectUtil's external paths and recycles them in
     * finally.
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
     * Loads the three sprites from effect/summer/ and passes the counts, rotate flags, avoidCenter
     * and margin to drawRandomSprite3All. The sprites are recycled in finally once the draw
     * returns or throws.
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
        Bitmap fire = ImageUtils.getBitmapFromAssets(context, assetsDirectory + fireAsset);
        Bitmap smoke = ImageUtils.getBitmapFromAssets(context, assetsDirectory +  smokeAsset);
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
