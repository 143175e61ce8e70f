/*
 * Catalogs the text stamps: ids 1 to 54 map by position to STAMP_TYPE constants, each id has a
 * free or paid flag in STAMP_PAID, and each constant's name is also its image file name under the
 * stamp/text/ asset folder. getAllButtonsMaster walks the ids, uses isFree to filter and lock each
 * one, and uses getStampForId to get the name for its button image. getStamp then loads the full
 * bitmap for a chosen constant. The enum order, the switch cases and the STAMP_PAID order must
 * stay aligned, because every id is resolved through all three.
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

public class StampPackText extends PackSuperClass{

    /**
     * Shared prefix for both button images and full stamp bitmaps; it ends in a slash because
     * constant names are appended to it directly.
     */
    private static String assetsDirectory = "stamp/text/";

    /**
     * Builds one picker button for each stamp id that passes the paid/free filters, in ascending
     * id order; the loop bound comes from the enum size, so a constant added without a matching
     * switch case would show stamp_text_01's image.
     */
    @Override protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean unlocked, onButtonClick onClick, boolean showPaid, boolean showFree, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> result = new ArrayList<>();
        //0 is no stamp
        for(int i = 1; i <= StampPackText.STAMP_TYPE.values().length; i++){
            // A stamp is locked only when it is paid and the pack is not unlocked; for example id
            // 2 is PAID, so it is locked when unlocked is false and open when it is true, while a
            // free id is never locked.
            boolean locked =  isFree(i) || unlocked ? false : true;
            // For a given id only one of these two checks can pass, so no id is added twice; with
            // both flags false the list is empty, and with both true every id is listed.
            if (showPaid && !isFree(i)) {
                result.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, locked, onClick, selectedId));
            }
            if (showFree && isFree(i)) {
                result.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, locked, onClick, selectedId));
            }
        }
        return result;
    }

    /*
     * PAID information
     */
    private static PackUtil.PAID[] STAMP_PAID = {
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,

            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,

            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,

            PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,

            PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,

            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
        };

    /**
     * Reads the flag at index stampId - 1, so id 1 reads the first STAMP_PAID entry; id 0, the
     * no-stamp choice, counts as free.
     */
    public static boolean isFree(int stampId) {
        // The id 0 test must come first, because the short-circuit keeps STAMP_PAID[-1] from being
        // read; any negative id still throws ArrayIndexOutOfBoundsException.
        return stampId == 0 || STAMP_PAID[stampId - 1] == PackUtil.PAID.FREE;
    }

    /**
     * Maps an id to its constant through explicit cases rather than by ordinal; id n returns the
     * constant whose ordinal is n - 1.
     */
    public static STAMP_TYPE getStampForId (int id) {
        switch (id) {
            case 1 : return STAMP_TYPE.stamp_text_01;
            case 2 : return STAMP_TYPE.stamp_text_02;
            case 3 : return STAMP_TYPE.stamp_text_03;
            case 4 : return STAMP_TYPE.stamp_text_04;
            case 5 : return STAMP_TYPE.stamp_text_05;
            case 6 : return STAMP_TYPE.stamp_text_06;
            case 7 : return STAMP_TYPE.stamp_text_07;
            case 8 : return STAMP_TYPE.stamp_text_08;
            case 9 : return STAMP_TYPE.stamp_text_09;
            case 10 : return STAMP_TYPE.stamp_text_10;

            case 11 : return STAMP_TYPE.stamp_text_11;
            case 12 : return STAMP_TYPE.stamp_text_12;
            case 13 : return STAMP_TYPE.stamp_text_13;
            case 14 : return STAMP_TYPE.stamp_text_14;
            case 15 : return STAMP_TYPE.stamp_text_15;
            case 16 : return STAMP_TYPE.stamp_text_16;
            case 17 : return STAMP_TYPE.stamp_text_17;
            case 18 : return STAMP_TYPE.stamp_text_18;
            case 19 : return STAMP_TYPE.stamp_text_19;
            case 20 : return STAMP_TYPE.stamp_text_20;

            case 21 : return STAMP_TYPE.stamp_text_21;
            case 22 : return STAMP_TYPE.stamp_text_22;
            case 23 : return STAMP_TYPE.stamp_text_23;
            case 24 : return STAMP_TYPE.stamp_text_24;
            case 25 : return STAMP_TYPE.stamp_text_25;
            case 26 : return STAMP_TYPE.stamp_text_26;
            case 27 : return STAMP_TYPE.stamp_text_27;
            case 28 : return STAMP_TYPE.stamp_text_28;
            case 29 : return STAMP_TYPE.stamp_text_29;
            case 30 : return STAMP_TYPE.stamp_text_30;

            case 31 : return STAMP_TYPE.stamp_text_31;
            case 32 : return STAMP_TYPE.stamp_text_32;
            case 33 : return STAMP_TYPE.stamp_text_33;
            case 34 : return STAMP_TYPE.stamp_text_34;
            case 35 : return STAMP_TYPE.stamp_text_35;
            case 36 : return STAMP_TYPE.stamp_text_36;
            case 37 : return STAMP_TYPE.stamp_text_37;
            case 38 : return STAMP_TYPE.stamp_text_38;
            case 39 : return STAMP_TYPE.stamp_text_39;
            case 40 : return STAMP_TYPE.stamp_text_40;

            case 41 : return STAMP_TYPE.stamp_text_41;
            case 42 : return STAMP_TYPE.stamp_text_42;
            case 43 : return STAMP_TYPE.stamp_text_43;
            case 44 : return STAMP_TYPE.stamp_text_44;
            case 45 : return STAMP_TYPE.stamp_text_45;
            case 46 : return STAMP_TYPE.stamp_text_46;
            case 47 : return STAMP_TYPE.stamp_text_47;
            case 48 : return STAMP_TYPE.stamp_text_48;
            case 49 : return STAMP_TYPE.stamp_text_49;
            case 50 : return STAMP_TYPE.stamp_text_50;

            case 51 : return STAMP_TYPE.stamp_text_51;
            case 52 : return STAMP_TYPE.stamp_text_52;
            case 53 : return STAMP_TYPE.stamp_text_53;
            case 54 : return STAMP_TYPE.stamp_text_54;

            // Any id outside 1 to 54, including 0 and negatives, falls back to stamp_text_01
            // instead of failing, so a caller that must tell the no-stamp case apart has to check
            // for 0 itself.
            default : return STAMP_TYPE.stamp_text_01;
        }
    }

    public static Bitmap getStamp (Context context, STAMP_TYPE key) {
        // For stamp_text_07 the path is stamp/text/stamp_text_07.png, so renaming a constant also
        // means renaming its asset file.
        return ImageUtils.getBitmapFromAssets(context, assetsDirectory + key.name() + ".png");
    }

    /**
     * Declaration order is the id order: the picker numbers buttons from 1 through
     * values().length, and STAMP_PAID is read in the same order.
     */
    public enum STAMP_TYPE {
        stamp_text_01,stamp_text_02,stamp_text_03,stamp_text_04,stamp_text_05,stamp_text_06,stamp_text_07,
        stamp_text_08,stamp_text_09,stamp_text_10,stamp_text_11,stamp_text_12,
        stamp_text_13,stamp_text_14,stamp_text_15,stamp_text_16,stamp_text_17,
        stamp_text_18,stamp_text_19,stamp_text_20,stamp_text_21,stamp_text_22,
        stamp_text_23,stamp_text_24,stamp_text_25,stamp_text_26,stamp_text_27,
        stamp_text_28,stamp_text_29,stamp_text_30,stamp_text_31,stamp_text_32,
        stamp_text_33,stamp_text_34,stamp_text_35,stamp_text_36,stamp_text_37,
        stamp_text_38,stamp_text_39,stamp_text_40,stamp_text_41,stamp_text_42,
        stamp_text_43,stamp_text_44,stamp_text_45,stamp_text_46,stamp_text_47,
        stamp_text_48,stamp_text_49,stamp_text_50,stamp_text_51,stamp_text_52,stamp_text_53,
        stamp_text_54,

    }
}
