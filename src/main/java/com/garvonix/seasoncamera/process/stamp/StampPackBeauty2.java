/*
 * Same scheme as the first beauty pack, for 42 stamps stored under stamp/beauty2/. Ids start at 1.
 * Id n selects the nth enum constant and its free or paid flag at STAMP_PAID[n-1], and id 0 is
 * free and maps to the first stamp. getAllButtonsMaster turns ids 1 to 42 into picker buttons,
 * filtered by the paid and free flags and locked unless free or purchased. getStamp loads the full
 * bitmap for a chosen constant.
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

public class StampPackBeauty2 extends PackSuperClass {

    /**
     * The ids follow declaration order: stamp_beauty2_01 is id 1 and stamp_beauty2_42 is id 42.
     */
    public enum STAMP_TYPE {
        stamp_beauty2_01, stamp_beauty2_02, stamp_beauty2_03, stamp_beauty2_04, stamp_beauty2_05,
        stamp_beauty2_06, stamp_beauty2_07, stamp_beauty2_08, stamp_beauty2_09, stamp_beauty2_10,
        stamp_beauty2_11, stamp_beauty2_12, stamp_beauty2_13, stamp_beauty2_14, stamp_beauty2_15,
        stamp_beauty2_16, stamp_beauty2_17, stamp_beauty2_18, stamp_beauty2_19, stamp_beauty2_20,
        stamp_beauty2_21, stamp_beauty2_22, stamp_beauty2_23, stamp_beauty2_24, stamp_beauty2_25,
        stamp_beauty2_26, stamp_beauty2_27, stamp_beauty2_28, stamp_beauty2_29, stamp_beauty2_30,
        stamp_beauty2_31, stamp_beauty2_32, stamp_beauty2_33, stamp_beauty2_34, stamp_beauty2_35,
        stamp_beauty2_36, stamp_beauty2_37, stamp_beauty2_38, stamp_beauty2_39, stamp_beauty2_40,
        stamp_beauty2_41, stamp_beauty2_42
    }

    /**
     * Holds one entry per stamp, 42 in all, indexed by id minus one. Thirteen entries are PAID:
     * ids 2, 7, 8, 9, 13, 19, 23, 27, 28, 29, 31, 35 and 37.
     */
    private static PackUtil.PAID[] STAMP_PAID = {
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.PAID, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.PAID, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
            PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE };

    /**
     * Shared by the button images and the full stamp bitmaps.
     */
    private static String assetsDirectory = "stamp/beauty2/";

    /**
     * For example, isFree(2) reads STAMP_PAID[1], which is PAID, so it returns false, and
     * isFree(1) returns true. Id 0 is free without touching the array, while id 43 or above
     * indexes past the 42 entries and throws.
     */
    public static boolean isFree(int id) {
        if (id == 0) {
            return true;
        } else {
            return STAMP_PAID[id - 1] == PackUtil.PAID.FREE;
        }
    }

    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean allPurchased,
                                                     onButtonClick onButtonClick, boolean showPaid, boolean showFree, int selectedId,
                                                     boolean excludeBlendFrames) {
        List<LinearLayout> buttons = new ArrayList<>();

        // Ids run from 1 through 42 inclusive, so every entry of STAMP_PAID is visited once.
        for (int i = 1; i <= STAMP_TYPE.values().length; i++) {

            // Locked only when the stamp is paid and allPurchased is false; the lock state is
            // passed to createButton along with the id.
            boolean locked = true;
            if (isFree(i) || allPurchased) {
                locked = false;
            }

            // A paid id is added only when showPaid is set. With showPaid alone, the list holds
            // the 13 paid buttons in id order.
            if (showPaid && !isFree(i)) {
                LinearLayout button = createButton(context,
                        getButtonImage(context, assetsDirectory, getStampForId(i).name(), language),
                        i, locked, onButtonClick, selectedId);
                buttons.add(button);
            }

            // A free id is added only when showFree is set. This test and the one above cannot
            // both hold for one id, so with both flags set all 42 ids appear once each.
            if (showFree && isFree(i)) {
                LinearLayout button = createButton(context,
                        getButtonImage(context, assetsDirectory, getStampForId(i).name(), language),
                        i, locked, onButtonClick, selectedId);
                buttons.add(button);
            }
        }

        return buttons;
    }

    /**
     * Ids 0 and 1 both map to the first stamp, and any id with no case, such as 43, falls back to
     * it too, so the result is never null.
     */
    public static STAMP_TYPE getStampForId(int id) {
        switch (id) {
            case 0:
                return STAMP_TYPE.stamp_beauty2_01;
            case 1:
                return STAMP_TYPE.stamp_beauty2_01;
            case 2:
                return STAMP_TYPE.stamp_beauty2_02;
            case 3:
                return STAMP_TYPE.stamp_beauty2_03;
            case 4:
                return STAMP_TYPE.stamp_beauty2_04;
            case 5:
                return STAMP_TYPE.stamp_beauty2_05;
            case 6:
                return STAMP_TYPE.stamp_beauty2_06;
            case 7:
                return STAMP_TYPE.stamp_beauty2_07;
            case 8:
                return STAMP_TYPE.stamp_beauty2_08;
            case 9:
                return STAMP_TYPE.stamp_beauty2_09;
            case 10:
                return STAMP_TYPE.stamp_beauty2_10;
            case 11:
                return STAMP_TYPE.stamp_beauty2_11;
            case 12:
                return STAMP_TYPE.stamp_beauty2_12;
            case 13:
                return STAMP_TYPE.stamp_beauty2_13;
            case 14:
                return STAMP_TYPE.stamp_beauty2_14;
            case 15:
                return STAMP_TYPE.stamp_beauty2_15;
            case 16:
                return STAMP_TYPE.stamp_beauty2_16;
            case 17:
                return STAMP_TYPE.stamp_beauty2_17;
            case 18:
                return STAMP_TYPE.stamp_beauty2_18;
            case 19:
                return STAMP_TYPE.stamp_beauty2_19;
            case 20:
                return STAMP_TYPE.stamp_beauty2_20;
            case 21:
                return STAMP_TYPE.stamp_beauty2_21;
            case 22:
                return STAMP_TYPE.stamp_beauty2_22;
            case 23:
                return STAMP_TYPE.stamp_beauty2_23;
            case 24:
                return STAMP_TYPE.stamp_beauty2_24;
            case 25:
                return STAMP_TYPE.stamp_beauty2_25;
            case 26:
                return STAMP_TYPE.stamp_beauty2_26;
            case 27:
                return STAMP_TYPE.stamp_beauty2_27;
            case 28:
                return STAMP_TYPE.stamp_beauty2_28;
            case 29:
                return STAMP_TYPE.stamp_beauty2_29;
            case 30:
                return STAMP_TYPE.stamp_beauty2_30;
            case 31:
                return STAMP_TYPE.stamp_beauty2_31;
            case 32:
                return STAMP_TYPE.stamp_beauty2_32;
            case 33:
                return STAMP_TYPE.stamp_beauty2_33;
            case 34:
                return STAMP_TYPE.stamp_beauty2_34;
            case 35:
                return STAMP_TYPE.stamp_beauty2_35;
            case 36:
                return STAMP_TYPE.stamp_beauty2_36;
            case 37:
                return STAMP_TYPE.stamp_beauty2_37;
            case 38:
                return STAMP_TYPE.stamp_beauty2_38;
            case 39:
                return STAMP_TYPE.stamp_beauty2_39;
            case 40:
                return STAMP_TYPE.stamp_beauty2_40;
            case 41:
                return STAMP_TYPE.stamp_beauty2_41;
            case 42:
                return STAMP_TYPE.stamp_beauty2_42;
        }
        return STAMP_TYPE.stamp_beauty2_01;
    }

    /**
     * The constant's name becomes the file name: stamp_beauty2_12 loads
     * stamp/beauty2/stamp_beauty2_12.png through ImageUtils.
     */
    public static Bitmap getStamp(Context context, STAMP_TYPE type) {
        return ImageUtils.getBitmapFromAssets(context, assetsDirectory + type.name() + ".png");
    }
}
