/*
 * Supplies the manga stamp set. A 1-based id picks a stamp constant through getStampForId, and the
 * constant's name plus the fixed asset folder forms the PNG path that getStamp loads. A paid/free
 * table indexed by id minus one decides whether each stamp is paid. getAllButtonsMaster walks ids
 * 1 through the enum size, keeps or drops each id by the showPaid and showFree flags using isFree,
 * and builds a button per kept id through the inherited createButton and getButtonImage. All state
 * is static, so the id numbering, the table order and the enum constants must stay aligned.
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
 * Adds the manga numbering, paid table and asset folder on top of PackSuperClass, which provides
 * createButton, getButtonImage and the onButtonClick callback type used below.
 */
public class StampPackManga extends PackSuperClass {

    /** assets内のディレクトリ */
    private static String assetsDirectory = "stamp/manga/";

    /** 有料スタンプ判定 */
    private static PackUtil.PAID[] STAMP_PAID = {
            FREE, FREE, PAID, FREE, FREE, PAID, FREE, FREE, PAID, FREE, FREE, PAID, FREE, FREE, FREE, FREE,
            FREE, PAID, FREE, PAID, PAID, FREE, FREE, PAID, FREE, FREE, PAID, FREE, FREE, FREE, FREE, FREE,
            FREE, PAID, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE,
            FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE, FREE,
            FREE, FREE, FREE, FREE, FREE, FREE, PAID,
    };

    /** 有料か無料か */
    public static boolean isFree(final int id) {
        // Id 0 returns free before any table lookup, because reading STAMP_PAID[-1] would throw
        // ArrayIndexOutOfBoundsException.
        if (id == 0) return true;
        // Ids are 1-based while the table is 0-based: id 3 reads STAMP_PAID[2], which is PAID, so
        // it returns false, and id 1 reads index 0, FREE, so it returns true. A negative id, or
        // one beyond the table's last index plus one, throws ArrayIndexOutOfBoundsException.
        return STAMP_PAID[id - 1] == FREE;
    }

