/*
 * Groups the five seasonal effect packs and builds their button rows. getAllPacksButtons makes one
 * title button per pack, using ids 1 to 5. getEffectForId and getIdToEffect are inverse mappings
 * over those ids. The three public per-pack methods call getAllButtonsForPackMaster with different
 * free and paid flags. That method creates a fresh instance of the chosen pack and forwards to its
 * getAllButtons, getAllFreeButtons or getAllPaidButtons, telling getIdForSelected whether this
 * pack is the selected one.
 */
package com.garvonix.seasoncamera.process.effect;

import android.content.Context;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.PackListSuperClass;
import com.garvonix.seasoncamera.process.PackSuperClass;

import java.util.ArrayList;
import java.util.List;

public class EffectPackList extends PackListSuperClass {

    /**
     * Declaration order matches ids 1 to 5 in getEffectForId and getIdToEffect, and each name() is
     * used as that pack's title image name.
     */
    public static  enum EFFECTPACK {
        WINTER,
        SPRING,
        SUMMER,
        AUTUMN,
        VALENTINE
    }

    /**
     * Folder holding the title images, one per pack name.
     */
    private static String assetsDirectory = "effect/";

    /**
     * Both flags true or both false gives all buttons. Only free gives the free buttons, and
     * only paid gives the paid ones. Each call builds a new pack instance.
     */
    private List<LinearLayout> getAllButtonsForPackMaster(Context context, EFFECTPACK pack, int language, boolean isPurchased, PackSuperClass.onButtonClick onClick, boolean free, boolean paid, EFFECTPACK selectedPack, int selectedId) {
        // In each branch, the boolean given to getIdForSelected is true only when selectedPack is
        // the pack being built.
        switch (pack) {
            case WINTER:
                if((free && paid) || (!free && !paid)) {
                    return new EffectPackWinter().getAllButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.WINTER, selectedId), false);
                } else if(free) {
                    return new EffectPackWinter().getAllFreeButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.WINTER, selectedId), false);
                } else {
                    return new EffectPackWinter().getAllPaidButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.WINTER, selectedId), false);
                }
            case SPRING:
                if((free && paid) || (!free && !paid)) {
                    return new EffectPackSpring().getAllButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.SPRING, selectedId), false);
                } else if(free) {
                    return new EffectPackSpring().getAllFreeButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.SPRING, selectedId), false);
                } else {
                    return new EffectPackSpring().getAllPaidButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.SPRING, selectedId), false);
                }
            case SUMMER:
                if((free && paid) || (!free && !paid)) {
                    return new EffectPackSummer().getAllButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.SUMMER, selectedId), false);
                } else if(free) {
                    return new EffectPackSummer().getAllFreeButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.SUMMER, selectedId), false);
                } else {
                    return new EffectPackSummer().getAllPaidButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.SUMMER, selectedId), false);
                }
            case AUTUMN:
                if((free && paid) || (!free && !paid)) {
                    return new EffectPackAutumn().getAllButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.AUTUMN, selectedId), false);
                } else if(free) {
                    return new EffectPackAutumn().getAllFreeButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.AUTUMN, selectedId), false);
                } else {
                    return new EffectPackAutumn().getAllPaidButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.AUTUMN, selectedId), false);
                }
            case VALENTINE:
                if((free && paid) || (!free && !paid)) {
                    return new EffectPackValentine().getAllButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.VALENTINE, selectedId), false);
                } else if(free) {
                    return new EffectPackValentine().getAllFreeButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.VALENTINE, selectedId), false);
                } else {
                    return new EffectPackValentine().getAllPaidButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.VALENTINE, selectedId), false);
                }

            // Every current EFFECTPACK value has its own case; this fallback builds winter
            // buttons, like the fallbacks in getEffectForId and getIdToEffect.
            default:
                if((free && paid) || (!free && !paid)) {
                    return new EffectPackWinter().getAllButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.WINTER, selectedId), false);
                } else if(free) {
                    return new EffectPackWinter().getAllFreeButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.WINTER, selectedId), false);
                } else {
                    return new EffectPackWinter().getAllPaidButtons(context, language, isPurchased, onClick, getIdForSelected(selectedPack == EFFECTPACK.WINTER, selectedId), false);
                }
        }
    }

    /**
     * Inverse of getIdToEffect for ids 1 to 5. Any other id, including 0, yields WINTER, so
     * getIdToEffect(getEffectForId(7)) gives 1, not 7.
     */
    public static EFFECTPACK getEffectForId(int id){
        switch (id) {
            case 1:
                return EFFECTPACK.WINTER;
            case 2:
                return EFFECTPACK.SPRING;
            case 3:
                return EFFECTPACK.SUMMER;
            case 4:
                return EFFECTPACK.AUTUMN;
            case 5:
                return EFFECTPACK.VALENTINE;
            default:
                return EFFECTPACK.WINTER;
        }
    }

    /**
     * Ids start at 1, not at ordinal(): AUTUMN has ordinal 3 but id 4.
     */
    public static int getIdToEffect(EFFECTPACK effect){
        switch (effect) {
            case WINTER:
                return 1;
            case SPRING:
                return 2;
            case SUMMER:
                return 3;
            case AUTUMN:
                return 4;
            case VALENTINE:
                return 5;
            default:
                return 1;
        }
    }

    public List<LinearLayout> getAllButtonsForPack(Context context, EFFECTPACK pack, int language, boolean isPurchased, EFFECTPACK selectedPack, int selectedId, PackSuperClass.onButtonClick onClick) {
        // With free and paid both true, the master calls the pack's getAllButtons.
        return getAllButtonsForPackMaster(context, pack, language, isPurchased, onClick, true, true, selectedPack, selectedId);
    }

    public List<LinearLayout> getFreeButtonsForPack(Context context, EFFECTPACK pack, int language, boolean isPurchased, EFFECTPACK selectedPack, int selectedId, PackSuperClass.onButtonClick onClick) {
        // With free true and paid false, the master calls the pack's getAllFreeButtons.
        return getAllButtonsForPackMaster(context, pack, language, isPurchased, onClick, true, false, selectedPack, selectedId);
    }

    public List<LinearLayout> getPaidButtonsForPack(Context context, EFFECTPACK pack, int language, boolean isPurchased, EFFECTPACK selectedPack, int selectedId, PackSuperClass.onButtonClick onClick) {
        // With free false and paid true, the master falls through to the pack's getAllPaidButtons.
        return getAllButtonsForPackMaster(context, pack, language, isPurchased, onClick, false, true, selectedPack, selectedId);
    }

    public List<LinearLayout> getAllPacksButtons(Context context, int language, PackSuperClass.onButtonClick onClick, int selectedId) {
        List<LinearLayout> allButtons = new ArrayList<>();

        // The bound is inclusive, so each pack gets exactly one title button, in enum order. None
        // is disabled, and selectedId is handed to createTitleButton unchanged.
        for (int i = 1; i <= EFFECTPACK.values().length; i++) {
            allButtons.add(PackSuperClass.createTitleButton(context, getButtonImage(context, assetsDirectory, getEffectForId(i).name(), language), i, false, onClick, selectedId));
        }

        return allButtons;
    }
}
