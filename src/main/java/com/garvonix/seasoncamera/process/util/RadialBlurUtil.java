/*
 * Builds a zoom blur by layering ever larger copies of the source onto a mutable ARGB_8888 copy of
 * it. Pixels near the centre barely move, while pixels farther out smear outward.
 */
package com.garvonix.seasoncamera.process.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Zoom blur on the CPU: copies of the image scaled up about a centre are averaged over it, so
 * the centre stays sharp and the streaks grow towards the edges.
 */
public class RadialBlurUtil {

    private static final int STEPS = 8;

    /**
     * Copy i is scaled by 1 + i * strength and drawn with alpha 1 / (i + 1), which gives every copy
     * the same weight in the result. With strength 0.02 the largest copy is 1.16 times the image.
     * The centre may lie on an edge. Returns a new bitmap of the same size; src is not changed
     * or recycled.
     */
    public static Bitmap doRadialBlur(Bitmap src, int centerX, int centerY, float strength) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Matrix matrix = new Matrix();
        for (int i = 1; i <= STEPS; i++) {
            // The scale grows linearly with i. With strength 0.05, copy 4 is 1.2 times and copy 8
            // is 1.4 times the image; a negative strength would shrink the copies instead.
            float scale = 1f + i * strength;
            matrix.setScale(scale, scale, centerX, centerY);
            // Integer division gives 127 for i = 1 and 28 for i = 8, so each new layer blends in
            // as a running average over the layers already drawn.
            paint.setAlpha(255 / (i + 1));
            canvas.drawBitmap(src, matrix, paint);
        }
        return result;
    }
}