    /**
     * Builds the picker buttons in ascending id order. Since isFree(i) and !isFree(i) exclude each
     * other, an id is added at most once: with both show flags true every stamp gets a button, and
     * with both false the list comes back empty. The isUnpurchasedAndPaid flag handed to
     * createButton is true only for a paid stamp while isPurchased is false.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, final int language, boolean isPurchased, onButtonClick onButtonClick, boolean showPaid, boolean showFree, final int selectedId, boolean excludeBlendFrames) {
        List<LinearLayout> buttons = new ArrayList<>();
        // The upper bound is the enum's constant count (70 here), so a new constant also needs a
        // case in getStampForId and an entry in STAMP_PAID at index id minus one.
        for (int i = 1; i <= STAMP_TYPE.values().length; i ++) {
            // 未購入の有料素材か否か
            final boolean isUnpurchasedAndPaid =
                            (!isFree(i) && !isPurchased);
            // Example: id 6 reads STAMP_PAID[5], which is PAID, so it is added here when showPaid
            // is set, and it is marked unpurchased unless isPurchased is true.
            if (showPaid  && !isFree(i)) {
                buttons.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, isUnpurchasedAndPaid, onButtonClick, selectedId));
            }
            // The button image is resolved from the asset folder and the constant's name, so the
            // enum name must match the file name that getButtonImage looks for.
            if (showFree && isFree(i)) {
                buttons.add(createButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, isUnpurchasedAndPaid, onButtonClick, selectedId));
            }
        }
        return buttons;
    }

    /**
     * Maps a 1-based id to its constant by an explicit switch rather than by enum ordinal.
     */
    public static STAMP_TYPE getStampForId(int id) {
        switch (id) {
            case 1  : return STAMP_TYPE.stamp_manga_01 ;
            case 2  : return STAMP_TYPE.stamp_manga_02 ;
            case 3  : return STAMP_TYPE.stamp_manga_03 ;
            case 4  : return STAMP_TYPE.stamp_manga_04 ;
            case 5  : return STAMP_TYPE.stamp_manga_05 ;
            case 6  : return STAMP_TYPE.stamp_manga_06 ;
            case 7  : return STAMP_TYPE.stamp_manga_07 ;
            case 8  : return STAMP_TYPE.stamp_manga_08 ;
            case 9  : return STAMP_TYPE.stamp_manga_09 ;
            case 10 : return STAMP_TYPE.stamp_manga_10 ;
            case 11 : return STAMP_TYPE.stamp_manga_11 ;
            case 12 : return STAMP_TYPE.stamp_manga_12 ;
            case 13 : return STAMP_TYPE.stamp_manga_13 ;
            case 14 : return STAMP_TYPE.stamp_manga_14 ;
            case 15 : return STAMP_TYPE.stamp_manga_15 ;
            case 16 : return STAMP_TYPE.stamp_manga_16 ;
            case 17 : return STAMP_TYPE.stamp_manga_17 ;
            case 18 : return STAMP_TYPE.stamp_manga_18 ;
            case 19 : return STAMP_TYPE.stamp_manga_19 ;
            case 20 : return STAMP_TYPE.stamp_manga_20 ;
            case 21 : return STAMP_TYPE.stamp_manga_21 ;
            case 22 : return STAMP_TYPE.stamp_manga_22 ;
            case 23 : return STAMP_TYPE.stamp_manga_23 ;
            case 24 : return STAMP_TYPE.stamp_manga_24 ;
            case 25 : return STAMP_TYPE.stamp_manga_25 ;
            case 26 : return STAMP_TYPE.stamp_manga_26 ;
            case 27 : return STAMP_TYPE.stamp_manga_27 ;
            case 28 : return STAMP_TYPE.stamp_manga_28 ;
            case 29 : return STAMP_TYPE.stamp_manga_29 ;
            case 30 : return STAMP_TYPE.stamp_manga_30 ;
            case 31 : return STAMP_TYPE.stamp_manga_31 ;
            case 32 : return STAMP_TYPE.stamp_manga_32 ;
            case 33 : return STAMP_TYPE.stamp_manga_33 ;
            case 34 : return STAMP_TYPE.stamp_manga_34 ;
            case 35 : return STAMP_TYPE.stamp_manga_35 ;
            case 36 : return STAMP_TYPE.stamp_manga_36 ;
            case 37 : return STAMP_TYPE.stamp_manga_37 ;
            case 38 : return STAMP_TYPE.stamp_manga_38 ;
            case 39 : return STAMP_TYPE.stamp_manga_39 ;
            case 40 : return STAMP_TYPE.stamp_manga_40 ;
            case 41 : return STAMP_TYPE.stamp_manga_41 ;
            case 42 : return STAMP_TYPE.stamp_manga_42 ;
            case 43 : return STAMP_TYPE.stamp_manga_43 ;
            case 44 : return STAMP_TYPE.stamp_manga_44 ;
            case 45 : return STAMP_TYPE.stamp_manga_45 ;
            case 46 : return STAMP_TYPE.stamp_manga_46 ;
            case 47 : return STAMP_TYPE.stamp_manga_47 ;
            case 48 : return STAMP_TYPE.stamp_manga_48 ;
            case 49 : return STAMP_TYPE.stamp_manga_49 ;
            case 50 : return STAMP_TYPE.stamp_manga_50 ;
            case 51 : return STAMP_TYPE.stamp_manga_51 ;
            case 52 : return STAMP_TYPE.stamp_manga_52 ;
            case 53 : return STAMP_TYPE.stamp_manga_53 ;
            case 54 : return STAMP_TYPE.stamp_manga_54 ;
            case 55 : return STAMP_TYPE.stamp_manga_55 ;
            case 56 : return STAMP_TYPE.stamp_manga_56 ;
            case 57 : return STAMP_TYPE.stamp_manga_57 ;
            case 58 : return STAMP_TYPE.stamp_manga_58 ;
            case 59 : return STAMP_TYPE.stamp_manga_59 ;
            case 60 : return STAMP_TYPE.stamp_manga_60 ;
            case 61 : return STAMP_TYPE.stamp_manga_61 ;
            case 62 : return STAMP_TYPE.stamp_manga_62 ;
            case 63 : return STAMP_TYPE.stamp_manga_63 ;
            case 64 : return STAMP_TYPE.stamp_manga_64 ;
            case 65 : return STAMP_TYPE.stamp_manga_65 ;
            case 66 : return STAMP_TYPE.stamp_manga_66 ;
            case 67 : return STAMP_TYPE.stamp_manga_67 ;
            case 68 : return STAMP_TYPE.stamp_manga_68 ;
            case 69 : return STAMP_TYPE.stamp_manga_69 ;
            case 70 : return STAMP_TYPE.stamp_manga_70 ;
            // Any id outside 1..70, including 0 and negatives, falls back to stamp_manga_01
            // instead of failing.
            default : return STAMP_TYPE.stamp_manga_01 ;
        }
    }

