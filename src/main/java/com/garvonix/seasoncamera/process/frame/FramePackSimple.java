/*
 * Provides the simple frame pack: a list of selectable frame buttons for a picker, and a static
 * routine that lays a chosen frame over a photo. Ids run from 0, the no-frame entry, to 24.
 * getFrameForId turns an id into a FRAME_TYPE whose name is the file name for both the thumbnail
 * and the full texture under assetsDirectory. FRAME_PAID, read through isFree, drives both the
 * paid/free filtering and the lock state of each button.
 */
package com.garvonix.seasoncamera.process.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.GPUBlendUtil;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil.PAID;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FramePackSimple extends PackSuperClass {

	private static String assetsDirectory = "frame/simple/";

	/**
	 * One flag per frame at index id minus one, with 24 entries to match FRAME_TYPE. For example,
	 * id 5 reads index 4, which is PAID.
	 */
	private static PAID[] FRAME_PAID = { PAID.FREE, PAID.FREE, PAID.FREE,
			PAID.FREE, PAID.PAID, PAID.FREE, PAID.FREE, PAID.PAID, PAID.FREE,
			PAID.FREE, PAID.PAID, PAID.FREE, PAID.FREE, PAID.PAID, PAID.FREE,
			PAID.PAID, PAID.FREE, PAID.FREE, PAID.PAID, PAID.FREE, PAID.PAID,
			PAID.FREE, PAID.FREE, PAID.PAID };

	public enum FRAME_TYPE {
		fr_simple_01, fr_simple_02, fr_simple_03, fr_simple_04, fr_simple_05, 
		fr_simple_06, fr_simple_07,	fr_simple_08, fr_simple_09, fr_simple_10,
		fr_simple_11, fr_simple_12, fr_simple_13, fr_simple_14, fr_simple_15,
		fr_simple_16, fr_simple_17, fr_simple_18, fr_simple_19, fr_simple_20,
		fr_simple_21, fr_simple_22, fr_simple_23, fr_simple_24
	}

	public static boolean isFree(int value) {
		// The no-frame id is handled first because FRAME_PAID[-1] would throw; ids above 24 throw
		// as well.
		if(value==0) return true;
		if (FRAME_PAID[value - 1] == PAID.FREE)
			return true;

		return false;
	}

	@Override	
	protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean premium,
			onButtonClick buttonFunction, boolean paid, boolean free, int selectedId, boolean excludeBlendFrames) {
		List<LinearLayout> buttons = new ArrayList<LinearLayout>();

		Bitmap buttonBitmap = getButtonImage(context,
				assetsDirectory, "fr_simple_00", language);
		// The no-frame button is added first and never locked. Its fr_simple_00 thumbnail has no
		// matching FRAME_TYPE constant.
		buttons.add(createButton(context, buttonBitmap, 0, false, buttonFunction,selectedId));

		for (int value = 1; value <= FRAME_TYPE.values().length; value++) {
			boolean locked = false;
			// A paid frame is locked only when the user is not premium. For example, id 8 with
			// premium false is locked, while with premium true the same button is added unlocked.
			if (!isFree(value) && !premium)
				locked = true;
			// Each id passes at most one of these two checks, so no frame is added twice even when
			// both paid and free are true.
			if (paid && !isFree(value)) {
				buttonBitmap = getButtonImage(context, assetsDirectory,
						getFrameForId(value).name(), language);
				buttons.add(createButton(context, buttonBitmap, value, locked,
						buttonFunction,selectedId));
			}
			if (free && isFree(value)) {
				buttonBitmap = getButtonImage(context, assetsDirectory,
						getFrameForId(value).name(), language);
				buttons.add(createButton(context, buttonBitmap, value, locked,
						buttonFunction,selectedId));
				}
		}

		return buttons;
	}

	/**
	 * Convert ID to frametype
	 */
	public static FRAME_TYPE getFrameForId(int value) {
		switch (value) {
		case 1:
			return FRAME_TYPE.fr_simple_01;
		case 2:
			return FRAME_TYPE.fr_simple_02;
		case 3:
			return FRAME_TYPE.fr_simple_03;
		case 4:
			return FRAME_TYPE.fr_simple_04;
		case 5:
			return FRAME_TYPE.fr_simple_05;
		case 6:
			return FRAME_TYPE.fr_simple_06;
		case 7:
			return FRAME_TYPE.fr_simple_07;
		case 8:
			return FRAME_TYPE.fr_simple_08;
		case 9:
			return FRAME_TYPE.fr_simple_09;
		case 10:
			return FRAME_TYPE.fr_simple_10;
		case 11:
			return FRAME_TYPE.fr_simple_11;
		case 12:
			return FRAME_TYPE.fr_simple_12;
		case 13:
			return FRAME_TYPE.fr_simple_13;
		case 14:
			return FRAME_TYPE.fr_simple_14;
		case 15:
			return FRAME_TYPE.fr_simple_15;
		case 16:
			return FRAME_TYPE.fr_simple_16;
		case 17:
			return FRAME_TYPE.fr_simple_17;
		case 18:
			return FRAME_TYPE.fr_simple_18;
		case 19:
			return FRAME_TYPE.fr_simple_19;
		case 20:
			return FRAME_TYPE.fr_simple_20;
		case 21:
			return FRAME_TYPE.fr_simple_21;
		case 22:
			return FRAME_TYPE.fr_simple_22;
		case 23:
			return FRAME_TYPE.fr_simple_23;
		case 24:
			return FRAME_TYPE.fr_simple_24;
		}

		// Ids outside 1 to 24, such as 0, fall back to fr_simple_01 rather than failing.
		return FRAME_TYPE.fr_simple_01;
	}

	/**
	 * This method applies a frame to a image
	 * 
	 * @param frameType
	 *            Index for the frame
	 * @param source
	 *            Bitmap
	 * @return image with applied frame
	 */
	public static Bitmap setFrame(Context context, FRAME_TYPE frameType,
			Bitmap source, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {

		// loadTexture is given the source's width and height together with ratio and trim, so the
		// overlay is prepared at the photo's size before the blend.
		Bitmap textureBlend = ImageUtils.loadTexture(context, ImageUtils
				.getTexturePathPNG(assetsDirectory, frameType.name(), trim),
				ratio, trim, source.getWidth(), source.getHeight());

		Bitmap result = GPUBlendUtil.blendNormal(source, textureBlend);
		// Freed only after blendNormal has used it; the source bitmap is left to the caller.
		textureBlend.recycle();
		return result;
	}

	@Override
	protected String getAssets() {
		return assetsDirectory;
	}

	@Override
	public String getFrameName(int id) {
		return getFrameForId(id).name();
	}

}
