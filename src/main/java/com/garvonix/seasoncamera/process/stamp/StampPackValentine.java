/*
 * Catalogs the valentine stamps: ids 1 to 47 map by position to STAMP_TYPE constants, STAMP_PAID
 * marks each id free or paid, and a constant's name gives its image file under stamp/valentine/.
 * getAllButtonsMaster goes through every id, filters and locks it with isFree, and names its
 * button image with getStampForId. getStamp loads the full image once a constant is chosen. The
 * switch cases, the enum order and the STAMP_PAID order must all move together when stamps are
 * added or reordered.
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

public class StampPackValentine extends PackSuperClass{

    /**
     * Prefix joined directly with constant names for button images and stamp bitmaps, so it needs
     * its trailing slash.
     */
    private static String assetsDirectory = "stamp/valentine/";

    /**
     * Returns picker buttons for ids 1 through the enum size, keeping only those the showPaid and
     * showFree flags allow; each button is created with its id and the current selectedId.
     */
    @Override protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean unlocked, onButtonClick onClick, boolean showPaid, boolean showFree, int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> result = new ArrayList<>();
        //0 is no stamp
        for(int i = 1; i <= StampPackValentine.STAMP_TYPE.values().length; i++){
            // Locked means paid and not unlocked: id 4 is PAID, so it shows locked unless unlocked
            // is true, while id 1 is FREE and never locked.
            boolean locked =  isFree(i) || unlocked ? false : true;
            // An id is either paid or free, so at most one branch adds it; passing both flags
            // false returns an empty list.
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
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID,

            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE,
            PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.PAID,

            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,
            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,

            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
            PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,

            PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID,
            PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.FREE, PackUtil.PAID.PAID, PackUtil.PAID.FREE,

        };

    /**
     * Id 0 is treated as free without touching the array, and id n reads STAMP_PAID[n - 1]; for
     * example, id 10 reads index 9, which is PAID.
     */
    public static boolean isFree(int stampId) {
        // Evaluation order matters: the id 0 check short-circuits before STAMP_PAID[-1] could be
        // read, though negative ids still throw ArrayIndexOutOfBoundsException.
        return stampId == 0 || STAMP_PAID[stampId - 1] == PackUtil.PAID.FREE;
    }

    /**
     * Resolves an id to its constant by explicit cases; id n gives the constant whose ordinal is n
     * - 1.
     */
    public static STAMP_TYPE getStampForId (int id) {
        switch (id) {
            case 1 : return STAMP_TYPE.stamp_valentine_01;
            case 2 : return STAMP_TYPE.stamp_valentine_02;
            case 3 : return STAMP_TYPE.stamp_valentine_03;
            case 4 : return STAMP_TYPE.stamp_valentine_04;
            case 5 : return STAMP_TYPE.stamp_valentine_05;
            case 6 : return STAMP_TYPE.stamp_valentine_06;
            case 7 : return STAMP_TYPE.stamp_valentine_07;
            case 8 : return STAMP_TYPE.stamp_valentine_08;
            case 9 : return STAMP_TYPE.stamp_valentine_09;
            case 10 : return STAMP_TYPE.stamp_valentine_10;

            case 11 : return STAMP_TYPE.stamp_valentine_11;
            case 12 : return STAMP_TYPE.stamp_valentine_12;
            case 13 : return STAMP_TYPE.stamp_valentine_13;
            case 14 : return STAMP_TYPE.stamp_valentine_14;
            case 15 : return STAMP_TYPE.stamp_valentine_15;
            case 16 : return STAMP_TYPE.stamp_valentine_16;
            case 17 : return STAMP_TYPE.stamp_valentine_17;
            case 18 : return STAMP_TYPE.stamp_valentine_18;
            case 19 : return STAMP_TYPE.stamp_valentine_19;
            case 20 : return STAMP_TYPE.stamp_valentine_20;

            case 21 : return STAMP_TYPE.stamp_valentine_21;
            case 22 : return STAMP_TYPE.stamp_valentine_22;
            case 23 : return STAMP_TYPE.stamp_valentine_23;
            case 24 : return STAMP_TYPE.stamp_valentine_24;
            case 25 : return STAMP_TYPE.stamp_valentine_25;
            case 26 : return STAMP_TYPE.stamp_valentine_26;
            case 27 : return STAMP_TYPE.stamp_valentine_27;
            case 28 : return STAMP_TYPE.stamp_valentine_28;
            case 29 : return STAMP_TYPE.stamp_valentine_29;
            case 30 : return STAMP_TYPE.stamp_valentine_30;

            case 31 : return STAMP_TYPE.stamp_valentine_31;
            case 32 : return STAMP_TYPE.stamp_valentine_32;
            case 33 : return STAMP_TYPE.stamp_valentine_33;
            case 34 : return STAMP_TYPE.stamp_valentine_34;
            case 35 : return STAMP_TYPE.stamp_valentine_35;
            case 36 : return STAMP_TYPE.stamp_valentine_36;
            case 37 : return STAMP_TYPE.stamp_valentine_37;
            case 38 : return STAMP_TYPE.stamp_valentine_38;
            case 39 : return STAMP_TYPE.stamp_valentine_39;
            case 40 : return STAMP_TYPE.stamp_valentine_40;

            case 41 : return STAMP_TYPE.stamp_valentine_41;
            case 42 : return STAMP_TYPE.stamp_valentine_42;
            case 43 : return STAMP_TYPE.stamp_valentine_43;
            case 44 : return STAMP_TYPE.stamp_valentine_44;
            case 45 : return STAMP_TYPE.stamp_valentine_45;
            case 46 : return STAMP_TYPE.stamp_valentine_46;
            case 47 : return STAMP_TYPE.stamp_valentine_47;

            // Ids 0, negatives and anything above 47 all fall back to stamp_valentine_01 rather
            // than failing, so this method cannot be used to detect the no-stamp id.
            default : return STAMP_TYPE.stamp_valentine_01;
        }
    }

    public static Bitmap getStamp (Context context, STAMP_TYPE key) {
        // For stamp_valentine_12 this loads stamp/valentine/stamp_valentine_12.png, so each
        // constant's name must match an asset file exactly.
        return ImageUtils.getBitmapFromAssets(context, assetsDirectory + key.name() + ".png");
    }

    /**
     * The order of the constants defines the ids used by the picker loop and by STAMP_PAID, so
     * inserting one in the middle shifts every later id.
     */
    public enum STAMP_TYPE {
        stamp_valentine_01,stamp_valentine_02,stamp_valentine_03,stamp_valentine_04,stamp_valentine_05,stamp_valentine_06,
        stamp_valentine_07,stamp_valentine_08,stamp_valentine_09,stamp_valentine_10,stamp_valentine_11,
        stamp_valentine_12,stamp_valentine_13,stamp_valentine_14,stamp_valentine_15,stamp_valentine_16,
        stamp_valentine_17,stamp_valentine_18,stamp_valentine_19,stamp_valentine_20,stamp_valentine_21,
        stamp_valentine_22,stamp_valentine_23,stamp_valentine_24,stamp_valentine_25,stamp_valentine_26,
        stamp_valentine_27,stamp_valentine_28,stamp_valentine_29,stamp_valentine_30,stamp_valentine_31,
        stamp_valentine_32,stamp_valentine_33,stamp_valentine_34,stamp_valentine_35,stamp_valentine_36,
        stamp_valentine_37,stamp_valentine_38,stamp_valentine_39,stamp_valentine_40,stamp_valentine_41,
        stamp_valentine_42,stamp_valentine_43,stamp_valentine_44,stamp_valentine_45,stamp_valentine_46,stamp_valentine_47,
    }
}
