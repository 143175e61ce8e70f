/*
 * Supplies the summer frame pack: picker buttons for 13 frames plus a no-frame entry, and a static
 * blend of a chosen frame over a photo. getFrameForId maps ids to FRAME_TYPE names that serve as
 * asset file names, and isFree consults FRAME_PAID to filter and lock buttons. setFrame uses only
 * the FRAME_TYPE it is given.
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

public class FramePackSummer extends PackSuperClass {

	private static String assetsDirectory = "frame/summer/";

	/**
	 * Indexed by id minus one, with 13 entries, one per FRAME_TYPE constant; the trailing comma
	 * adds none. For example, ids 7 and 8 both read PAID.
	 */
	private static PAID[] FRAME_PAID = { PAID.FREE, PAID.FREE, PAID.PAID,
			PAID.FREE, PAID.FREE, PAID.FREE, PAID.PAID, PAID.PAID, PAID.FREE,
			PAID.PAID, PAID.FREE, PAID.FREE, PAID.FREE,};

	public enum FRAME_TYPE {
		fr_summer_01, fr_summer_02, fr_summer_03, fr_summer_04, fr_summer_05,
		fr_summer_06, fr_summer_07, fr_summer_08, fr_summer_09, fr_summer_10,
		fr_summer_11, fr_summer_12, fr_summer_13,
	}

	public static boolean isFree(int value) {
		// Guards id 0, which would otherwise index -1; ids above 13 throw
		// ArrayIndexOutOfBoundsException.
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
				assetsDirectory, "fr_summer_00", language);
		// Id 0 uses the fr_summer_00 thumbnail and is never locked.
		buttons.add(createButton(context, buttonBitmap, 0, false, buttonFunction,selectedId));

		for (int value = 1; value <= FRAME_TYPE.values().length; value++) {
			boolean locked = false;
			// With premium false, a paid id such as 3 is locked; with premium true, no button is
			// locked.
			if (!isFree(value) && !premium)
				locked = true;
			// An id passes at most one of the two filters, so no button is added twice and the
			// list stays in ascending id order.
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
			return FRAME_TYPE.fr_summer_01;
		case 2:
			return FRAME_TYPE.fr_summer_02;
		case 3:
			return FRAME_TYPE.fr_summer_03;
		case 4:
			return FRAME_TYPE.fr_summer_04;
		case 5:
			return FRAME_TYPE.fr_summer_05;
		case 6:
			return FRAME_TYPE.fr_summer_06;
		case 7:
			return FRAME_TYPE.fr_summer_07;
		case 8:
			return FRAME_TYPE.fr_summer_08;
		case 9:
			return FRAME_TYPE.fr_summer_09;
		case 10:
			return FRAME_TYPE.fr_summer_10;
		case 11:
			return FRAME_TYPE.fr_summer_11;
		case 12:
			return FRAME_TYPE.fr_summer_12;
		case 13:
			return FRAME_TYPE.fr_summer_13;
		}

		// Ids outside 1 to 13, including 0, fall back to fr_summer_01.
		return FRAME_TYPE.fr_summer_01;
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

		Bitmap textureBlend = ImageUtils.loadTexture(context, ImageUtils
				.getTexturePathPNG(assetsDirectory, frameType.name(), trim),
				ratio, trim, source.getWidth(), source.getHeight());

		Bitmap result = GPUBlendUtil.blendNormal(source, textureBlend);
		// Recycled only after blendNormal has consumed it; the source stays with the caller.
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
