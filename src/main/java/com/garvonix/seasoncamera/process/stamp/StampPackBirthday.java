/*
 * Describes a set of 21 image stamps, marks each as free or paid, and turns them into selection
 * buttons and bitmaps. Each stamp has a 1-based number: getStampForId turns it into a STAMP_TYPE
 * whose name is also the asset file name, and isFree looks up the same number in STAMP_PAID.
 * getAllButtonsMaster walks numbers 1 to 21 and uses both lookups to build the button list, while
 * getStamp loads the full image for a chosen type.
 */
package com.garvonix.seasoncamera.process.stamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil.PAID;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StampPackBirthday extends PackSuperClass {

	/**
	 * Shared folder prefix; the trailing slash lets a stamp name be appended directly, as getStamp
	 * does.
	 */
	private static String assetsDirectory = "stamp/birthday/";

	public enum STAMP_TYPE {
		stamp_congrats_01,
		stamp_congrats_02,
		stamp_congrats_03,
		stamp_congrats_04,
		stamp_congrats_05,
		stamp_congrats_06,
		stamp_congrats_07,
		stamp_congrats_08,
		stamp_congrats_09,
		stamp_congrats_10,
		stamp_congrats_11,
		stamp_congrats_12,
		stamp_congrats_13,
		stamp_congrats_14,
		stamp_congrats_15,
		stamp_congrats_16,
		stamp_congrats_17,
		stamp_congrats_18,
		stamp_congrats_19,
		stamp_congrats_20,
		stamp_congrats_21
	}

	/**
	 * Indexed by stamp number minus one, so entry 0 belongs to stamp 1; the order must stay
	 * aligned with STAMP_TYPE.
	 */
	private static PAID[] STAMP_PAID = {
		PAID.FREE,	// 1
		PAID.PAID,	// 2
		PAID.FREE,	// 3
		PAID.FREE,	// 4
		PAID.FREE,	// 5
		PAID.FREE,	// 6
		PAID.PAID,	// 7
		PAID.PAID, 	// 8
		PAID.PAID, 	// 9
		PAID.FREE,	// 10
		PAID.FREE,	// 11
		PAID.FREE,	// 12
		PAID.PAID, 	// 13
		PAID.FREE,	// 14
		PAID.FREE,	// 15
		PAID.FREE,	// 16
		PAID.FREE,	// 17
		PAID.FREE,	// 18
		PAID.PAID, 	// 19
		PAID.FREE,	// 20
		PAID.FREE	// 21
	};
	public static boolean isFree(int no) {
		// Number 0 counts as free without reading the array; any other number below 1 or above the
		// array length throws ArrayIndexOutOfBoundsException.
		if (no == 0) return true;
		// For example, isFree(2) reads STAMP_PAID[1], which is PAID, so it returns false.
		return (STAMP_PAID[no-1] == PAID.FREE) ? true : false;
	}

	@Override
	protected List<LinearLayout> getAllButtonsMaster(
			Context context, int language, boolean purchased, onButtonClick onButtonClick,
			boolean showPaidButtons, boolean showFreeButtons,
			int selectedId, boolean excludeBlendFrames) {

		List<LinearLayout> stampButtons = new ArrayList<LinearLayout>();

		for (int stampNo=1; stampNo<=STAMP_TYPE.values().length; ++stampNo) {
			// Only paid stamps are blurred, and only while purchased is false.
			boolean blur = (!isFree(stampNo) && !purchased) ? true : false;
			
			if (showPaidButtons && !isFree(stampNo))
				stampButtons.add(createButton(context, getButtonImage(
						context, assetsDirectory,
						getStampForId(stampNo).name(),
						language), stampNo, blur, onButtonClick, selectedId));
	
			// The paid and free checks exclude each other, so each stamp is added at most once,
			// and with both flags set the list keeps stamp order.
			if (showFreeButtons && isFree(stampNo))
				stampButtons.add(createButton(context, getButtonImage(
						context, assetsDirectory,
						getStampForId(stampNo).name(),
						language), stampNo, blur, onButtonClick, selectedId));
		}

		return stampButtons;
	}

	public static STAMP_TYPE getStampForId(int id) {
		switch (id) {
			case 1:
				return STAMP_TYPE.stamp_congrats_01;
			case 2:
				return STAMP_TYPE.stamp_congrats_02;
			case 3:
				return STAMP_TYPE.stamp_congrats_03;
			case 4:
				return STAMP_TYPE.stamp_congrats_04;
			case 5:
				return STAMP_TYPE.stamp_congrats_05;
			case 6:
				return STAMP_TYPE.stamp_congrats_06;
			case 7:
				return STAMP_TYPE.stamp_congrats_07;
			case 8:
				return STAMP_TYPE.stamp_congrats_08;
			case 9:
				return STAMP_TYPE.stamp_congrats_09;
			case 10:
				return STAMP_TYPE.stamp_congrats_10;
			case 11:
				return STAMP_TYPE.stamp_congrats_11;
			case 12:
				return STAMP_TYPE.stamp_congrats_12;
			case 13:
				return STAMP_TYPE.stamp_congrats_13;
			case 14:
				return STAMP_TYPE.stamp_congrats_14;
			case 15:
				return STAMP_TYPE.stamp_congrats_15;
			case 16:
				return STAMP_TYPE.stamp_congrats_16;
			case 17:
				return STAMP_TYPE.stamp_congrats_17;
			case 18:
				return STAMP_TYPE.stamp_congrats_18;
			case 19:
				return STAMP_TYPE.stamp_congrats_19;
			case 20:
				return STAMP_TYPE.stamp_congrats_20;
			case 21:
				return STAMP_TYPE.stamp_congrats_21;
		}
		// Any id outside 1 to 21, including 0, falls back to the first stamp.
		return STAMP_TYPE.stamp_congrats_01;
	}

	public static Bitmap getStamp(Context context, STAMP_TYPE stamp_type) {
		// For example, stamp_congrats_05 loads stamp/birthday/stamp_congrats_05.png.
		return ImageUtils.getBitmapFromAssets(context, assetsDirectory + stamp_type.name() + ".png");
	}
	
}
