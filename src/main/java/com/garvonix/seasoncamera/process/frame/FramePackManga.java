/*
 * Defines the manga frame pack: which of its 26 frames are free or paid, how its selection buttons
 * are built, how ids map to frame names, and how a frame texture is blended onto a photo. Button
 * building adds a "none" button with id 0, then walks ids 1 to 26, filtering by the free and paid
 * flags and optionally skipping frames 5 to 11. Paid frames are marked locked unless inApp is set.
 * setFrame picks the blend by frame: a normal blend for most frames, a GPU multiply blend for
 * frames 5 to 10, and a hard-light blend with a JPG texture for frame 11. Each draw method loads
 * its texture at the source's size and recycles it after blending.
 */
package com.garvonix.seasoncamera.process.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.GPUBlendUtil;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;

public class FramePackManga extends PackSuperClass {

	/**
	 * Folder for this pack's button images and frame textures; every texture path and button image
	 * lookup in this class is built from it.
	 */
	private static String assetsDirectory = "frame/manga/";

	//Manually assign each frame to be free or paid
	private static PackUtil.PAID[] FRAME_PAID =  {
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE
	};

	/**
	 * Id 0 is the "none" frame and always counts as free. Any other id reads FRAME_PAID at id - 1,
	 * so id 2 reads entry 1, which is PAID. Ids must stay within 0 to 26 because the table holds
	 * 26 entries.
	 */
	public static boolean isFree(final int frame) {
		if (frame == 0) return true;
		return (FRAME_PAID[frame - 1] == PackUtil.PAID.FREE) ? true : false;
	}

	/**
	 * In this signature paid comes before free. Because isFree(i) is either true or false, each
	 * frame passes at most one of the two checks, so it appears once when both flags are set.
	 * locked is true only for paid frames when inApp is false; for example, frame 2 with inApp
	 * false is added only when paid is set, and then it is locked.
	 */
	@Override
	protected List<LinearLayout> getAllButtonsMaster(final Context context,final int language, final boolean inApp, final onButtonClick onClick , final boolean paid, final boolean free, final int selectedId, boolean excludeBlendFrames){
		List<LinearLayout> buttons = new ArrayList<>();

		//Add None Button
		final Bitmap noneButtonImage = getButtonImage(context, assetsDirectory, "fr_manga_00", language);
		// The "none" button uses id 0, is never locked, and is added regardless of the free, paid
		// or exclusion settings.
		final LinearLayout noneButton = createButton(context, noneButtonImage, 0, false, onClick ,selectedId);
		buttons.add(noneButton);

		// FRAME_TYPE has 26 values, matching the length of FRAME_PAID, so isFree(i) stays in range
		// for every i this loop produces.
		for (int i = 1; i <= FRAME_TYPE.values().length; i++){
			// Frames 5 to 11 are drawn with blend filters and are skipped when excluded
			if (!excludeBlendFrames || (excludeBlendFrames && i != 5 && i != 6 && i != 7 && i != 8 && i != 9 && i != 10 && i != 11)){
				boolean locked = (!isFree(i) && !inApp) ? true : false;
				if (paid && !isFree(i)){
					// The button image file name is the enum name, so id 3 loads fr_manga_03 from
					// the manga folder.
					final Bitmap buttonImage = getButtonImage(context, assetsDirectory, getFrameForId(i).name(), language);
					final LinearLayout button = createButton(context, buttonImage, i, locked, onClick, selectedId);
					buttons.add(button);
				}// if paid
				if (free && isFree(i)){
					final Bitmap buttonImage = getButtonImage(context, assetsDirectory, getFrameForId(i).name(), language);
					final LinearLayout button = createButton(context, buttonImage, i, locked, onClick, selectedId);
					buttons.add(button);
				}// if free
			}// if
		}// for
		return buttons;
	}

	@Override
	protected String getAssets() {
		return assetsDirectory;
	};

