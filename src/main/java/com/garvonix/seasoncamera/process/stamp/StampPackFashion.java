/*
 * Supplies the fashion stamp set. Numeric ids starting at 1 are tied to enum constants whose names
 * are also the asset file names in one folder. A free/paid table is read at id minus one. The
 * button builder uses it to filter ids by the paid/free flags and to lock paid ones when enabling
 * is not granted. A chosen stamp's bitmap is loaded from the same folder by constant name plus a
 * png suffix.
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

public class StampPackFashion extends PackSuperClass {
	/**
	 * Position plus one is the stamp id, and the name is the asset file base name, so both order
	 * and spelling must match the files and the lookup switch.
	 */
	public enum STAMP_TYPE {

		stamp_fashion_01,
		stamp_fashion_02,
		stamp_fashion_03,
		stamp_fashion_04,
		stamp_fashion_05,
		stamp_fashion_06,
		stamp_fashion_07,
		stamp_fashion_08,
		stamp_fashion_09,
		stamp_fashion_10,
		stamp_fashion_11,
		stamp_fashion_12,
		stamp_fashion_13,
		stamp_fashion_14,
		stamp_fashion_15,
		stamp_fashion_16,
		stamp_fashion_17,
		stamp_fashion_18,
		stamp_fashion_19,
		stamp_fashion_20,
		stamp_fashion_21,
		stamp_fashion_22,
		stamp_fashion_23,
		stamp_fashion_24,
		stamp_fashion_25,
		stamp_fashion_26,
		stamp_fashion_27,
		stamp_fashion_28,
		stamp_fashion_29,
		stamp_fashion_30,
		stamp_fashion_31,
		stamp_fashion_32,
		stamp_fashion_33,
		stamp_fashion_34,
		stamp_fashion_35,
		stamp_fashion_36,
		stamp_fashion_37,
		stamp_fashion_38,
		stamp_fashion_39,
		stamp_fashion_40,
		stamp_fashion_41,
		stamp_fashion_42,
		stamp_fashion_43,
		stamp_fashion_44,

	}

	/**
	 * Prefix shared by the button thumbnails and the full-size stamp images.
	 */
	private static String assetsDirectory = "stamp/fashion/";
	
	/**
	 * Read at id minus one: index 0 is FREE, index 1 is PAID and index 4 is PAID, so ids 2 and 5
	 * are paid while ids 1, 3 and 4 are free.
	 */
	private static PackUtil.PAID STAMP_PAID[] = new PackUtil.PAID[] {
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
			PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.PAID,
			PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
			PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
			PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID};
	
	public static boolean isFree(int stampID){
		// Short-circuits before the table lookup, since id 0 would read index -1.
		if (stampID == 0) return true; // 0 means no stamp
		// isFree(5) reads index 4, which is PAID, and returns false; isFree(3) reads index 2,
		// which is FREE, and returns true.
		return STAMP_PAID[stampID-1] == PackUtil.PAID.FREE;
	}

	@Override
	protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean shouldEnable, onButtonClick listener, boolean showPaid, boolean showFree, int selectedId, boolean excludeBlendFrames){
		List<LinearLayout> allButtons = new ArrayList<LinearLayout>();
		// Covers ids 1 to 44 in ascending order, one check per id.
		for (int i=1; i<=STAMP_TYPE.values().length; i++) {
			// A paid id is locked only while shouldEnable is false; free ids are never locked.
			boolean shouldLock = !isFree(i) && !shouldEnable;
			// This condition and the next one exclude each other, so an id can be added at most
			// once per call.
			if (showPaid && !isFree(i)) {
				// The button is built from the thumbnail for this constant's name and language,
				// and it keeps the numeric id i for the listener and the selectedId check.
				allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, shouldLock, listener, selectedId));
			}
			if (showFree && isFree(i)) {
				allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, shouldLock, listener, selectedId));
			}
		}
		return allButtons;
	}

	/**
	 * Id n from 1 to 44 returns stamp_fashion_n, the constant at position n-1.
	 */
	public static STAMP_TYPE getStampForId(int stampId) {
		switch (stampId) {
		case 1:
			return STAMP_TYPE.stamp_fashion_01;
		case 2:
			return STAMP_TYPE.stamp_fashion_02;
		case 3:
			return STAMP_TYPE.stamp_fashion_03;
		case 4:
			return STAMP_TYPE.stamp_fashion_04;
		case 5:
			return STAMP_TYPE.stamp_fashion_05;
		case 6:
			return STAMP_TYPE.stamp_fashion_06;
		case 7:
			return STAMP_TYPE.stamp_fashion_07;
		case 8:
			return STAMP_TYPE.stamp_fashion_08;
		case 9:
			return STAMP_TYPE.stamp_fashion_09;
		case 10:
			return STAMP_TYPE.stamp_fashion_10;
		case 11:
			return STAMP_TYPE.stamp_fashion_11;
		case 12:
			return STAMP_TYPE.stamp_fashion_12;
		case 13:
			return STAMP_TYPE.stamp_fashion_13;
		case 14:
			return STAMP_TYPE.stamp_fashion_14;
		case 15:
			return STAMP_TYPE.stamp_fashion_15;
		case 16:
			return STAMP_TYPE.stamp_fashion_16;
		case 17:
			return STAMP_TYPE.stamp_fashion_17;
		case 18:
			return STAMP_TYPE.stamp_fashion_18;
		case 19:
			return STAMP_TYPE.stamp_fashion_19;
		case 20:
			return STAMP_TYPE.stamp_fashion_20;
		case 21:
			return STAMP_TYPE.stamp_fashion_21;
		case 22:
			return STAMP_TYPE.stamp_fashion_22;
		case 23:
			return STAMP_TYPE.stamp_fashion_23;
		case 24:
			return STAMP_TYPE.stamp_fashion_24;
		case 25:
			return STAMP_TYPE.stamp_fashion_25;
		case 26:
			return STAMP_TYPE.stamp_fashion_26;
		case 27:
			return STAMP_TYPE.stamp_fashion_27;
		case 28:
			return STAMP_TYPE.stamp_fashion_28;
		case 29:
			return STAMP_TYPE.stamp_fashion_29;
		case 30:
			return STAMP_TYPE.stamp_fashion_30;
		case 31:
			return STAMP_TYPE.stamp_fashion_31;
		case 32:
			return STAMP_TYPE.stamp_fashion_32;
		case 33:
			return STAMP_TYPE.stamp_fashion_33;
		case 34:
			return STAMP_TYPE.stamp_fashion_34;
		case 35:
			return STAMP_TYPE.stamp_fashion_35;
		case 36:
			return STAMP_TYPE.stamp_fashion_36;
		case 37:
			return STAMP_TYPE.stamp_fashion_37;
		case 38:
			return STAMP_TYPE.stamp_fashion_38;
		case 39:
			return STAMP_TYPE.stamp_fashion_39;
		case 40:
			return STAMP_TYPE.stamp_fashion_40;
		case 41:
			return STAMP_TYPE.stamp_fashion_41;
		case 42:
			return STAMP_TYPE.stamp_fashion_42;
		case 43:
			return STAMP_TYPE.stamp_fashion_43;
		case 44:
			return STAMP_TYPE.stamp_fashion_44;
		// Unmatched ids, such as 0 or 45, return stamp_fashion_01, so the result is never null.
		default:
			return STAMP_TYPE.stamp_fashion_01;
		}
	}

	/**
	 * For stamp_fashion_12 this loads "stamp/fashion/stamp_fashion_12.png" through
	 * ImageUtils.getBitmapFromAssets.
	 */
	public static Bitmap getStamp(Context context, STAMP_TYPE stamp) {
		return ImageUtils.getBitmapFromAssets(context, assetsDirectory + stamp.name() + ".png");
	}
}
