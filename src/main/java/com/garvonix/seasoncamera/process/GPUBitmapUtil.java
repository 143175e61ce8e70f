package com.garvonix.seasoncamera.process;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class GPUBitmapUtil {

	/**
	 * The output keeps from's size, so content shifted past its edges by x or y is clipped.
	 */
	public static Bitmap putBitmap(Bitmap from, int x, int y) {
		Bitmap f = Bitmap.createBitmap(from.getWidth(), from.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(f);
		canvas.drawBitmap(from, x, y, null);
		return f;
	}

}
