/*
 * Supplies the eye stamp set. Numeric ids starting at 1 map to enum constants, and each constant's
 * name is also the base name of its image assets in one folder. A free/paid table, read at id
 * minus one, decides which ids are free. Button building walks the ids in order and checks each
 * one. It filters by the paid/free flags, locks paid entries unless enabling is granted, and
 * passes each one to the superclass's button factory. Loading a chosen stamp joins the same
 * folder, the constant's name and a png suffix.
 */
package com.garvonix.seasoncamera.process.stamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StampPackEyes extends PackSuperClass {
	/**
	 * Each constant's name is used as an asset file name, and its position plus one is the numeric
	 * id used elsewhere, so renaming or reordering constants changes which image an id shows.
	 */
	public enum STAMP_TYPE {

		stamp_eye_01,
		stamp_eye_02,
		stamp_eye_03,
		stamp_eye_04,
		stamp_eye_05,
		stamp_eye_06,
		stamp_eye_07,
		stamp_eye_08,
		stamp_eye_09,
		stamp_eye_10,
		stamp_eye_11,
		stamp_eye_12,
		stamp_eye_13,
		stamp_eye_14,
		stamp_eye_15,
		stamp_eye_16,
		stamp_eye_17,
		stamp_eye_18,
		stamp_eye_19,
		stamp_eye_20,
		stamp_eye_21,
		stamp_eye_22,
		stamp_eye_23,
		stamp_eye_24,
		stamp_eye_25,
		stamp_eye_26,
		stamp_eye_27,
		stamp_eye_28,
		stamp_eye_29,
		stamp_eye_30,
		stamp_eye_31,
		stamp_eye_32,
		stamp_eye_33,
		stamp_eye_34,
		stamp_eye_35,
		stamp_eye_36,
		stamp_eye_37,
		stamp_eye_38,
		stamp_eye_39,
		stamp_eye_40,
		stamp_eye_41,
		stamp_eye_42,
		stamp_eye_43,
		stamp_eye_44,
		stamp_eye_45,
		stamp_eye_46,
		stamp_eye_47,
		stamp_eye_48,
		stamp_eye_49,
		stamp_eye_50,
		stamp_eye_51,
		stamp_eye_52,
		stamp_eye_53,
		stamp_eye_54,
		stamp_eye_55,
		stamp_eye_56,
		stamp_eye_57,
		stamp_eye_58,
		stamp_eye_59,

	}

	/**
	 * One prefix serves both the button thumbnails and the full stamp bitmaps, so both are looked
	 * up in the same asset folder.
	 */
	private static String assetsDirectory = "stamp/eyes/";
	
	/**
	 * Index n-1 holds the price class of id n: index 0 is FREE and index 1 is PAID, so id 1 is
	 * free and id 2 is paid.
	 */
	private static PackUtil.PAID STAMP_PAID[] = new PackUtil.PAID[] {
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.PAID, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.PAID, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE};
	
	public static boolean isFree(int stampID){
		// Returning here keeps id 0 away from the table, where it would index -1 and throw.
		if (stampID == 0) return true; // 0 means no stamp
		// Ids are one-based, so isFree(2) reads STAMP_PAID[1], which is PAID, and returns false; a
		// negative id or one past the table's end throws ArrayIndexOutOfBoundsException.
		return STAMP_PAID[stampID-1] == PackUtil.PAID.FREE;
	}
	
	@Override
	protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean shouldEnable, onButtonClick listener, boolean showPaid, boolean showFree, int selectedId, boolean excludeBlendFrames){
		List<LinearLayout> allButtons = new ArrayList<LinearLayout>();
		// Runs ids 1 through the constant count, so buttons come out in ascending id order and
		// each id is examined once.
		for (int i=1; i<=STAMP_TYPE.values().length; i++) {
			// Only paid ids can be locked: with shouldEnable false, id 2 gets a locked button
			// while id 1 stays usable; with shouldEnable true nothing is locked.
			boolean shouldLock = !isFree(i) && !shouldEnable;
			// The two conditions exclude each other for any id, so with showPaid and showFree both
			// set every id is added exactly once, and with both cleared the list is empty.
			if (showPaid && !isFree(i)) {
				// The thumbnail is resolved from the folder, the constant's name and the language,
				// and the button is given the numeric id i, not the constant, along with the
				// listener and selectedId.
				allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, shouldLock, listener, selectedId));
			}
			if (showFree && isFree(i)) {
				// Same construction as the paid branch; only the filter condition differs.
				allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, shouldLock, listener, selectedId));
			}
		}
		return allButtons;
	}

	/**
	 * Maps ids 1 to 59 onto stamp_eye_01 to stamp_eye_59, so id n gives the constant at position
	 * n-1.
	 */
	public static STAMP_TYPE getStampForId(int stampId) {
		switch (stampId) {
		case 1:
			return STAMP_TYPE.stamp_eye_01;
		case 2:
			return STAMP_TYPE.stamp_eye_02;
		case 3:
			return STAMP_TYPE.stamp_eye_03;
		case 4:
			return STAMP_TYPE.stamp_eye_04;
		case 5:
			return STAMP_TYPE.stamp_eye_05;
		case 6:
			return STAMP_TYPE.stamp_eye_06;
		case 7:
			return STAMP_TYPE.stamp_eye_07;
		case 8:
			return STAMP_TYPE.stamp_eye_08;
		case 9:
			return STAMP_TYPE.stamp_eye_09;
		case 10:
			return STAMP_TYPE.stamp_eye_10;
		case 11:
			return STAMP_TYPE.stamp_eye_11;
		case 12:
			return STAMP_TYPE.stamp_eye_12;
		case 13:
			return STAMP_TYPE.stamp_eye_13;
		case 14:
			return STAMP_TYPE.stamp_eye_14;
		case 15:
			return STAMP_TYPE.stamp_eye_15;
		case 16:
			return STAMP_TYPE.stamp_eye_16;
		case 17:
			return STAMP_TYPE.stamp_eye_17;
		case 18:
			return STAMP_TYPE.stamp_eye_18;
		case 19:
			return STAMP_TYPE.stamp_eye_19;
		case 20:
			return STAMP_TYPE.stamp_eye_20;
		case 21:
			return STAMP_TYPE.stamp_eye_21;
		case 22:
			return STAMP_TYPE.stamp_eye_22;
		case 23:
			return STAMP_TYPE.stamp_eye_23;
		case 24:
			return STAMP_TYPE.stamp_eye_24;
		case 25:
			return STAMP_TYPE.stamp_eye_25;
		case 26:
			return STAMP_TYPE.stamp_eye_26;
		case 27:
			return STAMP_TYPE.stamp_eye_27;
		case 28:
			return STAMP_TYPE.stamp_eye_28;
		case 29:
			return STAMP_TYPE.stamp_eye_29;
		case 30:
			return STAMP_TYPE.stamp_eye_30;
		case 31:
			return STAMP_TYPE.stamp_eye_31;
		case 32:
			return STAMP_TYPE.stamp_eye_32;
		case 33:
			return STAMP_TYPE.stamp_eye_33;
		case 34:
			return STAMP_TYPE.stamp_eye_34;
		case 35:
			return STAMP_TYPE.stamp_eye_35;
		case 36:
			return STAMP_TYPE.stamp_eye_36;
		case 37:
			return STAMP_TYPE.stamp_eye_37;
		case 38:
			return STAMP_TYPE.stamp_eye_38;
		case 39:
			return STAMP_TYPE.stamp_eye_39;
		case 40:
			return STAMP_TYPE.stamp_eye_40;
		case 41:
			return STAMP_TYPE.stamp_eye_41;
		case 42:
			return STAMP_TYPE.stamp_eye_42;
		case 43:
			return STAMP_TYPE.stamp_eye_43;
		case 44:
			return STAMP_TYPE.stamp_eye_44;
		case 45:
			return STAMP_TYPE.stamp_eye_45;
		case 46:
			return STAMP_TYPE.stamp_eye_46;
		case 47:
			return STAMP_TYPE.stamp_eye_47;
		case 48:
			return STAMP_TYPE.stamp_eye_48;
		case 49:
			return STAMP_TYPE.stamp_eye_49;
		case 50:
			return STAMP_TYPE.stamp_eye_50;
		case 51:
			return STAMP_TYPE.stamp_eye_51;
		case 52:
			return STAMP_TYPE.stamp_eye_52;
		case 53:
			return STAMP_TYPE.stamp_eye_53;
		case 54:
			return STAMP_TYPE.stamp_eye_54;
		case 55:
			return STAMP_TYPE.stamp_eye_55;
		case 56:
			return STAMP_TYPE.stamp_eye_56;
		case 57:
			return STAMP_TYPE.stamp_eye_57;
		case 58:
			return STAMP_TYPE.stamp_eye_58;
		case 59:
			return STAMP_TYPE.stamp_eye_59;
		// Any id outside 1 to 59, including 0 and negatives, lands here, so the method never
		// returns null and getStampForId(60) gives the same stamp as getStampForId(1).
		default:
			return STAMP_TYPE.stamp_eye_01;
		}
	}

	/**
	 * For stamp_eye_07 the path becomes "stamp/eyes/stamp_eye_07.png"; decoding is left to
	 * ImageUtils.getBitmapFromAssets, and the result depends on that asset being present.
	 */
	public static Bitmap getStamp(Context context, STAMP_TYPE stamp) {
		return ImageUtils.getBitmapFromAssets(context, assetsDirectory + stamp.name() + ".png");
	}
}
