/*
 * Supplies the mouth stamp set. Ids start at 1 and map to enum constants through getStampForId, a
 * static paid/free table read at id minus one marks each stamp, and getStamp turns a constant's
 * name into a PNG path under the mouth asset folder. getAllButtonsMaster loops over every id up to
 * the enum size, filters by the showPaid and showFree flags via isFree, and asks the inherited
 * createButton and getButtonImage for one button per kept id. The switch, the table and the enum
 * must grow together when stamps are added.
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

import static com.garvonix.seasoncamera.process.PackUtil.PAID.FREE;
import static com.garvonix.seasoncamera.process.PackUtil.PAID.PAID;

/**
 * Supplies the mouth-specific numbering, paid table and asset folder to PackSuperClass's
 * button-building helpers.
 */
public class StampPackMouth extends PackSuperClass {

    /** assets内のディレクトリ */
    private static String assetsDirectory = "stamp/mouth/";

    /** 有料スタンプ判定 */
    private static PackUtil.PAID[] STAMP_PAID = {
            FREE, FREE, PAID, FREE, FREE, FREE, FREE, PAID, FREE, FREE, PAID, FREE, FREE, FREE, PAID, FREE,
            FREE, PAID, FREE, FREE, FREE, PAID, FREE, FREE, PAID, FREE, FREE, FREE, PAID, FREE, FREE, PAID,
            FREE, FREE, FREE, FREE, FREE, FREE, PAID, FREE, FREE, FREE, PAID, FREE, FREE, PAID, FREE, FREE,
            PAID, FREE, PAID, FREE, PAID, FREE, FREE, FREE, FREE, FREE, FREE, PAID,
    };

    /** 有料か無料か */
    public static boolean isFree(final int id) {
        // Treats id 0 as free without touching the table, which avoids reading index -1.
        if (id == 0) return true;
        // Id 8 reads STAMP_PAID[7], which is PAID, so it returns false; id 4 reads index 3, FREE,
        // and returns true. Negative ids, or ids beyond the table length, throw
        // ArrayIndexOutOfBoundsException.
        return STAMP_PAID[id - 1] == FREE;
    }

    /**
     * Returns buttons in ascending id order, with each id added at most once because the two
     * filters test opposite results of isFree. If both show flags are false the list is empty.
     * isUnpurchasedAndPaid marks a paid stamp only while isPurchased is false.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, final int language,
                                                     boolean isPurchased, onButtonClick onButtonClick, boolean showPaid,
                                                     boolean showFree, final int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> buttons = new ArrayList<>();
        // Loops from 1 to the 59 enum constants, matching the 1-based ids used by isFree and
        // getStampForId.
        for (int i = 1; i <= STAMP_TYPE.values().length; i ++) {
            // 未購入の有料素材か否か
            final boolean isUnpurchasedAndPaid =
                            (!isFree(i) && !isPurchased);
            // Example: id 11 reads STAMP_PAID[10], which is PAID, so it lands in this branch when
            // showPaid is true.
            if (showPaid  && !isFree(i)) {
                buttons.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, isUnpurchasedAndPaid, onButtonClick, selectedId));
            }
            // The button image lookup uses the constant name under stamp/mouth/, so a mismatch
            // between enum name and asset file shows up here first.
            if (showFree && isFree(i)) {
                buttons.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, isUnpurchasedAndPaid, onButtonClick, selectedId));
            }
        }
        return buttons;
    }

    /**
     * Uses an explicit switch, so the id-to-constant mapping does not depend on enum declaration
     * order.
     */
    public static STAMP_TYPE getStampForId(int id) {
        switch (id) {
            case 1  : return STAMP_TYPE.stamp_mouth_01 ;
            case 2  : return STAMP_TYPE.stamp_mouth_02 ;
            case 3  : return STAMP_TYPE.stamp_mouth_03 ;
            case 4  : return STAMP_TYPE.stamp_mouth_04 ;
            case 5  : return STAMP_TYPE.stamp_mouth_05 ;
            case 6  : return STAMP_TYPE.stamp_mouth_06 ;
            case 7  : return STAMP_TYPE.stamp_mouth_07 ;
            case 8  : return STAMP_TYPE.stamp_mouth_08 ;
            case 9  : return STAMP_TYPE.stamp_mouth_09 ;
            case 10 : return STAMP_TYPE.stamp_mouth_10 ;
            case 11 : return STAMP_TYPE.stamp_mouth_11 ;
            case 12 : return STAMP_TYPE.stamp_mouth_12 ;
            case 13 : return STAMP_TYPE.stamp_mouth_13 ;
            case 14 : return STAMP_TYPE.stamp_mouth_14 ;
            case 15 : return STAMP_TYPE.stamp_mouth_15 ;
            case 16 : return STAMP_TYPE.stamp_mouth_16 ;
            case 17 : return STAMP_TYPE.stamp_mouth_17 ;
            case 18 : return STAMP_TYPE.stamp_mouth_18 ;
            case 19 : return STAMP_TYPE.stamp_mouth_19 ;
            case 20 : return STAMP_TYPE.stamp_mouth_20 ;
            case 21 : return STAMP_TYPE.stamp_mouth_21 ;
            case 22 : return STAMP_TYPE.stamp_mouth_22 ;
            case 23 : return STAMP_TYPE.stamp_mouth_23 ;
            case 24 : return STAMP_TYPE.stamp_mouth_24 ;
            case 25 : return STAMP_TYPE.stamp_mouth_25 ;
            case 26 : return STAMP_TYPE.stamp_mouth_26 ;
            case 27 : return STAMP_TYPE.stamp_mouth_27 ;
            case 28 : return STAMP_TYPE.stamp_mouth_28 ;
            case 29 : return STAMP_TYPE.stamp_mouth_29 ;
            case 30 : return STAMP_TYPE.stamp_mouth_30 ;
            case 31 : return STAMP_TYPE.stamp_mouth_31 ;
            case 32 : return STAMP_TYPE.stamp_mouth_32 ;
            case 33 : return STAMP_TYPE.stamp_mouth_33 ;
            case 34 : return STAMP_TYPE.stamp_mouth_34 ;
            case 35 : return STAMP_TYPE.stamp_mouth_35 ;
            case 36 : return STAMP_TYPE.stamp_mouth_36 ;
            case 37 : return STAMP_TYPE.stamp_mouth_37 ;
            case 38 : return STAMP_TYPE.stamp_mouth_38 ;
            case 39 : return STAMP_TYPE.stamp_mouth_39 ;
            case 40 : return STAMP_TYPE.stamp_mouth_40 ;
            case 41 : return STAMP_TYPE.stamp_mouth_41 ;
            case 42 : return STAMP_TYPE.stamp_mouth_42 ;
            case 43 : return STAMP_TYPE.stamp_mouth_43 ;
            case 44 : return STAMP_TYPE.stamp_mouth_44 ;
            case 45 : return STAMP_TYPE.stamp_mouth_45 ;
            case 46 : return STAMP_TYPE.stamp_mouth_46 ;
            case 47 : return STAMP_TYPE.stamp_mouth_47 ;
            case 48 : return STAMP_TYPE.stamp_mouth_48 ;
            case 49 : return STAMP_TYPE.stamp_mouth_49 ;
            case 50 : return STAMP_TYPE.stamp_mouth_50 ;
            case 51 : return STAMP_TYPE.stamp_mouth_51 ;
            case 52 : return STAMP_TYPE.stamp_mouth_52 ;
            case 53 : return STAMP_TYPE.stamp_mouth_53 ;
            case 54 : return STAMP_TYPE.stamp_mouth_54 ;
            case 55 : return STAMP_TYPE.stamp_mouth_55 ;
            case 56 : return STAMP_TYPE.stamp_mouth_56 ;
            case 57 : return STAMP_TYPE.stamp_mouth_57 ;
            case 58 : return STAMP_TYPE.stamp_mouth_58 ;
            case 59 : return STAMP_TYPE.stamp_mouth_59 ;
            // Ids outside 1..59, such as 0 or 60, fall back to stamp_mouth_01 rather than
            // throwing.
            default : return STAMP_TYPE.stamp_mouth_01 ;
        }
    }

