/*
 * Draws one bitmap over a copy of another at a chosen offset, optionally faded by an alpha factor,
 * so the source passed in is not drawn into. The shorter overloads default to offset 0,0 and full
 * opacity, and all of them end in blendNormalPosition.
 */
package com.garvonix.seasoncamera.process;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class GPUBlendUtil {
	

	
	/*
	 * Blend methods
	 */
	
	public static Bitmap blendNormal(Bitmap source, Bitmap blend){
		return blendNormalPosition(source, blend, 0, 0, 1.0f);
	}
	
	public static Bitmap blendNormal(Bitmap source, Bitmap blend, float alpha){
		return blendNormalPosition(source, blend, 0, 0, alpha);
	}
	
	public static Bitmap blendNormalPosition(Bitmap source, Bitmap blend, int x, int y){
		return blendNormalPosition(source, blend, x, y, 1.0f);
	}
	
	public static Bitmap blendNormalPosition(Bitmap source, Bitmap blend, int x, int y, float alpha){
		// Drawing goes into this mutable copy, so the caller's source bitmap is left as it was.
		Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result); 
		if (alpha != 1.0f){
			Paint paint = new Paint();
			// Alpha from 0 to 1 is scaled to paint alpha 0 to 255 and truncated, so 0.5 gives 127.
			paint.setAlpha((int)(255 * alpha));
			canvas.drawBitmap(blend, x, y, paint);
		} else {
			canvas.drawBitmap(blend, x, y, null);
		}
		return result;
	}

}
