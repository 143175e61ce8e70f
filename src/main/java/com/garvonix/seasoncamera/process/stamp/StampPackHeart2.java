/*
 * Provides a pack of 53 heart stamps for the camera, where each stamp id from 1 to 53 maps to an
 * enum constant whose name is also the base name of its PNG under the pack's asset folder. Whether
 * a stamp is free or paid comes from a flag table indexed by id minus one. getAllButtonsMaster
 * walks the ids in order, checks isFree for each, keeps the ones the caller asked for and builds a
 * button for each through the superclass helpers. getStamp loads the full bitmap for a chosen
 * constant from the same folder that the button images come from.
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

public class StampPackHeart2 extends PackSuperClass {

    /**
     * Folder prefix shared by the button images and getStamp; it ends in a slash because the stamp
     * name is appended directly after it.
     */
    private static String assetsDirectory = "stamp/heart2/";

    /**
     * Entry id-1 holds the flag for stamp id, so entry 0 (FREE) belongs to stamp 1 and entry 1
     * (PAID) to stamp 2; the button loop reads only entries 0 through 52, one for each enum
     * constant.
     */
    private static PackUtil.PAID STAMP_PAID[] = {
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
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
            PackUtil.PAID.FREE,

            PackUtil.PAID.FREE,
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
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,

            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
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
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,

            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID,
            PackUtil.PAID.FREE,
            PackUtil.PAID.FREE,
    };

    /**
     * Id 0 returns true without reading the table; any other id reads STAMP_PAID[id - 1], so
     * isFree(1) is true and isFree(2) is false. A negative id or one past the table length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isFree(int id) {
        if (id == 0) return true;
        return (STAMP_PAID[id - 1] == PackUtil.PAID.FREE);
    }

    /**
     * Buttons come out in ascending id order, with language and selectedId passed unchanged to the
     * superclass helpers getButtonImage and createButton.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean isFree, onButtonClick onButtonClick, boolean showPaid, boolean showFree, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> list = new ArrayList<>();

        // Ids start at 1 to match getStampForId and the id-1 offset in isFree; the upper bound is
        // the enum count, 53, so adding a constant adds a loop step and a table read.
        for (int i = 1; i <= STAMP_TYPE.values().length; i++) {
            boolean isButtonFree = isFree(i);
            // The flag handed to createButton ends up true only when stamp i is paid and the
            // isFree argument is false; every other combination sets it false. For example, with
            // isFree false, stamp 2 (paid) gets true and stamp 1 (free) gets false; with isFree
            // true, every stamp gets false.
            if (!isButtonFree && !isFree) isButtonFree = true;
            else isButtonFree = false;
            // showPaid adds the paid stamps and showFree adds the free ones. Since each id is
            // either free or paid, no button is added twice. Both true gives every stamp in id
            // order; both false gives an empty list.
            if (showPaid && !isFree(i))
                list.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, isButtonFree, onButtonClick, selectedId));
            if (showFree && isFree(i))
                list.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, isButtonFree, onButtonClick, selectedId));
        }
        // The list may be empty; when both filters are on it holds 53 buttons.
        return list;
    }

    /**
     * Ids 1 to 53 return the constant with the same two-digit number; any other id, including 0 or
     * a negative one, skips every case and reaches the fallback below.
     */
    public static STAMP_TYPE getStampForId(int id) {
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
            case 43:
                return STAMP_TYPE.stamp_heart_43;
            case 44:
                return STAMP_TYPE.stamp_heart_44;
            case 45:
                return STAMP_TYPE.stamp_heart_45;
            case 46:
                return STAMP_TYPE.stamp_heart_46;
            case 47:
                return STAMP_TYPE.stamp_heart_47;
            case 48:
                return STAMP_TYPE.stamp_heart_48;
            case 49:
                return STAMP_TYPE.stamp_heart_49;
            case 50:
                return STAMP_TYPE.stamp_heart_50;
            case 51:
                return STAMP_TYPE.stamp_heart_51;
            case 52:
                return STAMP_TYPE.stamp_heart_52;
            case 53:
                return STAMP_TYPE.stamp_heart_53;
        }
        // Fallback for unmatched ids, so getStampForId(54) or getStampForId(0) both yield
        // stamp_heart_01 rather than null.
        return STAMP_TYPE.stamp_heart_01;
    }

    /**
     * Each constant's name() is used as an asset file base name, so renaming a constant changes
     * which file is loaded; the number of constants also sets the button loop bound.
     */
    public enum STAMP_TYPE {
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
        stamp_heart_42,
        stamp_heart_43,
        stamp_heart_44,
        stamp_heart_45,
        stamp_heart_46,
        stamp_heart_47,
        stamp_heart_48,
        stamp_heart_49,
        stamp_heart_50,
        stamp_heart_51,
        stamp_heart_52,
        stamp_heart_53
    }

    /**
     * The path is the folder prefix plus the constant name plus ".png", for example stamp_heart_07
     * becomes "stamp/heart2/stamp_heart_07.png".
     */
    public static Bitmap getStamp(Context context, STAMP_TYPE stamp_type) {
        return ImageUtils.getBitmapFromAssets(context, assetsDirectory + stamp_type.name() + ".png");
    }
}