    /** stamp */
    public enum STAMP_TYPE {
        /**
         * The constant count sets the loop bound in getAllButtonsMaster, and each name is used
         * verbatim as the asset file name stem, so renaming a constant breaks both its button
         * image and its full image lookup.
         */
        stamp_manga_01 ,
        stamp_manga_02 ,
        stamp_manga_03 ,
        stamp_manga_04 ,
        stamp_manga_05 ,
        stamp_manga_06 ,
        stamp_manga_07 ,
        stamp_manga_08 ,
        stamp_manga_09 ,
        stamp_manga_10 ,
        stamp_manga_11 ,
        stamp_manga_12 ,
        stamp_manga_13 ,
        stamp_manga_14 ,
        stamp_manga_15 ,
        stamp_manga_16 ,
        stamp_manga_17 ,
        stamp_manga_18 ,
        stamp_manga_19 ,
        stamp_manga_20 ,
        stamp_manga_21 ,
        stamp_manga_22 ,
        stamp_manga_23 ,
        stamp_manga_24 ,
        stamp_manga_25 ,
        stamp_manga_26 ,
        stamp_manga_27 ,
        stamp_manga_28 ,
        stamp_manga_29 ,
        stamp_manga_30 ,
        stamp_manga_31 ,
        stamp_manga_32 ,
        stamp_manga_33 ,
        stamp_manga_34 ,
        stamp_manga_35 ,
        stamp_manga_36 ,
        stamp_manga_37 ,
        stamp_manga_38 ,
        stamp_manga_39 ,
        stamp_manga_40 ,
        stamp_manga_41 ,
        stamp_manga_42 ,
        stamp_manga_43 ,
        stamp_manga_44 ,
        stamp_manga_45 ,
        stamp_manga_46 ,
        stamp_manga_47 ,
        stamp_manga_48 ,
        stamp_manga_49 ,
        stamp_manga_50 ,
        stamp_manga_51 ,
        stamp_manga_52 ,
        stamp_manga_53 ,
        stamp_manga_54 ,
        stamp_manga_55 ,
        stamp_manga_56 ,
        stamp_manga_57 ,
        stamp_manga_58 ,
        stamp_manga_59 ,
        stamp_manga_60 ,
        stamp_manga_61 ,
        stamp_manga_62 ,
        stamp_manga_63 ,
        stamp_manga_64 ,
        stamp_manga_65 ,
        stamp_manga_66 ,
        stamp_manga_67 ,
        stamp_manga_68 ,
        stamp_manga_69 ,
        stamp_manga_70 ;
    }


    /**
     * Loads the full stamp image from assets by joining folder, constant name and extension; for
     * stamp_manga_05 the path is stamp/manga/stamp_manga_05.png. The result for a missing file is
     * whatever ImageUtils.getBitmapFromAssets returns.
     */
    public static Bitmap getStamp(Context context, STAMP_TYPE stampType) {
        return ImageUtils.getBitmapFromAssets(context, assetsDirectory +
                stampType.name() + ".png");
    }

}
