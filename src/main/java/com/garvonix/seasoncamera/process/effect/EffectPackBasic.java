/*
 * Provides a two-entry effect pack whose first effect marks faces on a photo. Buttons follow the
 * same id scheme as the autumn pack: id 0 is the no-effect button, and ids 1 and 2 map to the enum
 * values, with isFree reading EFFECT_PAID at id - 1. setEffect logs the requested type. For
 * eff_basic_01 it requires at least two detected faces and then draws through
 * executeFaceInterchange; any other type returns the input bitmap as is.
 */
package com.garvonix.seasoncamera.process.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.process.util.FaceDetectUtil;
import com.garvonix.seasoncamera.util.ViewsUtils;

import java.util.ArrayList;
import java.util.List;

public class EffectPackBasic extends PackSuperClass {

    private static String assetsDirectory = "effect/basic/";

    public enum EFFECT_TYPE {
        eff_basic_01,
        eff_basic_02,
    }

    /**
     * Indexed by id - 1: id 1 is free and id 2 is paid.
     */
    private static PackUtil.PAID[] EFFECT_PAID = {
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID
    };

    // Id 0 is the "no effect" button, which is always free
    public static boolean isFree(int id) {
        if (id == 0) {
            return true;
        } else return (EFFECT_PAID[id - 1] == PackUtil.PAID.FREE);
    }

    /**
     * Uses the same ordering and disable rule as the autumn pack: the no-effect button first, then
     * ids 1 and 2 filtered by mode, with id 2 disabled unless the pack is purchased.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean isPurchased, onButtonClick onClick, boolean isPurchaseMode, boolean isFreeMode, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> allButtons = new ArrayList<>();

        allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, "eff_basic_00", language), 0, false, onClick, selectedId));

        boolean disable;
        for (int i = 1; i <= EFFECT_TYPE.values().length; i++) {
            if (!isFree(i) && !isPurchased) {
                disable = true;
            } else {
                disable = false;
            }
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

    public static EFFECT_TYPE getEffectForId(int id){
        switch (id) {
            case 1:
                return EFFECT_TYPE.eff_basic_01;
            case 2:
                return EFFECT_TYPE.eff_basic_02;
            default:
                return EFFECT_TYPE.eff_basic_01;
        }
    }

    /**
     * Returns true for every declared value in this pack.
     */
    public static boolean isFaceDetect(EFFECT_TYPE type) {
        return type == EFFECT_TYPE.eff_basic_01 || type == EFFECT_TYPE.eff_basic_02;
    }

    public static SpriteReturnParams setEffect(Context context, FaceDetectUtil faceUtil,  EFFECT_TYPE type, Bitmap bitmap, List<SpritePosition> spritePositionsFirst, List<SpritePosition> spritePositionsSecond, List<SpritePosition> spritePositionsThird) {
        Log.d("EffectPackBasic", "setEffect: " + type);
        switch (type) {
            case eff_basic_01:
                // With fewer than two faces, this returns the caller's own bitmap rather than a
                // copy, with null sprite data.
                if(faceUtil.getDetectedFaces() < 2) {
                    ViewsUtils.showToast(context, context.getString(R.string.errorNotTwoFaceFound));
                    return new SpriteReturnParams(bitmap, null, null, null);
                }
                return executeFaceInterchange(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), faceUtil, spritePositionsFirst, spritePositionsSecond, spritePositionsThird);

            // eff_basic_02 lands here and gets the original bitmap back unchanged.
            default:
                return new SpriteReturnParams(bitmap, null, null, null);
        }
    }

    /**
     * Draws onto a new blank ARGB_8888 bitmap of the same size: first a rect with alpha 100, then
     * the copied photo, then the first two internal face paths in yellow. paths.get(1) needs
     * getAllInternalPaths to return at least two entries; setEffect calls this method only after
     * counting two or more faces. The returned output is the new bitmap, not the copy passed in.
     */
    private static SpriteReturnParams executeFaceInterchange(Context context, Bitmap bitmap, FaceDetectUtil faceUtil, List<SpritePosition> spritePositionsFirst, List<SpritePosition> spritePositionsSecond, List<SpritePosition> spritePositionsThird) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(output);
        Paint blurPaint = new Paint();
        blurPaint.setAlpha(100);
        c.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), blurPaint);
        c.drawBitmap(bitmap, 0, 0, null);
        List<Path> paths = faceUtil.getAllInternalPaths();
        Paint mPaintYellow = new Paint();
        mPaintYellow.setColor(Color.YELLOW);
        mPaintYellow.setStrokeWidth(5f);
        c.drawPath(paths.get(0), mPaintYellow);
        c.drawPath(paths.get(1), mPaintYellow);

        return new SpriteReturnParams(output, null, null, null);
    }
}
