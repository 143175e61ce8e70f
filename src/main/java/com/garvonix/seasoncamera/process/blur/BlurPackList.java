/*
 * Ties the four blur packs together for the picker UI. Pack ids 1..4 map to `BLURPACK` constants
 * and back. The pack-level buttons are built from the enum order. For a chosen pack, the matching
 * pack class is constructed and asked for all, free-only or paid-only effect buttons. The three
 * public wrappers differ only in the free/paid flags they pass to one shared master method.
 */
package com.garvonix.seasoncamera.process.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.PackListSuperClass;
import com.garvonix.seasoncamera.process.PackSuperClass;

import java.util.ArrayList;
import java.util.List;

public class BlurPackList extends PackListSuperClass {
    private static String assetsDirectory="blur/";


    /**
     * Converts a pack id to its pack, falling back to BASIC for any id outside 1..4.
     */
    public static BLURPACK getBlurForId(int id){
        switch (id) {
            case 1:
                return BLURPACK.BASIC;
            case 2:
                return BLURPACK.PIXEL;
            case 3:
                return BLURPACK.MOVE;
            case 4:
                return BLURPACK.FACE;
        }
        return BLURPACK.BASIC;
    }

    /**
     * Inverse of `getBlurForId`. For example, MOVE gives 3, and 3 maps back to MOVE.
     */
    public static int getIdToBlur(BLURPACK blurpack){
        switch (blurpack) {
            case BASIC:
                return 1;
            case PIXEL:
                return 2;
            case MOVE:
                return 3;
            case FACE:
                return 4;
        }
        return 1;
    }

