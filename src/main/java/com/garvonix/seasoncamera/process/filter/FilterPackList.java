/*
 * Maps filter packs to numeric ids and builds the LinearLayout button lists the UI shows for them.
 * The three public per-pack methods only fix a free and a paid flag and hand off to one private
 * dispatcher. That dispatcher picks the pack class from the FILTERPACK value, creates a fresh
 * instance for the call, and asks it for all, free-only or paid-only buttons. The row of pack
 * titles is built separately by getAllPacksButtons, which walks ids from 1 upward through
 * getFilterForId and uses each constant's name to find its title image under the shared assets
 * directory.
 */
package com.garvonix.seasoncamera.process.filter;

import android.content.Context;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.PackListSuperClass;
import com.garvonix.seasoncamera.process.PackSuperClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances hold no fields of their own. getIdForSelected and getButtonImage are called
 * unqualified and are not declared here, so they come from PackListSuperClass.
 */
public class FilterPackList extends PackListSuperClass {


    /**
     * Declaration order is not the id order used everywhere else. WINTER is declared fourth
     * (ordinal 3) but has id 7, so never use ordinal() as an id; go through getFilterForId and
     * getIdToFilter instead.
     */
    public enum FILTERPACK {
        /**
         * There are nine constants, so values().length is 9. That count is the upper bound of the
         * loop in getAllPacksButtons, and adding a constant lengthens that loop.
         */
        BASIC, BEAUTY, MANGA, WINTER, SPRING, SUMMER, AUTUMN, VALENTINE, HALLOWEEN;
    }

    /**
     * Prefix passed to getButtonImage when looking up pack title images. It is static, so every
     * instance shares the same directory.
     */
    private static String assetsDirectory = "filter/";

    /**
     * Nothing to set up. An instance is needed only because the button-building methods are
     * instance methods.
     */
    public FilterPackList() {}

    public static FILTERPACK getFilterForId(int id) {
        // Valid ids run from 1 to 9. Any other value, such as 0, -1 or 10, falls to the default
        // and yields BASIC, so to a caller an out-of-range id looks exactly like id 1.
        switch (id) {
            case 1: return FILTERPACK.BASIC;
            case 2: return FILTERPACK.BEAUTY;
            case 3: return FILTERPACK.MANGA;
            case 4: return FILTERPACK.SPRING;
            case 5: return FILTERPACK.SUMMER;
            case 6: return FILTERPACK.AUTUMN;
            case 7: return FILTERPACK.WINTER;
            case 8: return FILTERPACK.VALENTINE;
            case 9: return FILTERPACK.HALLOWEEN;
            default: return FILTERPACK.BASIC;
        }
    }

    /**
     * Inverse of getFilterForId. The two tables must be edited together, keeping ids contiguous
     * from 1, or getAllPacksButtons will skip or repeat packs. A null filter throws
     * NullPointerException at the switch.
     */
    public static int getIdToFilter(FILTERPACK filter) {
        switch (filter) {
            case BASIC: return 1;
            case BEAUTY: return 2;
            case MANGA: return 3;
            case SPRING: return 4;
            case SUMMER: return 5;
            case AUTUMN: return 6;
            case WINTER: return 7;
            case VALENTINE: return 8;
            case HALLOWEEN: return 9;
            // Reached only for a constant added to FILTERPACK but not listed above. It then
            // returns 1, BASIC's id.
            default: return 1;
        }
    }