	/**
	 * Ids 1 to 26 map to the enum value with the same two-digit number. Any other id, including
	 * the "none" id 0, falls back to fr_manga_01, so callers must handle id 0 before asking for a
	 * frame.
	 */
	public static FRAME_TYPE getFrameForId(final int id){
		switch(id){
		case 1 :
			return FRAME_TYPE.fr_manga_01;
		case 2 :
			return FRAME_TYPE.fr_manga_02;
		case 3 :
			return FRAME_TYPE.fr_manga_03;
		case 4:
			return FRAME_TYPE.fr_manga_04;
		case 5 :
			return FRAME_TYPE.fr_manga_05;
		case 6:
			return FRAME_TYPE.fr_manga_06;
		case 7 :
			return FRAME_TYPE.fr_manga_07;
		case 8:
			return FRAME_TYPE.fr_manga_08;
		case 9 :
			return FRAME_TYPE.fr_manga_09;
		case 10:
			return FRAME_TYPE.fr_manga_10;
		case 11 :
			return FRAME_TYPE.fr_manga_11;
		case 12:
			return FRAME_TYPE.fr_manga_12;
		case 13 :
			return FRAME_TYPE.fr_manga_13;
		case 14:
			return FRAME_TYPE.fr_manga_14;
		case 15 :
			return FRAME_TYPE.fr_manga_15;
		case 16:
			return FRAME_TYPE.fr_manga_16;
		case 17:
			return FRAME_TYPE.fr_manga_17;
		case 18:
			return FRAME_TYPE.fr_manga_18;
		case 19 :
			return FRAME_TYPE.fr_manga_19;
		case 20:
			return FRAME_TYPE.fr_manga_20;
		case 21 :
			return FRAME_TYPE.fr_manga_21;
		case 22:
			return FRAME_TYPE.fr_manga_22;
		case 23 :
			return FRAME_TYPE.fr_manga_23;
		case 24:
			return FRAME_TYPE.fr_manga_24;
		case 25:
			return FRAME_TYPE.fr_manga_25;
		case 26:
			return FRAME_TYPE.fr_manga_26;
		default :
			return FRAME_TYPE.fr_manga_01;
		}// switch
	}// getFrameForId

	/**
	 * Applies the given manga frame to the source bitmap.
	 * @param context
	 * @param frame
	 * @param source
	 * @param ratio
	 * @param trim
	 * @return the framed bitmap
	 */
	public static Bitmap setFrame(Context context, final FRAME_TYPE frame, final Bitmap source,
			final ImageUtils.ASPECT_RATIO ratio, final ImageUtils.TRIM trim){

		// The result may be a new bitmap; source is not recycled here and stays owned by the
		// caller.
		Bitmap bitmap = source;

		// Frames 12 to 26 have no case of their own and reach the default normal blend, the same
		// treatment as frames 1 to 4.
		switch(frame){
		case fr_manga_01:
			bitmap = drawNormalManga(context, bitmap, frame.name(), ratio, trim);
			break;
		case fr_manga_02:
			bitmap = drawNormalManga(context, bitmap, frame.name(), ratio, trim);
			break;
		case fr_manga_03:
			bitmap = drawNormalManga(context, bitmap, frame.name(), ratio, trim);
			break;
		case fr_manga_04:
			bitmap = drawNormalManga(context, bitmap, frame.name(), ratio, trim);
			break;
		case fr_manga_05:
			bitmap = drawMuliplyManga(context, bitmap, frame.name(), ratio, trim);
			break;
		case fr_manga_06:
			bitmap = drawMuliplyManga(context, bitmap, frame.name(), ratio, trim);
			break;
		case fr_manga_07:
			bitmap = drawMuliplyManga(context, bitmap, frame.name(), ratio, trim);
			break;
		case fr_manga_08:
			bitmap = drawMuliplyManga(context, bitmap, frame.name(), ratio, trim);
			break;
		case fr_manga_09:
			bitmap = drawMuliplyManga(context, bitmap, frame.name(), ratio, trim);
			break;
		case fr_manga_10:
			bitmap = drawMuliplyManga(context, bitmap, frame.name(), ratio, trim);
			break;
		case fr_manga_11:
			// Frame 11 does not pass frame.name(); executeFilterDraw always loads the fixed
			// fr_manga_11 texture, and as a JPG rather than a PNG.
			bitmap = executeFilterDraw(context, bitmap, ratio, trim);
			break;
		default:
			bitmap = drawNormalManga(context, bitmap, frame.name(), ratio, trim);
		}// switch
		return bitmap;
	}// setFrame

