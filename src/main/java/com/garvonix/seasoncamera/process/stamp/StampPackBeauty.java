/*
 * Lists 26 beauty stamps, records which are free, builds picker buttons for them and loads a
 * stamp's bitmap from assets. Ids are 1-based: id n maps to the nth enum constant and to
 * STAMP_PAID[n-1], while id 0 counts as free and maps to the first stamp. getAllButtonsMaster
 * walks ids 1 to 26. It locks an id unless it is free or everything is purchased, then adds its
 * button when its kind, paid or free, was requested. Button images and stamp bitmaps are both
 * found under stamp/beauty/ by the enum constant's name.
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

public class StampPackBeauty extends PackSuperClass {

    /**
     * Declaration order sets the ids: the first constant is id 1, so a constant's id is its
     * ordinal plus one.
     */
    public enum STAMP_TYPE {
        stamp_beauty_01, stamp_beauty_02, stamp_beauty_03, stamp_beauty_04, stamp_beauty_05,
        stamp_beauty_06, stamp_beauty_07, stamp_beauty_08, stamp_beauty_09, stamp_beauty_10,
        stamp_beauty_11, stamp_beauty_12, stamp_beauty_13, stamp_beauty_14, stamp_beauty_15,
        stamp_beauty_16, stamp_beauty_17, stamp_beauty_18, stamp_beauty_19, stamp_beauty_20,
        stamp_beauty_21, stamp_beauty_22, stamp_beauty_23, stamp_beauty_24, stamp_beauty_25,
        stamp_beauty_26
    }

    /**
     * Read by id minus one, so entry 0 belongs to stamp_beauty_01.
     */
    private static PackUtil.PAID[] STAMP_PAID = {
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE
    };

    private static String assetsDirectory = "stamp/beauty/";

    /**
     * For example, isFree(3) reads STAMP_PAID[2], which is PAID, so it returns false; isFree(0)
     * returns true without reading the array. Negative ids or ids past the array length throw.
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

        // Runs from 1 up to the enum size inclusive, matching the 1-based ids.
        for (int i = 1; i <= STAMP_TYPE.values().length; i++) {

            // A paid stamp stays locked unless allPurchased is true; a free one is never locked.
            boolean locked = true;
            if (isFree(i) || allPurchased) {
                locked = false;
            }

            // The paid and free tests exclude each other, so with showPaid and showFree both true
            // every id gets exactly one button. With only showFree, id 3 is skipped.
            if (showPaid && !isFree(i)) {
                LinearLayout button = createButton(context,
                        getButtonImage(context, assetsDirectory, getStampForId(i).name(), language),
                        i, locked, onButtonClick, selectedId);
                buttons.add(button);
            }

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
     * Any id without a case, such as 27 or -1, falls through to stamp_beauty_01, as id 0 does.
     */
    public static STAMP_TYPE getStampForId(int id) {
        switch (id) {
            case 0:
                return STAMP_TYPE.stamp_beauty_01;
            case 1:
                return STAMP_TYPE.stamp_beauty_01;
            case 2:
                return STAMP_TYPE.stamp_beauty_02;
            case 3:
                return STAMP_TYPE.stamp_beauty_03;
            case 4:
                return STAMP_TYPE.stamp_beauty_04;
            case 5:
                return STAMP_TYPE.stamp_beauty_05;
            case 6:
                return STAMP_TYPE.stamp_beauty_06;
            case 7:
                return STAMP_TYPE.stamp_beauty_07;
            case 8:
                return STAMP_TYPE.stamp_beauty_08;
            case 9:
                return STAMP_TYPE.stamp_beauty_09;
            case 10:
                return STAMP_TYPE.stamp_beauty_10;
            case 11:
                return STAMP_TYPE.stamp_beauty_11;
            case 12:
                return STAMP_TYPE.stamp_beauty_12;
            case 13:
                return STAMP_TYPE.stamp_beauty_13;
            case 14:
                return STAMP_TYPE.stamp_beauty_14;
            case 15:
                return STAMP_TYPE.stamp_beauty_15;
            case 16:
                return STAMP_TYPE.stamp_beauty_16;
            case 17:
                return STAMP_TYPE.stamp_beauty_17;
            case 18:
                return STAMP_TYPE.stamp_beauty_18;
            case 19:
                return STAMP_TYPE.stamp_beauty_19;
            case 20:
                return STAMP_TYPE.stamp_beauty_20;
            case 21:
                return STAMP_TYPE.stamp_beauty_21;
            case 22:
                return STAMP_TYPE.stamp_beauty_22;
            case 23:
                return STAMP_TYPE.stamp_beauty_23;
            case 24:
                return STAMP_TYPE.stamp_beauty_24;
            case 25:
                return STAMP_TYPE.stamp_beauty_25;
            case 26:
                return STAMP_TYPE.stamp_beauty_26;
        }
        return STAMP_TYPE.stamp_beauty_01;
    }

    /**
     * The asset path is the directory plus the constant name plus .png, so stamp_beauty_05 loads
     * stamp/beauty/stamp_beauty_05.png.
     */
    public static Bitmap getStamp(Context context, STAMP_TYPE type) {
        return ImageUtils.getBitmapFromAssets(context, assetsDirectory + type.name() + ".png");
    }
}
