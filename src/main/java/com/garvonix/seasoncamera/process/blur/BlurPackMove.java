/*
 * Offers thirteen motion-style blur effects plus a "none" entry: it builds one picker button per
 * effect and applies the effect chosen by its numeric id. Ids start at 1, and 0 stands for the
 * unblurred entry. isFree and getBlurForId both map an id to a position, and getAllButtonsMaster
 * uses them to filter buttons by paid status and to name each button's image after the enum
 * constant. setBlur turns an enum value into either a radial blur around a fixed point of the
 * image or a directional blur built by setMotionBlur, which stacks faint shifted copies of the
 * source.
 */
package com.garvonix.seasoncamera.process.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.process.util.RadialBlurUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public  class BlurPackMove extends PackSuperClass {


    /**
     * Folder for button images; each file name is a BLUR_TYPE constant name, or blur_move_00 for
     * the none button.
     */
    private static String assetsDirectory = "blur/move/";
    private static String assetsTextureDirectory = "blur/textures/";

    /**
     * Paid status per effect, indexed by id minus 1, so entry k describes id k+1;
     * getAllButtonsMaster only asks isFree about ids up to the number of BLUR_TYPE constants.
     */
    private static PackUtil.PAID[] BLUR_PAID = new PackUtil.PAID[]{
            PackUtil.PAID.FREE,      // blur_move_01
            PackUtil.PAID.FREE,      // blur_move_02
            PackUtil.PAID.FREE,      // blur_move_03
            PackUtil.PAID.PAID,      // blur_move_04
            PackUtil.PAID.FREE,      // blur_move_05
            PackUtil.PAID.FREE,      // blur_move_06
            PackUtil.PAID.FREE,      // blur_move_07
            PackUtil.PAID.PAID,      // blur_move_08
            PackUtil.PAID.FREE,      // blur_move_09
            PackUtil.PAID.FREE,      // blur_move_10
            PackUtil.PAID.FREE,      // blur_move_11
            PackUtil.PAID.FREE,      // blur_move_12
            PackUtil.PAID.PAID,      // blur_move_13
            PackUtil.PAID.FREE,
            PackUtil.PAID.PAID
    };

    /**
     * Id 0 is the none entry and is always free; other ids index BLUR_PAID at id-1, so a negative
     * id or one past the array's end throws ArrayIndexOutOfBoundsException. Example: id 4 reads
     * BLUR_PAID[3], which is PAID, so it returns false.
     */
    public static boolean isFree(int id) {
        if(id == 0) return true;
        PackUtil.PAID paid =  BLUR_PAID[id-1];
        return paid == PackUtil.PAID.FREE;
    }

    /**
     * Declaration order matters: getBlurForId maps id n to the nth constant, and the button loop
     * takes its last id from the number of constants.
     */
    public enum BLUR_TYPE {
        blur_move_01,
        blur_move_02,
        blur_move_03,
        blur_move_04,
        blur_move_05,
        blur_move_06,
        blur_move_07,
        blur_move_08,
        blur_move_09,
        blur_move_10,
        blur_move_11,
        blur_move_12,
        blur_move_13
    }

    /**
     * Direction for setMotionBlur: LR shifts along x only, TB along y only, TL along both axes
     * with the same sign, BL along both with opposite signs.
     */
    private enum DIRECTION_TYPE{
        LR,
        TB,
        TL,
        BL
    }

    /**
     * Returns the none button first, then one button per effect id that passes the filter. An
     * effect is added when it is paid and premiumItems is set, or free and freeItems is set; &&
     * binds tighter than ||, so the test reads as those two pairs. If both flags are false, only
     * the none button comes back. isFromPackToBuy marks paid effects as purchasable unless
     * getFreeImages is true, and selectedId goes to every button so createButton can mark the
     * current choice.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean getFreeImages, PackSuperClass.onButtonClick onButtonClick, boolean premiumItems, boolean freeItems, int selectedId, boolean excludeBlendFrames) {

        List<LinearLayout> allButtons = new ArrayList<>();

        allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, "blur_move_00", language), 0, false, onButtonClick, selectedId));

        for (int id = 1; id <= BLUR_TYPE.values().length; id++) {

            boolean isFromPackToBuy = !isFree(id) && !getFreeImages;

            if((premiumItems && !isFree(id)) || freeItems && isFree(id)) allButtons.add(createButton(context, getButtonImage(context, assetsDirectory, getBlurForId(id).name(), language), id, isFromPackToBuy, onButtonClick, selectedId));

        }


        return allButtons;
    }


    /**
     * Maps 1 to 13 onto the constants in order; any other id, including 0, falls back to
     * blur_move_01.
     */
    public static BLUR_TYPE getBlurForId(int id){
        switch (id) {
            case 1:
                return BLUR_TYPE.blur_move_01;
            case 2:
                return BLUR_TYPE.blur_move_02;
            case 3:
                return BLUR_TYPE.blur_move_03;
            case 4:
                return BLUR_TYPE.blur_move_04;
            case 5:
                return BLUR_TYPE.blur_move_05;
            case 6:
                return BLUR_TYPE.blur_move_06;
            case 7:
                return BLUR_TYPE.blur_move_07;
            case 8:
                return BLUR_TYPE.blur_move_08;
            case 9:
                return BLUR_TYPE.blur_move_09;
            case 10:
                return BLUR_TYPE.blur_move_10;
            case 11:
                return BLUR_TYPE.blur_move_11;
            case 12:
                return BLUR_TYPE.blur_move_12;
            case 13:
                return BLUR_TYPE.blur_move_13;
            default:
                return BLUR_TYPE.blur_move_01;
        }
    }

    /**
     * Effects 01 to 05 call a radial blur with strength 0.02 centred on the image centre, the
     * left-edge midpoint, the right-edge midpoint, the top-edge midpoint and the bottom-edge
     * midpoint in turn; for a 1000-wide image the centre x is 500. Effects 06 to 09 use
     * setMotionBlur with 12 passes and 10 to 13 with 15, each group in the four directions. Any
     * other value, including null, returns the input bitmap itself.
     */
    public static Bitmap setBlur(Context context, BLUR_TYPE blur, Bitmap imageBitmap, Bitmap thumbnail, ImageUtils.ASPECT_RATIO aspectRatio, ImageUtils.TRIM trim) {

        if(blur == BLUR_TYPE.blur_move_01){
            return RadialBlurUtil.doRadialBlur(imageBitmap, imageBitmap.getWidth()/2, imageBitmap.getHeight()/2, 0.02F);
        }else if(blur == BLUR_TYPE.blur_move_02){
            return RadialBlurUtil.doRadialBlur(imageBitmap, 0, imageBitmap.getHeight()/2, 0.02F);
        }else if(blur == BLUR_TYPE.blur_move_03){
            return RadialBlurUtil.doRadialBlur(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight()/2, 0.02F);
        }else if(blur == BLUR_TYPE.blur_move_04){
            return RadialBlurUtil.doRadialBlur(imageBitmap, imageBitmap.getWidth()/2, 0, 0.02F);
        }else if(blur == BLUR_TYPE.blur_move_05){
            return RadialBlurUtil.doRadialBlur(imageBitmap, imageBitmap.getWidth()/2, imageBitmap.getHeight(), 0.02F);

        }else if(blur == BLUR_TYPE.blur_move_06){
            return setMotionBlur(context, imageBitmap, 12, 1.3F,DIRECTION_TYPE.LR);
        }else if(blur == BLUR_TYPE.blur_move_07){
            return setMotionBlur(context, imageBitmap, 12, 1.3F,DIRECTION_TYPE.TB);
        }else if(blur == BLUR_TYPE.blur_move_08){
            return setMotionBlur(context, imageBitmap, 12, 1.3F,DIRECTION_TYPE.TL);
        }else if(blur == BLUR_TYPE.blur_move_09){
            return setMotionBlur(context, imageBitmap, 12, 1.3F,DIRECTION_TYPE.BL);

        }else if(blur == BLUR_TYPE.blur_move_10){
            return setMotionBlur(context, imageBitmap, 15, 1.3F,DIRECTION_TYPE.LR);
        }else if(blur == BLUR_TYPE.blur_move_11){
            return setMotionBlur(context, imageBitmap, 15, 1.3F,DIRECTION_TYPE.TB);
        }else if(blur == BLUR_TYPE.blur_move_12){
            return setMotionBlur(context, imageBitmap, 15, 1.3F,DIRECTION_TYPE.TL);
        }else if(blur == BLUR_TYPE.blur_move_13){
            return setMotionBlur(context, imageBitmap, 15, 1.3F,DIRECTION_TYPE.BL);

        }
        return imageBitmap;
    }


    /**
     * Draws count-1 copies of the source onto a mutable copy, each at alpha 25 of 255, so every
     * copy adds a faint ghost. Shifts grow with i and alternate sides. Example for count 12,
     * offset 1.3 and LR: i=1 draws at +1, i=2 at -2 (2.6 truncated), i=3 at +3 (3.9 truncated), up
     * to i=11 at +14, spreading ghosts about 14 pixels each way. A count of 1 or less draws
     * nothing and returns a plain copy.
     */
    public static Bitmap setMotionBlur(Context context, Bitmap bmp, int count, float offset, DIRECTION_TYPE direct) {
        // These starting values are overwritten in every loop pass before they are used.
        int dx = -1;
        int dy = -1;
        // copy the original bitmap...
        Bitmap result = bmp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas(result);
        // a paint instance with bit of alpha
        Paint alphaPaint = new Paint();
        alphaPaint.setAlpha(25);
        // Starting at 1 means even the first ghost is shifted; a pass at i=0 would add an
        // unshifted copy.
        for (int i = 1; i < count; i++) {
            switch (direct) {
                case LR:
                    dx = (int)(offset * i);
                    dy = 0;
                    break;
                case TB:
                    dx = 0;
                    dy = (int)(offset * i);
                    break;
                case TL:
                    dx = (int)(offset * i);
                    // dy uses a fixed 1.3f instead of offset, so it equals dx only while offset is
                    // 1.3, as in every call from setBlur.
                    dy = (int)(1.3f * i);
                    break;
                case BL:
                    dy = (int)(offset * i);
                    // The opposite diagonal. For i = 2, dy is 2 and dx is -2.
                    dx = -dy;
                    break;
                default:
                    dx = 0;
                    dy = 0;
            }
            // even index shifts the copy by the negated offset, odd index by the offset itself
            // add bitmap copy into holded bitmap...
            if(i%2 == 0){
                // Each ghost is drawn from bmp, not from result, so earlier passes are never
                // smeared again by later ones.
                c.drawBitmap(bmp, -dx, -dy, alphaPaint);
            }else {
                c.drawBitmap(bmp, dx, dy, alphaPaint);
            }
        }
        return result;
    }
}