	//////////////////////////////////////////// Draw method ////////////////////

	public static Bitmap drawNormalManga(final Context context, final Bitmap bitmap, final String name, final ImageUtils.ASPECT_RATIO ratio, final ImageUtils.TRIM trim) {
		// The PNG path depends on trim, and the texture is loaded at the source bitmap's width and
		// height so the overlay lines up with the photo pixel for pixel.
		final String textureUrl = ImageUtils.getTexturePathPNG(assetsDirectory, name, trim);
		final Bitmap texture = ImageUtils.loadTexture(context, textureUrl, ratio, trim, bitmap.getWidth(), bitmap.getHeight());
		final Bitmap r = GPUBlendUtil.blendNormal(bitmap, texture);
		// The texture is recycled as soon as blendNormal returns; only the blended result r is
		// handed back to setFrame.
		texture.recycle();
		return r;
	}
	
	/**
	 * Draw Muliply overlay
	 * @param context
	 * @param bitmap
	 * @param name
	 * @param ratio
	 * @param trim
	 * @return the blended bitmap
	 */
	public static Bitmap drawMuliplyManga(final Context context,final Bitmap bitmap, final String name, final ImageUtils.ASPECT_RATIO ratio, final ImageUtils.TRIM trim) {
		final String textureUrl = ImageUtils.getTexturePathPNG(assetsDirectory, name, trim);
		// texture starts as null so the finally block can still run when loadTexture throws before
		// anything is assigned.
		Bitmap texture = null;
		try {
			texture = ImageUtils.loadTexture(context, textureUrl, ratio, trim, bitmap.getWidth(), bitmap.getHeight());
			// The multiply blend darkens the photo where the texture is dark, while white texture
			// areas leave it unchanged.
			final GPUImageMultiplyBlendFilter  filter = new GPUImageMultiplyBlendFilter ();
			filter.setBitmap(texture);
			return executeFilter(context, bitmap, filter);
		} finally {
			// Recycling in finally frees the texture whether executeFilter returns normally or
			// throws.
			ImageUtils.recycleBitmap(texture);
		}
	}

	/**
	 * Same load, blend and recycle pattern as drawMuliplyManga, but with a hard-light blend and
	 * the fr_manga_11 JPG texture.
	 */
	private static Bitmap executeFilterDraw(final Context context, final Bitmap bitmap, final ImageUtils.ASPECT_RATIO ratio, final ImageUtils.TRIM trim) {
		Bitmap texture = null;
		try {
			final String textureUrl = ImageUtils.getTexturePathJPG(assetsDirectory, "fr_manga_11", trim);
			texture = ImageUtils.loadTexture(context, textureUrl, ratio, trim, bitmap.getWidth(), bitmap.getHeight());
			final GPUImageHardLightBlendFilter filter = new GPUImageHardLightBlendFilter();
			filter.setBitmap(texture);
			return executeFilter(context, bitmap, filter);
		} finally {
			ImageUtils.recycleBitmap(texture);
		}
	}

	/**
	 * Declaration order matches the ids, so a value's ordinal equals its id minus one; fr_manga_05
	 * is id 5, ordinal 4.
	 */
	public enum FRAME_TYPE{
		fr_manga_01,
		fr_manga_02,
		fr_manga_03,
		fr_manga_04,
		fr_manga_05,
		fr_manga_06,
		fr_manga_07,
		fr_manga_08,
		fr_manga_09,
		fr_manga_10,
		fr_manga_11,
		fr_manga_12,
		fr_manga_13,
		fr_manga_14,
		fr_manga_15,
		fr_manga_16,
		fr_manga_17,
		fr_manga_18,
		fr_manga_19,
		fr_manga_20,
		fr_manga_21,
		fr_manga_22,
		fr_manga_23,
		fr_manga_24,
		fr_manga_25,
		fr_manga_26
	}

	/**
	 * FramePackList.getFrame calls this to turn a frame id into the texture name it passes on for
	 * rendering; id 0 or unknown ids resolve to fr_manga_01.
	 */
	@Override
	public String getFrameName(int frame) {
		return getFrameForId(frame).name();
	}


}
