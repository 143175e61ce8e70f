/*
 * Carries the result of a sprite effect: the rendered bitmap plus the three lists of sprite
 * positions used for it. The constructor turns each null list into an empty one, and destroy()
 * later clears and drops the lists and recycles the bitmap.
 */
package com.garvonix.seasoncamera.process.effect;

import android.graphics.Bitmap;

import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SpriteReturnParams {
    public Bitmap bitmap;
    public List<SpritePosition> spritePositions;
    public List<SpritePosition> spritePositions2;
    public List<SpritePosition> spritePositions3;

    /**
     * Non-null lists are kept as the same objects, not copied, so destroy() also empties any list
     * the caller still shares.
     */
    public SpriteReturnParams(Bitmap bitmap, List<SpritePosition> spritePositions, List<SpritePosition> spritePositions2, List<SpritePosition> spritePositions3) {
        this.bitmap = bitmap;
        if (spritePositions == null) this.spritePositions = new ArrayList<>();
        else this.spritePositions = spritePositions;

        if (spritePositions2 == null) this.spritePositions2 = new ArrayList<>();
        else this.spritePositions2 = spritePositions2;

        if (spritePositions3 == null) this.spritePositions3 = new ArrayList<>();
        else this.spritePositions3 = spritePositions3;
    }

    public void destroy() {
        if (spritePositions != null) {
            spritePositions.clear();
            spritePositions = null;
        }
        if (spritePositions2 != null) {
            spritePositions2.clear();
            spritePositions2 = null;
        }
        if (spritePositions3 != null) {
            spritePositions3.clear();
            spritePositions3 = null;
        }
        ImageUtils.recycleBitmap(bitmap);
    }
}
