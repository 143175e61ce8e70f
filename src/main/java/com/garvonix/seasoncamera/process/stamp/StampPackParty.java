/*
 * Supplies the party stamp pack with 28 stamp types, a free-or-paid table read by id, picker
 * buttons filtered by paid status, and full stamp bitmaps loaded from assets. Ids start at 1 and
 * match enum position plus one, with 0 reserved for the off button. The button loop asks isFree
 * per id, maps the id to a constant with getStampForId, and uses the constant name for the button
 * image. getStamp loads that same name as a PNG from the shared folder.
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

public class StampPackParty extends PackSuperClass {
	/**
	 * Prefix for every asset path in this pack. Without the trailing slash, names would run into
	 * the folder name.
	 */
	private static String assetsDirectory = "stamp/party/";

	/**
	 * Each name is both the id's constant (position plus one) and the asset file name, so ordering
	 * here must match STAMP_PAID and getStampForId.
	 */
	public enum STAMP_TYPE{
		stamp_party_01,
		stamp_party_02,
		stamp_party_03,
		stamp_party_04,
		stamp_party_05,
		stamp_party_06,
		stamp_party_07,
		stamp_party_08,
		stamp_party_09,
		stamp_party_10,
		stamp_party_11,
		stamp_party_12,
		stamp_party_13,
		stamp_party_14,
		stamp_party_15,
		stamp_party_16,
		stamp_party_17,
		stamp_party_18,
		stamp_party_19,
		stamp_party_20,
		stamp_party_21,
		stamp_party_22,
		stamp_party_23,
		stamp_party_24,
		stamp_party_25,
		stamp_party_26,
		stamp_party_27,
		stamp_party_28,
		};
	
	/**
	 * Read at id minus one. For example, id 6 reads entry 5, FREE, and id 7 reads entry 6, PAID.
	 * The loop only reaches the first 28 entries because it stops at the constant count.
	 */
	private static PackUtil.PAID[] STAMP_PAID = new PackUtil.PAID[]{
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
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
		PackUtil.PAID.FREE,
		
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.FREE,
		};
	
	/**
	 * Id 0 is free without a table lookup. Other ids read STAMP_PAID[id-1], and a negative id or
	 * one past the table's end throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean isFree(int id){
		if (id==0){
			return true; // the "deactive" button is free
		}
		
		return STAMP_PAID[id-1] == PackUtil.PAID.FREE;
	}

	public StampPackParty() {
	}

	/**
	 * Produces buttons for ids 1 to 28 in id order, keeping paid ones only when createPaid is set
	 * and free ones only when createFree is set. Each id lands in at most one branch, and with
	 * neither flag set the list is empty.
	 */
	@Override
	protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean allowAll,
										 onButtonClick click, boolean createPaid, boolean createFree, int selectedId, boolean excludeBlendFrames) {
		List<LinearLayout> allButtons = new ArrayList<LinearLayout>();

		for (int ID = 1; ID <= STAMP_TYPE.values().length; ID++) {

			// Locked only for a paid stamp when allowAll is false. For example, id 3 is locked
			// then, but never when allowAll is true.
			boolean locked = !isFree(ID) && !allowAll;

			if (createPaid&&!isFree(ID)){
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
	 * Explicit case per id, consistent with the enum's position-plus-one order.
	 */
	public static STAMP_TYPE getStampForId(int id){
		switch (id){
			case 1:
				return STAMP_TYPE.stamp_party_01;
			case 2:
				return STAMP_TYPE.stamp_party_02;
			case 3:
				return STAMP_TYPE.stamp_party_03;
			case 4:
				return STAMP_TYPE.stamp_party_04;
			case 5:
				return STAMP_TYPE.stamp_party_05;
			case 6:
				return STAMP_TYPE.stamp_party_06;
			case 7:
				return STAMP_TYPE.stamp_party_07;
			case 8:
				return STAMP_TYPE.stamp_party_08;
			case 9:
				return STAMP_TYPE.stamp_party_09;
			case 10:
				return STAMP_TYPE.stamp_party_10;
			case 11:
				return STAMP_TYPE.stamp_party_11;
			case 12:
				return STAMP_TYPE.stamp_party_12;
			case 13:
				return STAMP_TYPE.stamp_party_13;
			case 14:
				return STAMP_TYPE.stamp_party_14;
			case 15:
				return STAMP_TYPE.stamp_party_15;
			case 16:
				return STAMP_TYPE.stamp_party_16;
			case 17:
				return STAMP_TYPE.stamp_party_17;
			case 18:
				return STAMP_TYPE.stamp_party_18;
			case 19:
				return STAMP_TYPE.stamp_party_19;
			case 20:
				return STAMP_TYPE.stamp_party_20;
			case 21:
				return STAMP_TYPE.stamp_party_21;
			case 22:
				return STAMP_TYPE.stamp_party_22;
			case 23:
				return STAMP_TYPE.stamp_party_23;
			case 24:
				return STAMP_TYPE.stamp_party_24;
			case 25:
				return STAMP_TYPE.stamp_party_25;
			case 26:
				return STAMP_TYPE.stamp_party_26;
			case 27:
				return STAMP_TYPE.stamp_party_27;
			case 28:
				return STAMP_TYPE.stamp_party_28;
		}
		// Unknown ids, including 0 and anything above 28, map to the first stamp instead of
		// failing.
		return STAMP_TYPE.stamp_party_01;
	}

	public static Bitmap getStamp(Context context, STAMP_TYPE stampType) {
		// For example, stamp_party_09 is loaded from stamp/party/stamp_party_09.png.
		return ImageUtils.getBitmapFromAssets(context, assetsDirectory+stampType.name()+".png");
	}
}
