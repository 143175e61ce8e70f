/*
 * Describes one stamp pack of 35 images stored under stamp/valentine2/ in the app assets. It
 * decides which stamp ids are free, builds the selection buttons for the pack, and loads a chosen
 * stamp bitmap. Ids from 1 to 35 link the pieces: isFree looks an id up in STAMP_PAID,
 * getStampForId turns it into a STAMP_TYPE, and that enum's name is the file name for both the
 * button image and the full stamp PNG. getAllButtonsMaster walks the ids in order and calls the
 * inherited createButton and getButtonImage for each one it keeps.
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

public class StampPackValentine2  extends PackSuperClass {
	
	/**
	 * Prefix for every asset path in this pack. The stamp file is this prefix plus the enum name
	 * plus .png, for example stamp/valentine2/stamp_valentine_03.png.
	 */
	private static String assetsDirectory = "stamp/valentine2/";
	
	/**
	 * Entry n-1 holds the price tier of stamp id n. So the first row covers ids 1 to 5, and there
	 * ids 3 and 5 are paid.
	 */
	private static PackUtil.PAID STAMP_PAID[] = { 
		PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, 
		PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
		PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
		PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, 
		PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, 
		PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
		PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
		PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
	};
    
	/**
	 * Id 0 counts as free without reading the array. Any other id must be at least 1 and within
	 * the array length, or the lookup throws ArrayIndexOutOfBoundsException. Example: id 8 reads
	 * STAMP_PAID[7], which is PAID, so the result is false.
	 */
	public static boolean isFree(int id){
		if (id == 0) return true;
		return (STAMP_PAID[id-1]==PackUtil.PAID.FREE) ? true : false;
	}
	
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean purchaseProduct, onButtonClick buttonClick, boolean showPaid, boolean showFree, final int selectedId, boolean excludeBlendFrames){

    	List<LinearLayout> buttons = new ArrayList<LinearLayout>();
    	
        // Ids run from 1 up to the enum size, 35, so buttons come out in id order.
        for (int i = 1; i <= STAMP_TYPE.values().length; i++){
        	
        	// Only a paid stamp without a purchase is locked; free stamps are never locked.
        	boolean locked = false;
        	if(!isFree(i)){ //not free stamp
        		if(!purchaseProduct){ // not purchase products
        			locked = true;
        		}
        	}

        	// This branch and the next exclude each other through isFree, so each id adds at most
        	// one button. With showPaid and showFree both false the list comes back empty.
        	if(showPaid && !isFree(i)){
	            // Create and add buttons for the paid stamps
	            buttons.add(
	                createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, locked, buttonClick, selectedId)
	            );
        	}
        	
        	if(showFree && isFree(i)){
        		//Create and add buttons for the free stamps
	            buttons.add(
	                createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, locked, buttonClick, selectedId)
	            );
        	}
        }
    	
    	return buttons;
    }
    
	/**
	 * Any id outside 1 to 35, including 0, falls back to stamp_valentine_01.
	 */
	public static STAMP_TYPE getStampForId(int id) {
		switch (id) {
			case 1: return STAMP_TYPE.stamp_valentine_01;
			case 2: return STAMP_TYPE.stamp_valentine_02;
			case 3: return STAMP_TYPE.stamp_valentine_03;
			case 4: return STAMP_TYPE.stamp_valentine_04;
			case 5: return STAMP_TYPE.stamp_valentine_05;
			case 6: return STAMP_TYPE.stamp_valentine_06;
			case 7: return STAMP_TYPE.stamp_valentine_07;
			case 8: return STAMP_TYPE.stamp_valentine_08;
			case 9: return STAMP_TYPE.stamp_valentine_09;
			case 10: return STAMP_TYPE.stamp_valentine_10;
			case 11: return STAMP_TYPE.stamp_valentine_11;
			case 12: return STAMP_TYPE.stamp_valentine_12;
			case 13: return STAMP_TYPE.stamp_valentine_13;
			case 14: return STAMP_TYPE.stamp_valentine_14;
			case 15: return STAMP_TYPE.stamp_valentine_15;
			case 16: return STAMP_TYPE.stamp_valentine_16;
			case 17: return STAMP_TYPE.stamp_valentine_17;
			case 18: return STAMP_TYPE.stamp_valentine_18;
			case 19: return STAMP_TYPE.stamp_valentine_19;
			case 20: return STAMP_TYPE.stamp_valentine_20;
			case 21: return STAMP_TYPE.stamp_valentine_21;
			case 22: return STAMP_TYPE.stamp_valentine_22;
			case 23: return STAMP_TYPE.stamp_valentine_23;
			case 24: return STAMP_TYPE.stamp_valentine_24;
			case 25: return STAMP_TYPE.stamp_valentine_25;
			case 26: return STAMP_TYPE.stamp_valentine_26;
			case 27: return STAMP_TYPE.stamp_valentine_27;
			case 28: return STAMP_TYPE.stamp_valentine_28;
			case 29: return STAMP_TYPE.stamp_valentine_29;
			case 30: return STAMP_TYPE.stamp_valentine_30;
			case 31: return STAMP_TYPE.stamp_valentine_31;
			case 32: return STAMP_TYPE.stamp_valentine_32;
			case 33: return STAMP_TYPE.stamp_valentine_33;
			case 34: return STAMP_TYPE.stamp_valentine_34;
			case 35: return STAMP_TYPE.stamp_valentine_35;
			default:return STAMP_TYPE.stamp_valentine_01;
		}
	}
	
	/**
	 * Loads the full-size stamp from the same folder and enum name that the button image uses.
	 */
	public static Bitmap getStamp(Context context, STAMP_TYPE stampType){
		return ImageUtils.getBitmapFromAssets(context, assetsDirectory + stampType.name() + ".png");
	}
	
	
	/**
	 * The number of constants here, through values().length, sets how many ids the button loop
	 * visits.
	 */
	public static enum STAMP_TYPE{
		stamp_valentine_01,
		stamp_valentine_02,
		stamp_valentine_03,
		stamp_valentine_04,
		stamp_valentine_05,
		stamp_valentine_06,
		stamp_valentine_07,
		stamp_valentine_08,
		stamp_valentine_09,
		stamp_valentine_10,
		stamp_valentine_11,
		stamp_valentine_12,
		stamp_valentine_13,
		stamp_valentine_14,
		stamp_valentine_15,
		stamp_valentine_16,
		stamp_valentine_17,
		stamp_valentine_18,
		stamp_valentine_19,
		stamp_valentine_20,
		stamp_valentine_21,
		stamp_valentine_22,
		stamp_valentine_23,
		stamp_valentine_24,
		stamp_valentine_25,
		stamp_valentine_26,
		stamp_valentine_27,
		stamp_valentine_28,
		stamp_valentine_29,
		stamp_valentine_30,
		stamp_valentine_31,
		stamp_valentine_32,
		stamp_valentine_33,
		stamp_valentine_34,
		stamp_valentine_35,
	}

}