    /** stamp */
    public enum STAMP_TYPE {
        /**
         * Each constant name doubles as the asset file stem, and the number of constants bounds
         * the button loop.
         */
        stamp_mouth_01 ,
        stamp_mouth_02 ,
        stamp_mouth_03 ,
        stamp_mouth_04 ,
        stamp_mouth_05 ,
        stamp_mouth_06 ,
        stamp_mouth_07 ,
        stamp_mouth_08 ,
        stamp_mouth_09 ,
        stamp_mouth_10 ,
        stamp_mouth_11 ,
        stamp_mouth_12 ,
        stamp_mouth_13 ,
        stamp_mouth_14 ,
        stamp_mouth_15 ,
        stamp_mouth_16 ,
        stamp_mouth_17 ,
        stamp_mouth_18 ,
        stamp_mouth_19 ,
        stamp_mouth_20 ,
        stamp_mouth_21 ,
        stamp_mouth_22 ,
        stamp_mouth_23 ,
        stamp_mouth_24 ,
        stamp_mouth_25 ,
        stamp_mouth_26 ,
        stamp_mouth_27 ,
        stamp_mouth_28 ,
        stamp_mouth_29 ,
        stamp_mouth_30 ,
        stamp_mouth_31 ,
        stamp_mouth_32 ,
        stamp_mouth_33 ,
        stamp_mouth_34 ,
        stamp_mouth_35 ,
        stamp_mouth_36 ,
        stamp_mouth_37 ,
        stamp_mouth_38 ,
        stamp_mouth_39 ,
        stamp_mouth_40 ,
        stamp_mouth_41 ,
        stamp_mouth_42 ,
        stamp_mouth_43 ,
        stamp_mouth_44 ,
        stamp_mouth_45 ,
        stamp_mouth_46 ,
        stamp_mouth_47 ,
        stamp_mouth_48 ,
        stamp_mouth_49 ,
        stamp_mouth_50 ,
        stamp_mouth_51 ,
        stamp_mouth_52 ,
        stamp_mouth_53 ,
        stamp_mouth_54 ,
        stamp_mouth_55 ,
        stamp_mouth_56 ,
        stamp_mouth_57 ,
        stamp_mouth_58 ,
        stamp_mouth_59 ;
    }


    /**
     * Builds the asset path from folder, name and extension and loads it; for stamp_mouth_12 that
     * is stamp/mouth/stamp_mouth_12.png.
     */
    public static Bitmap getStamp(Context context, STAMP_TYPE stampType) {
        return ImageUtils.getBitmapFromAssets(context, assetsDirectory +
                                                stampType.name() + ".png");
    }

}