    /**
     * Builds the effect buttons for one pack. A fresh instance of the pack class is created on
     * each call, and the empty list is replaced by the pack's own list.
     */
    private List<LinearLayout> getAllButtonsForPackMaster(Context context, BLURPACK blurpack, int language, boolean payment, PackSuperClass.onButtonClick onButtonClickListener, boolean free, boolean paid, BLURPACK selectedPack, int selectedId) {
        List<LinearLayout> all_button=new ArrayList<>();
        switch (blurpack) {
            case BASIC:
                // Only the pack equal to `selectedPack` passes `true` here, so the selected id is
                // handed to `getIdForSelected` together with whether this pack is the selected
                // one.
                boolean isSelectedBASIC=selectedPack==BLURPACK.BASIC?true:false;
                // Both flags set, or neither set, gives every button. Only `free` gives free
                // buttons, and only `paid` gives paid buttons.
                if((free&&paid)||(!free&&!paid)){
                    all_button=new BlurPackBasic().getAllButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedBASIC,selectedId),false);
                }else if(free){
                    all_button=new BlurPackBasic().getAllFreeButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedBASIC,selectedId),false);
                }else{
                    all_button=new BlurPackBasic().getAllPaidButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedBASIC,selectedId),false);
                }
                break;
            case PIXEL:
                boolean isSelectedPIXEL=selectedPack==BLURPACK.PIXEL?true:false;
                if((free&&paid)||(!free&&!paid)){
                    all_button=new BlurPackPixel().getAllButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedPIXEL,selectedId),false);
                }else if(free){
                    all_button=new BlurPackPixel().getAllFreeButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedPIXEL,selectedId),false);
                }else{
                    all_button=new BlurPackPixel().getAllPaidButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedPIXEL,selectedId),false);
                }
                break;
            case MOVE:
                boolean isSelectedMOVE=selectedPack==BLURPACK.MOVE?true:false;
                if((free&&paid)||(!free&&!paid)){
                    all_button=new BlurPackMove().getAllButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedMOVE,selectedId),false);
                }else if(free){
                    all_button=new BlurPackMove().getAllFreeButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedMOVE,selectedId),false);
                }else{
                    all_button=new BlurPackMove().getAllPaidButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedMOVE,selectedId),false);
                }
                break;
            case FACE:
                boolean isSelectedFACE=selectedPack==BLURPACK.FACE?true:false;
                if((free&&paid)||(!free&&!paid)){
                    all_button=new BlurPackFace().getAllButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedFACE,selectedId),false);
                }else if(free){
                    all_button=new BlurPackFace().getAllFreeButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedFACE,selectedId),false);
                }else{
                    all_button=new BlurPackFace().getAllPaidButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedFACE,selectedId),false);
                }
                break;
            // Mirrors the BASIC case and compares `selectedPack` against BASIC.
            default:
                boolean isSelectedDEFAULT=selectedPack==BLURPACK.BASIC?true:false;
                if((free&&paid)||(!free&&!paid)){
                    all_button=new BlurPackBasic().getAllButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedDEFAULT,selectedId),false);
                }else if(free){
                    all_button=new BlurPackBasic().getAllFreeButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedDEFAULT,selectedId),false);
                }else{
                    all_button=new BlurPackBasic().getAllPaidButtons(context,language,payment, onButtonClickListener,getIdForSelected(isSelectedDEFAULT,selectedId),false);
                }
                break;
        }
        return all_button;
    }

    /**
     * 產生之前所有的 Button
     * @param context
     * @param blurpack
     * @param language
     * @param purchaseSuccess
     * @param onButtonClickListener
     * @return
     */
    public List<LinearLayout> getAllButtonsForPack(Context context, BLURPACK blurpack, int language, boolean purchaseSuccess, BLURPACK selectedType, int selectedTypeId, PackSuperClass.onButtonClick onButtonClickListener) {
        // Passes `free` and `paid` both true, so every button of the pack is returned.
        return getAllButtonsForPackMaster(context, blurpack, language, purchaseSuccess, onButtonClickListener,true, true, selectedType, selectedTypeId);
    }

    /**
     * 产生 Free Button
     * @param context
     * @param blurpack
     * @param language
     * @param purchaseSuccess
     * @param onButtonClickListener
     * @return
     */
    public List<LinearLayout> getFreeButtonsForPack(Context context, BLURPACK blurpack, int language, boolean purchaseSuccess, BLURPACK selectedType, int selectedTypeId, PackSuperClass.onButtonClick onButtonClickListener) {
        // Passes `free` true and `paid` false, which selects the pack's free-button list.
        return getAllButtonsForPackMaster(context, blurpack, language, purchaseSuccess, onButtonClickListener,true, false, selectedType, selectedTypeId);
    }

    /**
     * 产生 Paid Button
     * @param context
     * @param blurpack
     * @param language
     * @param purchaseSuccess
     * @param onButtonClickListener
     * @return
     */
    public List<LinearLayout> getPaidButtonsForPack(Context context, BLURPACK blurpack, int language, boolean purchaseSuccess, BLURPACK selectedType, int selectedTypeId, PackSuperClass.onButtonClick onButtonClickListener) {
        // Passes `free` false and `paid` true, which selects the pack's paid-button list.
        return getAllButtonsForPackMaster(context, blurpack, language, purchaseSuccess, onButtonClickListener, false, true, selectedType, selectedTypeId);
    }
    /**
     * Builds one title button per pack, in id order 1..4, with `selectedId` passed to
     * `createTitleButton` for every button.
     */
    public List<LinearLayout> getAllPacksButtons(Context context, int language, PackSuperClass.onButtonClick onButtonClickListener, int selectedId){
        List<LinearLayout> allPacks=new ArrayList<>();
        for(int i=1;i<=BLURPACK.values().length;i++){
            // Pack title buttons are never locked, whatever the purchase state.
            boolean isLocked=false;
            // The icon asset under `blur/` is named after the enum constant, e.g. `FACE` for id 4.
            String iconName=getBlurForId(i).name();
            Bitmap bitmap=getButtonImage(context,assetsDirectory,iconName,language);
            LinearLayout linearLayout=PackSuperClass.createTitleButton(context,bitmap,i,isLocked,onButtonClickListener,selectedId);
            allPacks.add(linearLayout);
        }
        return allPacks;
    }

    /**
     * The constant order matches ids 1..4 in `getBlurForId` and `getIdToBlur`, and sets the order
     * of `getAllPacksButtons`.
     */
    public enum BLURPACK {
        BASIC,
        PIXEL,
        MOVE,
        FACE
    }
}
