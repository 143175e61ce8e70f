/*
 * Supplies the second mouth stamp pack. It holds a fixed list of stamp types, a table marking each
 * one as free or paid, the picker buttons built for them, and full stamp bitmaps loaded from
 * assets. Ids run from 1 to the number of enum constants, and 0 is kept for the button that turns
 * the stamp off. isFree, getStampForId and the button loop all take that id. getStamp then turns
 * the chosen constant into an asset path under the same folder the buttons use.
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

public class StampPackMouth2 extends PackSuperClass {
	/**
	 * Folder prefix shared by button images and full stamps. It ends in a slash because constant
	 * names are appended to it directly.
	 */
	private static String assetsDirectory = "stamp/mouth2/";

	/**
	 * Constant names double as asset file names, and a stamp's id is its position plus one.
	 * Reordering constants therefore changes which image each id shows and which paid flag it
	 * reads.
	 */
	public enum STAMP_TYPE{
		stamp_mouth2_01,
		stamp_mouth2_02,
		stamp_mouth2_03,
		stamp_mouth2_04,
		stamp_mouth2_05,
		stamp_mouth2_06,
		stamp_mouth2_07,
		stamp_mouth2_08,
		stamp_mouth2_09,
		stamp_mouth2_10,
		stamp_mouth2_11,
		stamp_mouth2_12,
		stamp_mouth2_13,
		stamp_mouth2_14,
		stamp_mouth2_15,
		stamp_mouth2_16,
		stamp_mouth2_17,
		stamp_mouth2_18,
		stamp_mouth2_19,
		stamp_mouth2_20,
		stamp_mouth2_21,
		stamp_mouth2_22,
		stamp_mouth2_23,
		stamp_mouth2_24,
		stamp_mouth2_25,
		stamp_mouth2_26,
		stamp_mouth2_27,
		stamp_mouth2_28,
		stamp_mouth2_29,
		stamp_mouth2_30,
		stamp_mouth2_31,
		stamp_mouth2_32,
		stamp_mouth2_33,
		stamp_mouth2_34,
		};
	
	/**
	 * Paid flags are indexed by id minus one, in the same order as STAMP_TYPE. For example, id 3
	 * reads entry 2, which is PAID, while ids 1 and 2 are FREE. The blank-line groups of three
	 * mean nothing to the code.
	 */
	private static PackUtil.PAID[] STAMP_PAID = new PackUtil.PAID[]{
		PackUtil.PAID.FREE,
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
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		};
	
	/**
	 * Id 0 returns free without touching the table. Any other id reads STAMP_PAID[id-1], so a
	 * negative id or one past the table's end throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean isFree(int id){
		if (id==0){
			return true; // the "deactive" button is free
		}
		
		return STAMP_PAID[id-1] == PackUtil.PAID.FREE;
	}

	public StampPackMouth2() {
	}

	/**
	 * Builds buttons for ids 1 to N in id order, where N is the constant count. A paid id gets a
	 * button only when createPaid is set, and a free id only when createFree is set. Each id
	 * therefore yields at most one button, and passing both flags false returns an empty list.
	 */
	@Override
	protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean allowAll,
										 onButtonClick click, boolean createPaid, boolean createFree, int selectedId, boolean excludeBlendFrames) {
		List<LinearLayout> allButtons = new ArrayList<LinearLayout>();

		for (int ID = 1; ID <= STAMP_TYPE.values().length; ID++) {

			// Only paid stamps lock, and allowAll unlocks them. For example, id 3 with allowAll
			// false is locked, while id 1 never is.
			boolean locked = !isFree(ID) && !allowAll;

			if (createPaid&&!isFree(ID)){
				// The inherited helper fetches the button image from this pack's folder, the
				// constant name and the language.
				Bitmap image = getButtonImage(context,assetsDirectory,getStampForId(ID).name(),language);
				allButtons.add(createButton(context, image, ID, locked, click,
						selectedId));
			}
			if (createFree&&isFree(ID)){
				Bitmap image = getButtonImage(context,assetsDirectory,getStampForId(ID).name(),language);
				allButtons.add(createButton(context, image, ID, locked, click,
						selectedId));
			}
		}
		return allButtons;
	}

	/**
	 * Maps id k to the k-th constant through explicit cases, matching the position-plus-one rule.
	 */
	public static STAMP_TYPE getStampForId(int id){
		switch (id){
			case 1:
				return STAMP_TYPE.stamp_mouth2_01;
			case 2:
				return STAMP_TYPE.stamp_mouth2_02;
			case 3:
				return STAMP_TYPE.stamp_mouth2_03;
			case 4:
				return STAMP_TYPE.stamp_mouth2_04;
			case 5:
				return STAMP_TYPE.stamp_mouth2_05;
			case 6:
				return STAMP_TYPE.stamp_mouth2_06;
			case 7:
				return STAMP_TYPE.stamp_mouth2_07;
			case 8:
				return STAMP_TYPE.stamp_mouth2_08;
			case 9:
				return STAMP_TYPE.stamp_mouth2_09;
			case 10:
				return STAMP_TYPE.stamp_mouth2_10;
			case 11:
				return STAMP_TYPE.stamp_mouth2_11;
			case 12:
				return STAMP_TYPE.stamp_mouth2_12;
			case 13:
				return STAMP_TYPE.stamp_mouth2_13;
			case 14:
				return STAMP_TYPE.stamp_mouth2_14;
			case 15:
				return STAMP_TYPE.stamp_mouth2_15;
			case 16:
				return STAMP_TYPE.stamp_mouth2_16;
			case 17:
				return STAMP_TYPE.stamp_mouth2_17;
			case 18:
				return STAMP_TYPE.stamp_mouth2_18;
			case 19:
				return STAMP_TYPE.stamp_mouth2_19;
			case 20:
				return STAMP_TYPE.stamp_mouth2_20;
			case 21:
				return STAMP_TYPE.stamp_mouth2_21;
			case 22:
				return STAMP_TYPE.stamp_mouth2_22;
			case 23:
				return STAMP_TYPE.stamp_mouth2_23;
			case 24:
				return STAMP_TYPE.stamp_mouth2_24;
			case 25:
				return STAMP_TYPE.stamp_mouth2_25;
			case 26:
				return STAMP_TYPE.stamp_mouth2_26;
			case 27:
				return STAMP_TYPE.stamp_mouth2_27;
			case 28:
				return STAMP_TYPE.stamp_mouth2_28;
			case 29:
				return STAMP_TYPE.stamp_mouth2_29;
			case 30:
				return STAMP_TYPE.stamp_mouth2_30;
			case 31:
				return STAMP_TYPE.stamp_mouth2_31;
			case 32:
				return STAMP_TYPE.stamp_mouth2_32;
			case 33:
				return STAMP_TYPE.stamp_mouth2_33;
			case 34:
				return STAMP_TYPE.stamp_mouth2_34;
		}
		// Ids outside 1 to 34, including 0, fall back to the first stamp instead of failing.
		return STAMP_TYPE.stamp_mouth2_01;
	}

	public static Bitmap getStamp(Context context, STAMP_TYPE stampType) {
		// Joins folder, constant name and ".png". For example, stamp_mouth2_07 loads
		// stamp/mouth2/stamp_mouth2_07.png.
		return ImageUtils.getBitmapFromAssets(context, assetsDirectory+stampType.name()+".png");
	}
}
