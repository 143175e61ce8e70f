/*
 * Defines the cosplay stamp set of 41 images and splits them into free and paid ones for the stamp
 * picker. A stamp number links three tables by position: the STAMP_TYPE constants, the STAMP_PAID
 * price list and the switch in getStampForId. getAllButtonsMaster counts through the numbers, asks
 * isFree and the purchase flag whether a button is shown and blurred, and builds it from the
 * stamp's asset name. getStamp later loads the chosen stamp's full PNG from the same folder.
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

public class StampPackCosplay extends PackSuperClass {

	/**
	 * Folder under the app assets that holds both the button images and the full stamp images of
	 * this set.
	 */
	private static String assetsDirectory = "stamp/cosplay/";

	/**
	 * Declaration order defines stamp numbers: the constant at position n is stamp n, both for
	 * getStampForId and for the loop bound in getAllButtonsMaster.
	 */
	public enum STAMP_TYPE {
		stamp_cosplay_01,
		stamp_cosplay_02,
		stamp_cosplay_03,
		stamp_cosplay_04,
		stamp_cosplay_05,
		stamp_cosplay_06,
		stamp_cosplay_07,
		stamp_cosplay_08,
		stamp_cosplay_09,
		stamp_cosplay_10,
		stamp_cosplay_11,
		stamp_cosplay_12,
		stamp_cosplay_13,
		stamp_cosplay_14,
		stamp_cosplay_15,
		stamp_cosplay_16,
		stamp_cosplay_17,
		stamp_cosplay_18,
		stamp_cosplay_19,
		stamp_cosplay_20,
		stamp_cosplay_21,
		stamp_cosplay_22,
		stamp_cosplay_23,
		stamp_cosplay_24,
		stamp_cosplay_25,
		stamp_cosplay_26,
		stamp_cosplay_27,
		stamp_cosplay_28,
		stamp_cosplay_29,
		stamp_cosplay_30,
		stamp_cosplay_31,
		stamp_cosplay_32,
		stamp_cosplay_33,
		stamp_cosplay_34,
		stamp_cosplay_35,
		stamp_cosplay_36,
		stamp_cosplay_37,
		stamp_cosplay_38,
		stamp_cosplay_39,
		stamp_cosplay_40,
		stamp_cosplay_41
	}
	/**
	 * Entry n-1 holds the price class of stamp n, so entries must stay in the same order as
	 * STAMP_TYPE.
	 */
	private static PAID[] STAMP_PAID = {
		PAID.FREE,	// 1
		PAID.PAID,	// 2
		PAID.FREE,	// 3
		PAID.FREE,	// 4
		PAID.FREE,	// 5
		PAID.FREE,	// 6
		PAID.PAID,	// 7
		PAID.FREE,	// 8
		PAID.FREE,	// 9
		PAID.PAID,	// 10
		PAID.FREE,	// 11
		PAID.FREE,	// 12
		PAID.PAID,	// 13
		PAID.FREE,	// 14
		PAID.FREE,	// 15
		PAID.FREE,	// 16
		PAID.FREE,	// 17
		PAID.FREE,	// 18
		PAID.PAID,	// 19
		PAID.FREE,	// 20
		PAID.FREE,	// 21
		PAID.PAID,	// 22
		PAID.FREE,	// 23
		PAID.FREE,	// 24
		PAID.PAID,	// 25
		PAID.FREE,	// 26
		PAID.FREE,	// 27
		PAID.FREE,	// 28
		PAID.PAID,	// 29
		PAID.FREE,	// 30
		PAID.PAID,	// 31
		PAID.FREE,	// 32
		PAID.FREE,	// 33
		PAID.PAID,	// 34
		PAID.FREE,	// 35
		PAID.FREE,	// 36
		PAID.FREE,	// 37
		PAID.PAID, 	// 38
		PAID.FREE, 	// 39
		PAID.FREE, 	// 40
		PAID.FREE,	// 41
		PAID.PAID,	// 42
		PAID.FREE,	// 43
		PAID.FREE,	// 44
		PAID.PAID	// 45
	};
	public static boolean isFree(int no) {
		// Number 0 is treated as free without an array read; negative numbers or ones past the
		// array end throw ArrayIndexOutOfBoundsException.
		if (no == 0) return true;
		// For example, isFree(10) reads STAMP_PAID[9], which is PAID, and returns false, while
		// isFree(11) reads FREE and returns true.
		return (STAMP_PAID[no-1] == PAID.FREE) ? true : false;
	}

	@Override
	protected List<LinearLayout> getAllButtonsMaster(
			Context context, int language, boolean purchased, onButtonClick onButtonClick,
			boolean showPaidButtons, boolean showFreeButtons,
			int selectedId, boolean excludeBlendFrames) {

		List<LinearLayout> stampButtons = new ArrayList<LinearLayout>();

		// The bound comes from STAMP_TYPE.values().length, so a new constant extends the loop at
		// once; it also needs its case in getStampForId, or its button gets the first stamp's name
		// while carrying the new number.
		for (int stampNo=1; stampNo<=STAMP_TYPE.values().length; ++stampNo) {
			// A paid stamp is blurred until purchased is true; free stamps are never blurred.
			boolean blur = (!isFree(stampNo) && !purchased) ? true : false;
			
			// Each button carries stampNo as its id, and selectedId is passed along with it.
			if (showPaidButtons && !isFree(stampNo))
				stampButtons.add(createButton(context, getButtonImage(
						context, assetsDirectory,
						getStampForId(stampNo).name(),
						language), stampNo, blur, onButtonClick, selectedId));
	
			// A stamp is either free or paid, so only one of the two branches can add it.
			if (showFreeButtons && isFree(stampNo))
				stampButtons.add(createButton(context, getButtonImage(
						context, assetsDirectory,
						getStampForId(stampNo).name(),
						language), stampNo, blur, onButtonClick, selectedId));
		}

		return stampButtons;
	}

	/**
	 * Maps a 1-based number to the constant at that position in STAMP_TYPE.
	 */
	public static STAMP_TYPE getStampForId(int id) {
		switch (id) {
			case 1:
				return STAMP_TYPE.stamp_cosplay_01;
			case 2:
				return STAMP_TYPE.stamp_cosplay_02;
			case 3:
				return STAMP_TYPE.stamp_cosplay_03;
			case 4:
				return STAMP_TYPE.stamp_cosplay_04;
			case 5:
				return STAMP_TYPE.stamp_cosplay_05;
			case 6:
				return STAMP_TYPE.stamp_cosplay_06;
			case 7:
				return STAMP_TYPE.stamp_cosplay_07;
			case 8:
				return STAMP_TYPE.stamp_cosplay_08;
			case 9:
				return STAMP_TYPE.stamp_cosplay_09;
			case 10:
				return STAMP_TYPE.stamp_cosplay_10;
			case 11:
				return STAMP_TYPE.stamp_cosplay_11;
			case 12:
				return STAMP_TYPE.stamp_cosplay_12;
			case 13:
				return STAMP_TYPE.stamp_cosplay_13;
			case 14:
				return STAMP_TYPE.stamp_cosplay_14;
			case 15:
				return STAMP_TYPE.stamp_cosplay_15;
			case 16:
				return STAMP_TYPE.stamp_cosplay_16;
			case 17:
				return STAMP_TYPE.stamp_cosplay_17;
			case 18:
				return STAMP_TYPE.stamp_cosplay_18;
			case 19:
				return STAMP_TYPE.stamp_cosplay_19;
			case 20:
				return STAMP_TYPE.stamp_cosplay_20;
			case 21:
				return STAMP_TYPE.stamp_cosplay_21;
			case 22:
				return STAMP_TYPE.stamp_cosplay_22;
			case 23:
				return STAMP_TYPE.stamp_cosplay_23;
			case 24:
				return STAMP_TYPE.stamp_cosplay_24;
			case 25:
				return STAMP_TYPE.stamp_cosplay_25;
			case 26:
				return STAMP_TYPE.stamp_cosplay_26;
			case 27:
				return STAMP_TYPE.stamp_cosplay_27;
			case 28:
				return STAMP_TYPE.stamp_cosplay_28;
			case 29:
				return STAMP_TYPE.stamp_cosplay_29;
			case 30:
				return STAMP_TYPE.stamp_cosplay_30;
			case 31:
				return STAMP_TYPE.stamp_cosplay_31;
			case 32:
				return STAMP_TYPE.stamp_cosplay_32;
			case 33:
				return STAMP_TYPE.stamp_cosplay_33;
			case 34:
				return STAMP_TYPE.stamp_cosplay_34;
			case 35:
				return STAMP_TYPE.stamp_cosplay_35;
			case 36:
				return STAMP_TYPE.stamp_cosplay_36;
			case 37:
				return STAMP_TYPE.stamp_cosplay_37;
			case 38:
				return STAMP_TYPE.stamp_cosplay_38;
			case 39:
				return STAMP_TYPE.stamp_cosplay_39;
			case 40:
				return STAMP_TYPE.stamp_cosplay_40;
			case 41:
				return STAMP_TYPE.stamp_cosplay_41;
		}
		// Ids outside 1 to 41, such as 0, return the first stamp instead of failing.
		return STAMP_TYPE.stamp_cosplay_01;
	}

	public static Bitmap getStamp(Context context, STAMP_TYPE stamp_type) {
		// For example, stamp_cosplay_12 loads stamp/cosplay/stamp_cosplay_12.png.
		return ImageUtils.getBitmapFromAssets(context, assetsDirectory + stamp_type.name() + ".png");
	}
	
}