    // Pack-class-know-it-all method
    private List<LinearLayout> getAllButtonsForPackMaster(Context packageContext, FILTERPACK filter, int language, boolean sAssets, PackSuperClass.onButtonClick listener, boolean free, boolean paid, FILTERPACK selectedTitle, int selectedEffect) {
        // Each case builds a new pack object for this one call. The test selectedTitle==<case> is
        // true only for the pack that matches the selected title. For example, with filter SPRING,
        // selectedTitle SPRING and selectedEffect 3, getIdForSelected receives (true, 3). If
        // selectedTitle were WINTER, it would receive (false, 3).
        switch (filter) {
            case BASIC:
                // The flag pairs are read the same way in every case. Both true gives
                // getAllButtons, free alone gives getAllFreeButtons, and paid alone gives
                // getAllPaidButtons. Neither flag set also gives getAllButtons, so (false, false)
                // behaves like (true, true).
                if (free && paid)
                    return new FilterPackBasic().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BASIC,selectedEffect), false);
                else if (free)
                    return new FilterPackBasic().getAllFreeButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BASIC,selectedEffect), false);
                else if (paid)
                    return new FilterPackBasic().getAllPaidButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BASIC,selectedEffect), false);
                else
                    return new FilterPackBasic().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BASIC,selectedEffect), false);
            // Same flag handling as BASIC, applied to a FilterPackBeauty instance.
            case BEAUTY:
                if (free && paid)
                    return new FilterPackBeauty().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BEAUTY,selectedEffect), false);
                else if (free)
                    return new FilterPackBeauty().getAllFreeButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BEAUTY,selectedEffect), false);
                else if (paid)
                    return new FilterPackBeauty().getAllPaidButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BEAUTY,selectedEffect), false);
                else
                    return new FilterPackBeauty().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BEAUTY,selectedEffect), false);
            case MANGA:
                if (free && paid)
                    return new FilterPackManga().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.MANGA,selectedEffect), false);
                else if (free)
                    return new FilterPackManga().getAllFreeButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.MANGA,selectedEffect), false);
                else if (paid)
                    return new FilterPackManga().getAllPaidButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.MANGA,selectedEffect), false);
                else
                    return new FilterPackManga().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.MANGA,selectedEffect), false);
            case SPRING:
                if (free && paid)
                    return new FilterPackSpring().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.SPRING,selectedEffect), false);
                else if (free)
                    return new FilterPackSpring().getAllFreeButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.SPRING,selectedEffect), false);
                else if (paid)
                    return new FilterPackSpring().getAllPaidButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.SPRING,selectedEffect), false);
                else
                    return new FilterPackSpring().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.SPRING,selectedEffect), false);
            case SUMMER:
                if (free && paid)
                    return new FilterPackSummer().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.SUMMER,selectedEffect), false);
                else if (free)
                    return new FilterPackSummer().getAllFreeButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.SUMMER,selectedEffect), false);
                else if (paid)
                    return new FilterPackSummer().getAllPaidButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.SUMMER,selectedEffect), false);
                else
                    return new FilterPackSummer().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.SUMMER,selectedEffect), false);
            case AUTUMN:
                if (free && paid)
                    return new FilterPackAutumn().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.AUTUMN,selectedEffect), false);
                else if (free)
                    return new FilterPackAutumn().getAllFreeButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.AUTUMN,selectedEffect), false);
                else if (paid)
                    return new FilterPackAutumn().getAllPaidButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.AUTUMN,selectedEffect), false);
                else
                    return new FilterPackAutumn().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.AUTUMN,selectedEffect), false);
            case WINTER:
                if (free && paid)
                    return new FilterPackWinter().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.WINTER,selectedEffect), false);
                else if (free)
                    return new FilterPackWinter().getAllFreeButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.WINTER,selectedEffect), false);
                else if (paid)
                    return new FilterPackWinter().getAllPaidButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.WINTER,selectedEffect), false);
                else
                    return new FilterPackWinter().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.WINTER,selectedEffect), false);
            case VALENTINE:
                if (free && paid)
                    return new FilterPackValentine().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.VALENTINE,selectedEffect), false);
                else if (free)
                    return new FilterPackValentine().getAllFreeButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.VALENTINE,selectedEffect), false);
                else if (paid)
                    return new FilterPackValentine().getAllPaidButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.VALENTINE,selectedEffect), false);
                else
                    return new FilterPackValentine().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.VALENTINE,selectedEffect), false);
            // Last enum case. Every constant declared in FILTERPACK has a case here that returns,
            // so a non-null filter never leaves the switch.
            case HALLOWEEN:
                if (free && paid)
                    return new FilterPackHalloween().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.HALLOWEEN,selectedEffect), false);
                else if (free)
                    return new FilterPackHalloween().getAllFreeButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.HALLOWEEN,selectedEffect), false);
                else if (paid)
                    return new FilterPackHalloween().getAllPaidButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.HALLOWEEN,selectedEffect), false);
                else
                    return new FilterPackHalloween().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.HALLOWEEN,selectedEffect), false);

        }
        // Runs only if filter matched no case above, which happens only after a constant is added
        // to FILTERPACK without a case here. It then falls back to BASIC with the same flag rules,
        // and the selection test is also made against BASIC.
        if (free && paid)
            return new FilterPackBasic().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BASIC,selectedEffect), false);
        else if (free)
            return new FilterPackBasic().getAllFreeButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BASIC,selectedEffect), false);
        else if (paid)
            return new FilterPackBasic().getAllPaidButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BASIC,selectedEffect), false);
        else
            return new FilterPackBasic().getAllButtons(packageContext, language, sAssets, listener, getIdForSelected(selectedTitle==FILTERPACK.BASIC,selectedEffect), false);
    }

    // Calls getAllButtonsForPackMaster
    public List<LinearLayout> getAllButtonsForPack(Context packageContext, FILTERPACK filter, int language, boolean sAssets, FILTERPACK selectedTitle, int selectedEffect, PackSuperClass.onButtonClick listener) {
        // The flags free=true and paid=true lead the dispatcher to call getAllButtons on the
        // chosen pack.
        return getAllButtonsForPackMaster(packageContext, filter, language, sAssets, listener, true, true, selectedTitle, selectedEffect);
    }

    // Calls getAllButtonsForPackMaster
    public List<LinearLayout> getFreeButtonsForPack(Context packageContext, FILTERPACK filter, int language, boolean sAssets, FILTERPACK selectedTitle, int selectedEffect, PackSuperClass.onButtonClick listener) {
        // The flags free=true and paid=false lead to getAllFreeButtons on the chosen pack.
        return getAllButtonsForPackMaster(packageContext, filter, language, sAssets, listener, true, false, selectedTitle, selectedEffect);
    }

    // Calls getAllButtonsForPackMaster
    public List<LinearLayout> getPaidButtonsForPack(Context packageContext, FILTERPACK filter, int language, boolean sAssets, FILTERPACK selectedTitle, int selectedEffect, PackSuperClass.onButtonClick listener) {
        // The flags free=false and paid=true lead to getAllPaidButtons on the chosen pack.
        return getAllButtonsForPackMaster(packageContext, filter, language, sAssets, listener, false, true, selectedTitle, selectedEffect);
    }

    // Create and return all buttons, one for each pack
    public List<LinearLayout> getAllPacksButtons(Context packageContext, int language, PackSuperClass.onButtonClick listener, int selectedPos) {
        // Filled in id order, so the list index is the pack id minus one.
        List<LinearLayout> buttonsList = new ArrayList<LinearLayout>();
        // Starts at 1 and includes the length because ids start at 1. With nine constants, i runs
        // from 1 to 9, and for example i=4 maps to SPRING rather than to the constant at ordinal
        // 4.
        for (int i=1; i<=FILTERPACK.values().length; i++) {
            // The constant's name() is the image name handed to getButtonImage, so i=7 looks up
            // "WINTER" under "filter/", and renaming a constant changes which image is requested.
            // The value i, not the ordinal, is what createTitleButton receives alongside the
            // listener and selectedPos.
            buttonsList.add(PackSuperClass.createTitleButton(packageContext, getButtonImage(packageContext, assetsDirectory, getFilterForId(i).name(), language), i, false, listener, selectedPos));
        }
        // Holds one title button per FILTERPACK constant.
        return buttonsList;
    }

}
