/*
 * Supplies the spring frame pack, turning 26 frame assets plus a no-frame entry into picker
 * buttons and applying a selected frame to a bitmap. The picker path runs from getAllButtonsMaster
 * through isFree and getFrameForId to the inherited getButtonImage and createButton; the enum name
 * returned by getFrameForId names the asset file. setFrame is separate: it loads the full-size
 * texture for a FRAME_TYPE and blends it over the source.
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

public class FramePackSpring extends PackSuperClass {

	/**
	 * Folder prefix for this pack's assets, used for thumbnails, for textures and by the getAssets
	 * override.
	 */
	private static String assetsDirectory = "frame/spring/";

	/**
	 * Position i describes id i+1. The 26 entries line up with the 26 FRAME_TYPE constants, and
	 * the trailing comma before the brace adds no element.
	 */
	private static PAID[] FRAME_PAID = { PAID.FREE, PAID.FREE, PAID.FREE,
			PAID.PAID, PAID.FREE, PAID.FREE, PAID.PAID, PAID.FREE, PAID.FREE,
			PAID.PAID, PAID.PAID, PAID.FREE, PAID.FREE, PAID.PAID, PAID.FREE,
			PAID.PAID, PAID.FREE, PAID.PAID, PAID.FREE, PAID.FREE, PAID.FREE,
			PAID.PAID, PAID.FREE, PAID.FREE, PAID.PAID, PAID.FREE,

	};

	public enum FRAME_TYPE {
		fr_spring_01, fr_spring_02, fr_spring_03, fr_spring_04, fr_spring_05,
		fr_spring_06, fr_spring_07, fr_spring_08, fr_spring_09, fr_spring_10,
		fr_spring_11, fr_spring_12, fr_spring_13, fr_spring_14, fr_spring_15,
		fr_spring_16, fr_spring_17, fr_spring_18, fr_spring_19, fr_spring_20,
		fr_spring_21, fr_spring_22, fr_spring_23, fr_spring_24, fr_spring_25,
		fr_spring_26
	}

	public static boolean isFree(int value) {
		// For example, id 10 reads FRAME_PAID[9], which is PAID, so the result is false; id 0
		// returns true without touching the array.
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
				assetsDirectory, "fr_spring_00", language);
		buttons.add(createButton(context, buttonBitmap, 0, false, buttonFunction,selectedId));

		// Iterates ids 1 to 26, taking the upper bound from the enum size, which is why FRAME_PAID
		// cannot be shorter than FRAME_TYPE.
		for (int value = 1; value <= FRAME_TYPE.values().length; value++) {
			boolean locked = false;
			// locked is recomputed for each id and is only true for paid frames when the user is
			// not premium.
			if (!isFree(value) && !premium)
				locked = true;
			// paid keeps the non-free frames and free keeps the free ones; buttons keep ascending
			// id order either way.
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
			return FRAME_TYPE.fr_spring_01;
		case 2:
			return FRAME_TYPE.fr_spring_02;
		case 3:
			return FRAME_TYPE.fr_spring_03;
		case 4:
			return FRAME_TYPE.fr_spring_04;
		case 5:
			return FRAME_TYPE.fr_spring_05;
		case 6:
			return FRAME_TYPE.fr_spring_06;
		case 7:
			return FRAME_TYPE.fr_spring_07;
		case 8:
			return FRAME_TYPE.fr_spring_08;
		case 9:
			return FRAME_TYPE.fr_spring_09;
		case 10:
			return FRAME_TYPE.fr_spring_10;
		case 11:
			return FRAME_TYPE.fr_spring_11;
		case 12:
			return FRAME_TYPE.fr_spring_12;
		case 13:
			return FRAME_TYPE.fr_spring_13;
		case 14:
			return FRAME_TYPE.fr_spring_14;
		case 15:
			return FRAME_TYPE.fr_spring_15;
		case 16:
			return FRAME_TYPE.fr_spring_16;
		case 17:
			return FRAME_TYPE.fr_spring_17;
		case 18:
			return FRAME_TYPE.fr_spring_18;
		case 19:
			return FRAME_TYPE.fr_spring_19;
		case 20:
			return FRAME_TYPE.fr_spring_20;
		case 21:
			return FRAME_TYPE.fr_spring_21;
		case 22:
			return FRAME_TYPE.fr_spring_22;
		case 23:
			return FRAME_TYPE.fr_spring_23;
		case 24:
			return FRAME_TYPE.fr_spring_24;
		case 25:
			return FRAME_TYPE.fr_spring_25;
		case 26:
			return FRAME_TYPE.fr_spring_26;
		}

		// Unknown ids, 0 included, resolve to fr_spring_01.
		return FRAME_TYPE.fr_spring_01;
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

		// The texture path is built from the directory, the enum name and trim, and the bitmap is
		// sized to the source's dimensions.
		Bitmap textureBlend = ImageUtils.loadTexture(context, ImageUtils
				.getTexturePathPNG(assetsDirectory, frameType.name(), trim),
				ratio, trim, source.getWidth(), source.getHeight());

		Bitmap result = GPUBlendUtil.blendNormal(source, textureBlend);
		// Recycled after the blend, which must finish reading it first.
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
