/*
 * Describes a fixed set of 57 stamp images stored as PNG assets under stamp/halloween/, each
 * addressed by a 1-based integer id. isFree checks an id against the paid/free table, and
 * getStampForId turns it into a STAMP_TYPE constant. That constant's name becomes the asset file
 * name, used both for the selection buttons built in getAllButtonsMaster and for the full bitmap
 * returned by getStamp. Ids, table entries and enum constants line up only by position, so id n
 * means table slot n-1 and the n-th declared constant.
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

public class StampPackHalloween extends PackSuperClass {

	/**
	 * Prefix joined directly to a constant name, so the trailing slash is required:
	 * stamp_halloween_05 becomes stamp/halloween/stamp_halloween_05.png in getStamp.
	 */
	private static String assetsDirectory = "stamp/halloween/";

	/****************************************************************
	 * Purchase List *
	 * ****************************************************************/
	private static PackUtil.PAID[] STAMP_PAID = { PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
			PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
			PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
			PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
			PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE };

	/*****************************************************************
	 * 
	 * isFree *
	 * 
	 * Returns true if a Stamp matching the specified ID is free    *
	 * *
	 *****************************************************************/
	public static boolean isFree(int id) {
		// Id 0 never reaches the table and counts as free, since reading STAMP_PAID[-1] would
		// throw. Negative ids, or ids past the 57 table slots, still throw
		// ArrayIndexOutOfBoundsException.
		if (id == 0)
			return true;
		// Table slot is id minus one: isFree(1) reads STAMP_PAID[0], which is PAID, so it returns
		// false, while isFree(2) reads FREE and returns true.
		return STAMP_PAID[id - 1] == PackUtil.PAID.FREE;
	}

	/**
	 * Builds the stamp selection buttons in id order, each carrying its 1-based id and a lock
	 * flag, with images fetched through getButtonImage from this pack's asset directory.
	 */
	@Override
	protected List<LinearLayout> getAllButtonsMaster(Context context,
			int language, boolean purchased, onButtonClick click,
			boolean showPaid, boolean showFree, int selectedId, boolean excludeBlendFrames) {

		List<LinearLayout> buttons = new ArrayList<LinearLayout>();

		// Ids run from 1 to the enum size (57), the same range getStampForId maps and, via id-1,
		// the same slots isFree reads. Starting at 0 would add an extra button that isFree treats
		// as free and getStampForId sends to its default, showing stamp_halloween_01 twice.
		for (int i = 1; i <= STAMP_TYPE.values().length; i++) {
			// Paid stamps are locked until purchased
			boolean paidFilter = false;

			// The lock flag is raised only for a paid stamp while purchased is false; for example
			// id 1 (PAID) is locked before purchase, and id 2 (FREE) never is, whatever purchased
			// says.
			if (!isFree(i)) {
				if (!purchased) {
					paidFilter = true;
				}
			}

			// showPaid selects paid stamps and showFree selects free ones. A stamp is one or the
			// other, so setting both lists every stamp once in id order. Setting neither returns
			// an empty list. Paid stamps are still added when unpurchased, only locked.
			if (showPaid) {
				// Both isFree calls in this iteration read the same static table slot, so exactly
				// one of the two branches can match a given id.
				if (!isFree(i)) {
					// The button gets the stamp id i, while the caller's selectedId is passed through
					// unchanged.
					buttons.add(createButton(context, getButtonImage(context,
							assetsDirectory, getStampForId(i).name(),
							language), i, paidFilter, click, selectedId));
				}
			}
			if (showFree) {
				if (isFree(i)) {
					// Free stamps reach createButton with paidFilter still false, since it is only
					// raised for paid ids.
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
		// Maps id n to the n-th constant for n from 1 to 57; this agrees with values()[n - 1] only
		// while the enum keeps its declaration order.
		switch (id) {
		case 1:
			return STAMP_TYPE.stamp_halloween_01;
		case 2:
			return STAMP_TYPE.stamp_halloween_02;
		case 3:
			return STAMP_TYPE.stamp_halloween_03;
		case 4:
			return STAMP_TYPE.stamp_halloween_04;
		case 5:
			return STAMP_TYPE.stamp_halloween_05;
		case 6:
			return STAMP_TYPE.stamp_halloween_06;
		case 7:
			return STAMP_TYPE.stamp_halloween_07;
		case 8:
			return STAMP_TYPE.stamp_halloween_08;
		case 9:
			return STAMP_TYPE.stamp_halloween_09;
		case 10:
			return STAMP_TYPE.stamp_halloween_10;
		case 11:
			return STAMP_TYPE.stamp_halloween_11;
		case 12:
			return STAMP_TYPE.stamp_halloween_12;
		case 13:
			return STAMP_TYPE.stamp_halloween_13;
		case 14:
			return STAMP_TYPE.stamp_halloween_14;
		case 15:
			return STAMP_TYPE.stamp_halloween_15;
		case 16:
			return STAMP_TYPE.stamp_halloween_16;
		case 17:
			return STAMP_TYPE.stamp_halloween_17;
		case 18:
			return STAMP_TYPE.stamp_halloween_18;
		case 19:
			return STAMP_TYPE.stamp_halloween_19;
		case 20:
			return STAMP_TYPE.stamp_halloween_20;
		case 21:
			return STAMP_TYPE.stamp_halloween_21;
		case 22:
			return STAMP_TYPE.stamp_halloween_22;
		case 23:
			return STAMP_TYPE.stamp_halloween_23;
		case 24:
			return STAMP_TYPE.stamp_halloween_24;
		case 25:
			return STAMP_TYPE.stamp_halloween_25;
		case 26:
			return STAMP_TYPE.stamp_halloween_26;
		case 27:
			return STAMP_TYPE.stamp_halloween_27;
		case 28:
			return STAMP_TYPE.stamp_halloween_28;
		case 29:
			return STAMP_TYPE.stamp_halloween_29;
		case 30:
			return STAMP_TYPE.stamp_halloween_30;

		case 31:
			return STAMP_TYPE.stamp_halloween_31;
		case 32:
			return STAMP_TYPE.stamp_halloween_32;
		case 33:
			return STAMP_TYPE.stamp_halloween_33;
		case 34:
			return STAMP_TYPE.stamp_halloween_34;
		case 35:
			return STAMP_TYPE.stamp_halloween_35;
		case 36:
			return STAMP_TYPE.stamp_halloween_36;
		case 37:
			return STAMP_TYPE.stamp_halloween_37;
		case 38:
			return STAMP_TYPE.stamp_halloween_38;
		case 39:
			return STAMP_TYPE.stamp_halloween_39;
		case 40:
			return STAMP_TYPE.stamp_halloween_40;
		case 41:
			return STAMP_TYPE.stamp_halloween_41;
		case 42:
			return STAMP_TYPE.stamp_halloween_42;
		case 43:
			return STAMP_TYPE.stamp_halloween_43;
		case 44:
			return STAMP_TYPE.stamp_halloween_44;
		case 45:
			return STAMP_TYPE.stamp_halloween_45;
		case 46:
			return STAMP_TYPE.stamp_halloween_46;
		case 47:
			return STAMP_TYPE.stamp_halloween_47;
		case 48:
			return STAMP_TYPE.stamp_halloween_48;
		case 49:
			return STAMP_TYPE.stamp_halloween_49;
		case 50:
			return STAMP_TYPE.stamp_halloween_50;
		case 51:
			return STAMP_TYPE.stamp_halloween_51;
		case 52:
			return STAMP_TYPE.stamp_halloween_52;
		case 53:
			return STAMP_TYPE.stamp_halloween_53;
		case 54:
			return STAMP_TYPE.stamp_halloween_54;
		case 55:
			return STAMP_TYPE.stamp_halloween_55;
		case 56:
			return STAMP_TYPE.stamp_halloween_56;
		case 57:
			return STAMP_TYPE.stamp_halloween_57;
		// Any id outside 1..57, including 0 and negatives, falls back to the first stamp rather
		// than failing, so getStampForId(58) returns stamp_halloween_01.
		default:
			return STAMP_TYPE.stamp_halloween_01;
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
		// The asset path is the directory prefix plus the constant's exact name plus .png, so a
		// constant renamed without renaming its file no longer resolves; what comes back for a
		// missing asset depends on ImageUtils.getBitmapFromAssets.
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
		 * Constant names are used verbatim as asset file names, and declaration order fixes each
		 * id as ordinal plus one. Inserting a constant mid-list shifts every later id and pairs it
		 * with a different STAMP_PAID slot.
		 */
		stamp_halloween_01,
		stamp_halloween_02,
		stamp_halloween_03,
		stamp_halloween_04,
		stamp_halloween_05,
		stamp_halloween_06,
		stamp_halloween_07,
		stamp_halloween_08,
		stamp_halloween_09,
		stamp_halloween_10,
		stamp_halloween_11,
		stamp_halloween_12,
		stamp_halloween_13,
		stamp_halloween_14,
		stamp_halloween_15,
		stamp_halloween_16,
		stamp_halloween_17,
		stamp_halloween_18,
		stamp_halloween_19,
		stamp_halloween_20,
		stamp_halloween_21,
		stamp_halloween_22,
		stamp_halloween_23,
		stamp_halloween_24,
		stamp_halloween_25,
		stamp_halloween_26,
		stamp_halloween_27,
		stamp_halloween_28,
		stamp_halloween_29,
		stamp_halloween_30,

		stamp_halloween_31,
		stamp_halloween_32,
		stamp_halloween_33,
		stamp_halloween_34,
		stamp_halloween_35,
		stamp_halloween_36,
		stamp_halloween_37,
		stamp_halloween_38,
		stamp_halloween_39,
		stamp_halloween_40,
		stamp_halloween_41,
		stamp_halloween_42,
		stamp_halloween_43,
		stamp_halloween_44,
		stamp_halloween_45,
		stamp_halloween_46,
		stamp_halloween_47,
		stamp_halloween_48,
		stamp_halloween_49,
		stamp_halloween_50,
		stamp_halloween_51,
		stamp_halloween_52,
		stamp_halloween_53,
		stamp_halloween_54,
		stamp_halloween_55,
		stamp_halloween_56,
		/**
		 * The constant count sets the loop bound in getAllButtonsMaster. A constant added after
		 * this one would get id 58, which isFree cannot look up in the 57-slot table and
		 * getStampForId has no case for.
		 */
		stamp_halloween_57,

	}

}
