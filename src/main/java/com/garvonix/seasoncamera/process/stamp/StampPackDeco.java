/*
 * Lists 29 decoration stamps, records which are free, and builds the picker buttons and full
 * bitmaps for them. A stamp's 1-based number selects its STAMP_TYPE through getStampForId and its
 * price class through isFree, so the enum, STAMP_PAID and the switch must stay aligned.
 * getAllButtonsMaster filters and blurs stamps by price class and purchase state, and getStamp
 * turns a type into an asset path and loads it.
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

public class StampPackDeco extends PackSuperClass {

	/**
	 * Prefix joined directly with the stamp name and ".png" to form each asset path.
	 */
	private static String assetsDirectory = "stamp/deco/";

	/**
	 * The position of each constant, counted from 1, is the stamp number used throughout the
	 * class.
	 */
	public enum STAMP_TYPE {
		stamp_deco_01,
		stamp_deco_02,
		stamp_deco_03,
		stamp_deco_04,
		stamp_deco_05,
		stamp_deco_06,
		stamp_deco_07,
		stamp_deco_08,
		stamp_deco_09,
		stamp_deco_10,
		stamp_deco_11,
		stamp_deco_12,
		stamp_deco_13,
		stamp_deco_14,
		stamp_deco_15,
		stamp_deco_16,
		stamp_deco_17,
		stamp_deco_18,
		stamp_deco_19,
		stamp_deco_20,
		stamp_deco_21,
		stamp_deco_22,
		stamp_deco_23,
		stamp_deco_24,
		stamp_deco_25,
		stamp_deco_26,
		stamp_deco_27,
		stamp_deco_28,
		stamp_deco_29
	}
	/**
	 * Stamp n's price class sits at index n-1; the last entry is stamp 29.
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
		PAID.PAID,	// 18
		PAID.FREE,	// 19
		PAID.FREE,	// 20
		PAID.PAID,	// 21
		PAID.FREE,	// 22
		PAID.PAID,	// 23
		PAID.FREE,	// 24
		PAID.FREE,	// 25
		PAID.FREE,	// 26
		PAID.FREE,	// 27
		PAID.FREE,	// 28
		PAID.PAID	// 29
	};
	public static boolean isFree(int no) {
		// 0 needs this early return, since STAMP_PAID[-1] would throw.
		if (no == 0) return true;
		// For example, isFree(29) reads STAMP_PAID[28], which is PAID, and returns false.
		return (STAMP_PAID[no-1] == PAID.FREE) ? true : false;
	}

	@Override
	protected List<LinearLayout> getAllButtonsMaster(
			Context context, int language, boolean purchased, onButtonClick onButtonClick,
			boolean showPaidButtons, boolean showFreeButtons,
			int selectedId, boolean excludeBlendFrames) {

		List<LinearLayout> stampButtons = new ArrayList<LinearLayout>();

		// Runs from 1 to 29 inclusive, which matches the 1-based numbering of isFree and
		// getStampForId.
		for (int stampNo=1; stampNo<=STAMP_TYPE.values().length; ++stampNo) {
			// Set to true only for a paid stamp while nothing has been purchased.
			boolean blur = (!isFree(stampNo) && !purchased) ? true : false;
			
			// With showPaidButtons false, paid stamps are left out of the list entirely rather
			// than shown blurred.
			if (showPaidButtons && !isFree(stampNo))
				stampButtons.add(createButton(context, getButtonImage(
						context, assetsDirectory,
						getStampForId(stampNo).name(),
						language), stampNo, blur, onButtonClick, selectedId));
	
			// Since a stamp is either free or paid, at most one of the two adds runs for it.
			if (showFreeButtons && isFree(stampNo))
				stampButtons.add(createButton(context, getButtonImage(
						context, assetsDirectory,
						getStampForId(stampNo).name(),
						language), stampNo, blur, onButtonClick, selectedId));
		}

		return stampButtons;
	}

	/**
	 * Returns the constant whose position matches id, so id 7 gives stamp_deco_07.
	 */
	public static STAMP_TYPE getStampForId(int id) {
		switch (id) {
			case 1:
				return STAMP_TYPE.stamp_deco_01;
			case 2:
				return STAMP_TYPE.stamp_deco_02;
			case 3:
				return STAMP_TYPE.stamp_deco_03;
			case 4:
				return STAMP_TYPE.stamp_deco_04;
			case 5:
				return STAMP_TYPE.stamp_deco_05;
			case 6:
				return STAMP_TYPE.stamp_deco_06;
			case 7:
				return STAMP_TYPE.stamp_deco_07;
			case 8:
				return STAMP_TYPE.stamp_deco_08;
			case 9:
				return STAMP_TYPE.stamp_deco_09;
			case 10:
				return STAMP_TYPE.stamp_deco_10;
			case 11:
				return STAMP_TYPE.stamp_deco_11;
			case 12:
				return STAMP_TYPE.stamp_deco_12;
			case 13:
				return STAMP_TYPE.stamp_deco_13;
			case 14:
				return STAMP_TYPE.stamp_deco_14;
			case 15:
				return STAMP_TYPE.stamp_deco_15;
			case 16:
				return STAMP_TYPE.stamp_deco_16;
			case 17:
				return STAMP_TYPE.stamp_deco_17;
			case 18:
				return STAMP_TYPE.stamp_deco_18;
			case 19:
				return STAMP_TYPE.stamp_deco_19;
			case 20:
				return STAMP_TYPE.stamp_deco_20;
			case 21:
				return STAMP_TYPE.stamp_deco_21;
			case 22:
				return STAMP_TYPE.stamp_deco_22;
			case 23:
				return STAMP_TYPE.stamp_deco_23;
			case 24:
				return STAMP_TYPE.stamp_deco_24;
			case 25:
				return STAMP_TYPE.stamp_deco_25;
			case 26:
				return STAMP_TYPE.stamp_deco_26;
			case 27:
				return STAMP_TYPE.stamp_deco_27;
			case 28:
				return STAMP_TYPE.stamp_deco_28;
			case 29:
				return STAMP_TYPE.stamp_deco_29;
		}
		// Any unmatched id, including 0 or 30, yields stamp_deco_01.
		return STAMP_TYPE.stamp_deco_01;
	}

	public static Bitmap getStamp(Context context, STAMP_TYPE stamp_type) {
		// For example, stamp_deco_18 loads stamp/deco/stamp_deco_18.png.
		return ImageUtils.getBitmapFromAssets(context, assetsDirectory + stamp_type.name() + ".png");
	}
	
}
