/*
 * Returns a new transparent ARGB_8888 bitmap the size of from, with from drawn at offset x,y; any
 * part shifted past the edges is cut off.
 */
package com.garvonix.seasoncamera.process;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class GPUBitmapUtil {

	public static Bitmap putBitmap(Bitmap from, int x, int y) {
		Bitmap result = Bitmap.createBitmap(from.getWidth(), from.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(from, x, y, null);
		return result;
	}

}
