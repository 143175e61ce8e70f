/*
 * Builds the selection buttons for the puzzle frame pack and overlays a chosen frame texture onto
 * a photo. Ids 1 to 15 map through getFrameForId to FRAME_TYPE constants whose names are also the
 * asset file names under assetsDirectory, while id 0 is a no-frame entry. isFree reads FRAME_PAID
 * by id to decide which buttons the paid and free filters keep and which buttons are locked.
 * setFrame takes a FRAME_TYPE directly and does not go through the button path.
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

public class FramePackPuzzle extends PackSuperClass {

	private static String assetsDirectory = "frame/puzzle/";

	/**
	 * Indexed by id minus one, so entry 0 describes fr_puzzle_01. It needs exactly one entry per
	 * FRAME_TYPE constant (15) because the button loop runs over the enum and indexes here.
	 */
	private static PAID[] FRAME_PAID = { PAID.FREE, PAID.FREE, PAID.PAID,
			PAID.FREE, PAID.FREE, PAID.FREE, PAID.PAID, PAID.FREE, PAID.FREE,
			PAID.PAID, PAID.FREE, PAID.PAID, PAID.FREE, PAID.PAID, PAID.FREE};

	public enum FRAME_TYPE {
		fr_puzzle_01, fr_puzzle_02, fr_puzzle_03, fr_puzzle_04, fr_puzzle_05,
		fr_puzzle_06, fr_puzzle_07, fr_puzzle_08, fr_puzzle_09, fr_puzzle_10,
		fr_puzzle_11, fr_puzzle_12, fr_puzzle_13, fr_puzzle_14,fr_puzzle_15
	}

	public static boolean isFree(int value) {
		// Id 0 has no FRAME_PAID entry, so it is answered before indexing. For example, id 3 reads
		// FRAME_PAID[2], which is PAID, and returns false, while ids below 0 or above 15 throw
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
				assetsDirectory, "fr_puzzle_00", language);
		buttons.add(createButton(context, buttonBitmap, 0, false, buttonFunction,selectedId));

		for (int value = 1; value <= FRAME_TYPE.values().length; value++) {
			boolean locked = false;
			if (!isFree(value) && !premium)
				locked = true;
			// The two filters exclude each other per id. With both true, every frame is added once
			// in id order; with both false, only the no-frame button remains.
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
			return FRAME_TYPE.fr_puzzle_01;
		case 2:
			return FRAME_TYPE.fr_puzzle_02;
		case 3:
			return FRAME_TYPE.fr_puzzle_03;
		case 4:
			return FRAME_TYPE.fr_puzzle_04;
		case 5:
			return FRAME_TYPE.fr_puzzle_05;
		case 6:
			return FRAME_TYPE.fr_puzzle_06;
		case 7:
			return FRAME_TYPE.fr_puzzle_07;
		case 8:
			return FRAME_TYPE.fr_puzzle_08;
		case 9:
			return FRAME_TYPE.fr_puzzle_09;
		case 10:
			return FRAME_TYPE.fr_puzzle_10;
		case 11:
			return FRAME_TYPE.fr_puzzle_11;
		case 12:
			return FRAME_TYPE.fr_puzzle_12;
		case 13:
			return FRAME_TYPE.fr_puzzle_13;
		case 14:
			return FRAME_TYPE.fr_puzzle_14;
		case 15:
			return FRAME_TYPE.fr_puzzle_15;
		}

		// Any id outside 1 to 15, including the no-frame id 0, falls back to the first frame, so
		// getFrameName(0) yields fr_puzzle_01.
		return FRAME_TYPE.fr_puzzle_01;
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
		// Recycled only after the blend has read it; the source bitmap stays with the caller.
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
