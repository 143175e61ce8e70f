/*
 * Describes 42 stamp images stored as PNG assets under stamp/heart/, each addressed by a 1-based
 * integer id. isFree checks an id against the paid/free table, and getStampForId turns it into a
 * STAMP_TYPE constant whose name is the asset file name. getAllButtonsMaster and getStamp use that
 * name to build the selection buttons and load the full bitmap. Id n corresponds to table slot n-1
 * and to the n-th declared constant.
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

public class StampPackHeart extends PackSuperClass {

	/**
	 * Joined to a constant name with no separator, so it keeps its trailing slash: stamp_heart_12
	 * loads stamp/heart/stamp_heart_12.png.
	 */
	private static String assetsDirectory = "stamp/heart/";

	/****************************************************************
	 * Purchase List *
	 * ****************************************************************/
	private static PackUtil.PAID[] STAMP_PAID = { PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
			PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
			PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
			PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE };

	/*****************************************************************
	 * 
	 * isFree *
	 * 
	 * Returns true if a Stamp matching the specified ID is free    *
	 * *
	 *****************************************************************/
	public static boolean isFree(int id) {
		// Id 0 is answered without a table read, which would otherwise index -1 and throw;
		// negative ids still throw.
		if (id == 0)
			return true;
		// Example: isFree(3) reads STAMP_PAID[2], which is PAID, and returns false, while
		// isFree(1) reads FREE and returns true. The table holds 45 slots, so ids above 45 throw
		// ArrayIndexOutOfBoundsException.
		return STAMP_PAID[id - 1] == PackUtil.PAID.FREE;
	}

	/**
	 * Walks ids in ascending order and, for each one passing the paid/free filters, adds a button
	 * holding the id, its lock flag and an image from stamp/heart/ obtained through
	 * getButtonImage.
	 */
	@Override
	protected List<LinearLayout> getAllButtonsMaster(Context context,
			int language, boolean purchased, onButtonClick click,
			boolean showPaid, boolean showFree, int selectedId, boolean excludeBlendFrames) {

		List<LinearLayout> buttons = new ArrayList<LinearLayout>();

		// The bound is the enum size, 42, so the loop reads STAMP_PAID[0] through STAMP_PAID[41]
		// and only passes ids that getStampForId maps to their own constant.
		for (int i = 1; i <= STAMP_TYPE.values().length; i++) {
			// Paid stamps are locked until purchased
			boolean paidFilter = false;

			// Locked only when the stamp is paid and purchased is false; id 3 is locked before
			// purchase, and id 1 never is.
			if (!isFree(i)) {
				if (!purchased) {
					paidFilter = true;
				}
			}

			// showPaid selects paid stamps and showFree selects free ones. Setting both lists every
			// stamp once in id order, and setting neither returns an empty list.
			if (showPaid) {
				if (!isFree(i)) {
					// The button is created with id i, the same 1-based value isFree and
					// getStampForId take, together with the caller's selectedId unchanged.
					buttons.add(createButton(context, getButtonImage(context,
							assetsDirectory, getStampForId(i).name(),
							language), i, paidFilter, click, selectedId));
				}
			}
			if (showFree) {
				if (isFree(i)) {
					// Free stamps always pass paidFilter as false here, since only paid ids raise
					// it.
					buttons.add(createButton(context, getButtonImage(context,
							assetsDirectory, getStampForId(i).name(),
							language), i, paidFilter, click, selectedId));
				}
			}
		}

		return buttons;
	}

	/*****************************************************************
	 * 
	 * getStampForId *
	 * 
	 * Translates an ID int as a STAMP_TYPE enumeration *
	 * *
	 *****************************************************************/
	public static STAMP_TYPE getStampForId(int id) {
		// Case n returns the n-th declared constant for n from 1 to 42, matching values()[n - 1]
		// as long as declaration order is kept.
		switch (id) {
		case 1:
			return STAMP_TYPE.stamp_heart_01;
		case 2:
			return STAMP_TYPE.stamp_heart_02;
		case 3:
			return STAMP_TYPE.stamp_heart_03;
		case 4:
			return STAMP_TYPE.stamp_heart_04;
		case 5:
			return STAMP_TYPE.stamp_heart_05;
		case 6:
			return STAMP_TYPE.stamp_heart_06;
		case 7:
			return STAMP_TYPE.stamp_heart_07;
		case 8:
			return STAMP_TYPE.stamp_heart_08;
		case 9:
			return STAMP_TYPE.stamp_heart_09;
		case 10:
			return STAMP_TYPE.stamp_heart_10;
		case 11:
			return STAMP_TYPE.stamp_heart_11;
		case 12:
			return STAMP_TYPE.stamp_heart_12;
		case 13:
			return STAMP_TYPE.stamp_heart_13;
		case 14:
			return STAMP_TYPE.stamp_heart_14;
		case 15:
			return STAMP_TYPE.stamp_heart_15;
		case 16:
			return STAMP_TYPE.stamp_heart_16;
		case 17:
			return STAMP_TYPE.stamp_heart_17;
		case 18:
			return STAMP_TYPE.stamp_heart_18;
		case 19:
			return STAMP_TYPE.stamp_heart_19;
		case 20:
			return STAMP_TYPE.stamp_heart_20;
		case 21:
			return STAMP_TYPE.stamp_heart_21;
		case 22:
			return STAMP_TYPE.stamp_heart_22;
		case 23:
			return STAMP_TYPE.stamp_heart_23;
		case 24:
			return STAMP_TYPE.stamp_heart_24;
		case 25:
			return STAMP_TYPE.stamp_heart_25;
		case 26:
			return STAMP_TYPE.stamp_heart_26;
		case 27:
			return STAMP_TYPE.stamp_heart_27;
		case 28:
			return STAMP_TYPE.stamp_heart_28;
		case 29:
			return STAMP_TYPE.stamp_heart_29;
		case 30:
			return STAMP_TYPE.stamp_heart_30;

		case 31:
			return STAMP_TYPE.stamp_heart_31;
		case 32:
			return STAMP_TYPE.stamp_heart_32;
		case 33:
			return STAMP_TYPE.stamp_heart_33;
		case 34:
			return STAMP_TYPE.stamp_heart_34;
		case 35:
			return STAMP_TYPE.stamp_heart_35;
		case 36:
			return STAMP_TYPE.stamp_heart_36;
		case 37:
			return STAMP_TYPE.stamp_heart_37;
		case 38:
			return STAMP_TYPE.stamp_heart_38;
		case 39:
			return STAMP_TYPE.stamp_heart_39;
		case 40:
			return STAMP_TYPE.stamp_heart_40;
		case 41:
			return STAMP_TYPE.stamp_heart_41;
		case 42:
			return STAMP_TYPE.stamp_heart_42;
		// Ids outside 1..42, including 0, fall back to stamp_heart_01 instead of failing, so
		// getStampForId(43) also yields the first stamp.
		default:
			return STAMP_TYPE.stamp_heart_01;
		}
	}

	/*****************************************************************
	 * 
	 * getStamp *
	 * 
	 * Returns the specified Stamp as an Bitmap *
	 * 
	 * stamp The stamp to search for *
	 *****************************************************************/
	public static Bitmap getStamp(Context context, STAMP_TYPE stamp) {
		// The path is the prefix plus the exact constant name plus .png, so renaming a constant
		// breaks its asset lookup unless the file is renamed too.
		return ImageUtils.getBitmapFromAssets(context, assetsDirectory
				+ stamp.name() + ".png");
	}

	/*****************************************************************
	 * 
	 * STAMP_TYPE *
	 * 
	 * Public enumeration that lists all of the Stamps and their resource names
	 * *
	 *****************************************************************/
	public static enum STAMP_TYPE {

		/**
		 * Each constant name doubles as an asset file name, and its position fixes its id as
		 * ordinal plus one; reordering changes which table slot each stamp uses.
		 */
		stamp_heart_01,
		stamp_heart_02,
		stamp_heart_03,
		stamp_heart_04,
		stamp_heart_05,
		stamp_heart_06,
		stamp_heart_07,
		stamp_heart_08,
		stamp_heart_09,
		stamp_heart_10,
		stamp_heart_11,
		stamp_heart_12,
		stamp_heart_13,
		stamp_heart_14,
		stamp_heart_15,
		stamp_heart_16,
		stamp_heart_17,
		stamp_heart_18,
		stamp_heart_19,
		stamp_heart_20,
		stamp_heart_21,
		stamp_heart_22,
		stamp_heart_23,
		stamp_heart_24,
		stamp_heart_25,
		stamp_heart_26,
		stamp_heart_27,
		stamp_heart_28,
		stamp_heart_29,
		stamp_heart_30,

		stamp_heart_31,
		stamp_heart_32,
		stamp_heart_33,
		stamp_heart_34,
		stamp_heart_35,
		stamp_heart_36,
		stamp_heart_37,
		stamp_heart_38,
		stamp_heart_39,
		stamp_heart_40,
		stamp_heart_41,
		/**
		 * The last constant sets the loop bound in getAllButtonsMaster at 42. A new constant also
		 * needs a case in getStampForId, otherwise its id falls to the default and its button
		 * shows the first stamp's image.
		 */
		stamp_heart_42

	}

}
