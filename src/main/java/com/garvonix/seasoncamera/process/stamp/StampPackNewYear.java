/*
 * Supplies the New Year stamp pack with 24 stamp types, a parallel free-or-paid table, picker
 * buttons and full-size stamp loading from assets. A stamp id (1 to 24, with 0 for the off button)
 * is checked by isFree, turned into a constant by getStampForId, and that constant's name picks
 * both the button image and the PNG that getStamp loads.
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

public class StampPackNewYear extends PackSuperClass {
	/**
	 * Shared by the button images and getStamp. The trailing slash is needed because names are
	 * concatenated directly after it.
	 */
	private static String assetsDirectory = "stamp/newyear/";

	/**
	 * Position plus one is the stamp id, and each name is also the asset file name. Inserting a
	 * constant mid-list shifts every later id onto a different image and paid flag.
	 */
	public enum STAMP_TYPE{
		stamp_newyear_01,
		stamp_newyear_02,
		stamp_newyear_03,
		stamp_newyear_04,
		stamp_newyear_05,
		stamp_newyear_06,
		stamp_newyear_07,
		stamp_newyear_08,
		stamp_newyear_09,
		stamp_newyear_10,
		stamp_newyear_11,
		stamp_newyear_12,
		stamp_newyear_13,
		stamp_newyear_14,
		stamp_newyear_15,
		stamp_newyear_16,
		stamp_newyear_17,
		stamp_newyear_18,
		stamp_newyear_19,
		stamp_newyear_20,
		stamp_newyear_21,
		stamp_newyear_22,
		stamp_newyear_23,
		stamp_newyear_24,
		};
	
	/**
	 * One flag per constant, read at id minus one. Here id 1 is PAID and ids 2 to 4 are FREE, so
	 * the first button is the locked one when purchases are not allowed.
	 */
	private static PackUtil.PAID[] STAMP_PAID = new PackUtil.PAID[]{
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.FREE,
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
		
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		};
	
	/**
	 * Id 0 is always free. Every other id indexes the table at id-1, so id 25 or a negative id
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean isFree(int id){
		if (id==0){
			return true; // the "deactive" button is free
		}
		
		return STAMP_PAID[id-1] == PackUtil.PAID.FREE;
	}

	public StampPackNewYear() {
	}

	/**
	 * Walks ids 1 to 24 in order. The two branches test opposite results of isFree, so one id
	 * never produces two buttons. Both flags true gives all 24 buttons, and both false gives none.
	 */
	@Override
	protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean allowAll,
										 onButtonClick click, boolean createPaid, boolean createFree, int selectedId, boolean excludeBlendFrames) {
		List<LinearLayout> allButtons = new ArrayList<LinearLayout>();

		for (int ID = 1; ID <= STAMP_TYPE.values().length; ID++) {

			// For example, id 5 is paid, so with allowAll false its button is locked. Free ids
			// stay unlocked whatever allowAll is.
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
	 * Returns the constant whose number suffix equals the id.
	 */
	public static STAMP_TYPE getStampForId(int id){
		switch (id){
			case 1:
				return STAMP_TYPE.stamp_newyear_01;
			case 2:
				return STAMP_TYPE.stamp_newyear_02;
			case 3:
				return STAMP_TYPE.stamp_newyear_03;
			case 4:
				return STAMP_TYPE.stamp_newyear_04;
			case 5:
				return STAMP_TYPE.stamp_newyear_05;
			case 6:
				return STAMP_TYPE.stamp_newyear_06;
			case 7:
				return STAMP_TYPE.stamp_newyear_07;
			case 8:
				return STAMP_TYPE.stamp_newyear_08;
			case 9:
				return STAMP_TYPE.stamp_newyear_09;
			case 10:
				return STAMP_TYPE.stamp_newyear_10;
			case 11:
				return STAMP_TYPE.stamp_newyear_11;
			case 12:
				return STAMP_TYPE.stamp_newyear_12;
			case 13:
				return STAMP_TYPE.stamp_newyear_13;
			case 14:
				return STAMP_TYPE.stamp_newyear_14;
			case 15:
				return STAMP_TYPE.stamp_newyear_15;
			case 16:
				return STAMP_TYPE.stamp_newyear_16;
			case 17:
				return STAMP_TYPE.stamp_newyear_17;
			case 18:
				return STAMP_TYPE.stamp_newyear_18;
			case 19:
				return STAMP_TYPE.stamp_newyear_19;
			case 20:
				return STAMP_TYPE.stamp_newyear_20;
			case 21:
				return STAMP_TYPE.stamp_newyear_21;
			case 22:
				return STAMP_TYPE.stamp_newyear_22;
			case 23:
				return STAMP_TYPE.stamp_newyear_23;
			case 24:
				return STAMP_TYPE.stamp_newyear_24;
		}
		// Any id not matched above, such as 0 or 25, yields the first stamp.
		return STAMP_TYPE.stamp_newyear_01;
	}

	public static Bitmap getStamp(Context context, STAMP_TYPE stampType) {
		// For example, stamp_newyear_12 resolves to stamp/newyear/stamp_newyear_12.png, loaded
		// through ImageUtils.
		return ImageUtils.getBitmapFromAssets(context, assetsDirectory+stampType.name()+".png");
	}
}
