/*
 * Maps numeric stamp-pack ids to STAMPPACK constants and back, and builds the LinearLayout buttons
 * that a stamp picker shows. getStampForId and getIdToStamp are inverses over ids 1 to 18, and any
 * other id falls back to HEART. The three public per-pack button methods feed one private
 * dispatcher, which creates the matching StampPack class and asks it for all, free or paid
 * buttons. getAllPacksButtons walks the ids in order and builds one title button per pack, with an
 * image found from the pack's constant name under the stamp asset folder. The class keeps no
 * per-call state, and every pack-button request creates a new pack object and a new list.
 */
package com.garvonix.seasoncamera.process.stamp;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.PackListSuperClass;
import com.garvonix.seasoncamera.process.PackSuperClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from the static asset folder, so one instance can serve any number of calls, and
 * the calls need no set order.
 */
public class StampPackList extends PackListSuperClass {

    /**
     * Folder prefix handed to getButtonImage with a constant's name() and the language;
     * getAllPacksButtons is the only shown reader, and a change here alters every pack's title
     * image lookup.
     */
    private static String assetsDirectory = "stamp/";

    /**
     * Declaration order is not id order: HALLOWEEN is the fifth constant but has id 18, and DECO
     * is sixth but has id 3. So code must convert through getStampForId and getIdToStamp, never
     * ordinal(). A new constant needs a case in both switches and in the button dispatcher,
     * because getAllPacksButtons loops from 1 up to values().length.
     */
    public enum STAMPPACK {
        FASHION, BIRTHDAY, BEAUTY, BEAUTY2, HALLOWEEN, DECO, PARTY, COSPLAY, HEART, HEART2, MANGA, EYES, MOUTH, MOUTH2, TEXT, VALENTINE, VALENTINE2, NEWYEAR
    }

    /**
     * Turns a stored or clicked pack id back into a constant. Only 1 to 18 map to their own pack,
     * and 0, negatives and anything above 18 all land on HEART. For example getStampForId(19)
     * returns HEART, and getIdToStamp(HEART) then gives 9, so an out-of-range id does not
     * round-trip.
     */
    public static STAMPPACK getStampForId(int packId){
        STAMPPACK stampPack;
        switch (packId) {
            case 1:
                stampPack = STAMPPACK.FASHION;
                break;
            case 2:
                stampPack = STAMPPACK.BIRTHDAY;
                break;
            case 3:
                stampPack = STAMPPACK.DECO;
                break;
            case 4:
                stampPack = STAMPPACK.BEAUTY;
                break;
            case 5:
                stampPack = STAMPPACK.BEAUTY2;
                break;
            case 6:
                stampPack = STAMPPACK.NEWYEAR;
                break;
            case 7:
                stampPack = STAMPPACK.PARTY;
                break;
            case 8:
                stampPack = STAMPPACK.COSPLAY;
                break;
            case 9:
                stampPack = STAMPPACK.HEART;
                break;
            case 10:
                stampPack = STAMPPACK.HEART2;
                break;
            case 11:
                stampPack = STAMPPACK.MANGA;
                break;
            case 12:
                stampPack = STAMPPACK.EYES;
                break;
            case 13:
                stampPack = STAMPPACK.MOUTH;
                break;
            case 14:
                stampPack = STAMPPACK.MOUTH2;
                break;
            case 15:
                stampPack = STAMPPACK.TEXT;
                break;
            case 16:
                stampPack = STAMPPACK.VALENTINE;
                break;
            case 17:
                stampPack = STAMPPACK.VALENTINE2;
                break;
            case 18:
                stampPack = STAMPPACK.HALLOWEEN;
                break;
            // Fallback for unknown ids; it matches the default branch of the button dispatcher,
            // which also uses HEART.
            default:
                stampPack = STAMPPACK.HEART;
                break;
        }
        return stampPack;
    }

    /**
     * Inverse of getStampForId: for every id from 1 to 18, getIdToStamp(getStampForId(id)) returns
     * the same id. A null argument makes the enum switch throw NullPointerException before any
     * case runs.
     */
    public static int getIdToStamp(STAMPPACK stampPack){
        // Starting value that is returned only if a constant has no case below; every current
        // constant has its own case, so each returns its listed id.
        int packId = 1;
        switch (stampPack) {
            case FASHION:
                packId = 1;
                break;
            case BIRTHDAY:
                packId = 2;
                break;
            case DECO:
                packId = 3;
                break;
            case BEAUTY:
                packId = 4;
                break;
            case BEAUTY2:
                packId = 5;
                break;
            case NEWYEAR:
                packId = 6;
                break;
            case PARTY:
                packId = 7;
                break;
            case COSPLAY:
                packId = 8;
                break;
            case HEART:
                packId = 9;
                break;
            case HEART2:
                packId = 10;
                break;
            case MANGA:
                packId = 11;
                break;
            case EYES:
                packId = 12;
                break;
            case MOUTH:
                packId = 13;
                break;
            case MOUTH2:
                packId = 14;
                break;
            case TEXT:
                packId = 15;
                break;
            case VALENTINE:
                packId = 16;
                break;
            case VALENTINE2:
                packId = 17;
                break;
            case HALLOWEEN:
                packId = 18;
                break;
        }
        return packId;
    }

    // free and paid both set (or both unset) return every button of the pack
    private List<LinearLayout> getAllButtonsForPackMaster(Context context, STAMPPACK stampPack, int language, boolean playSound, PackSuperClass.onButtonClick listener, boolean free, boolean paid, STAMPPACK stampPackSelected, int stampSelectedId){
        // stampPack chooses which pack class builds the buttons, while stampPackSelected and
        // stampSelectedId describe the stamp currently chosen elsewhere. The two packs may differ,
        // so each case compares stampPackSelected with its own constant and gives getIdForSelected
        // that boolean plus the id. A null stampPackSelected makes every comparison false, but a
        // null stampPack throws at this switch. The last argument to each pack call is always
        // false here.
        switch (stampPack){
            case FASHION:
                StampPackFashion stampPackFashion;
                // Every case logs under the same "ProcessController" tag with the pack's name, so
                // a log filter on that tag shows which pack was asked for.
                Log.d("ProcessController", "Get all buttons for FASHION");
                // The two flags choose the list. Both true or both false gives the full list,
                // true/false gives free only, and false/true gives paid only. The public wrappers
                // pass only the first three combinations, so the both-false path is never taken by
                // the shown callers.
                if ((free && paid) || (!free && !paid)) {
                    stampPackFashion = new StampPackFashion();
                    // Example: listing FASHION while the user's selection sits in BIRTHDAY passes
                    // false as the first getIdForSelected argument. Listing FASHION while the
                    // selection is in FASHION passes true together with stampSelectedId.
                    return stampPackFashion.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.FASHION, stampSelectedId), false);
                }
                // Reached only when exactly one flag is true, so free being true here means paid
                // is false.
                if (free) {
                    stampPackFashion = new StampPackFashion();
                    return stampPackFashion.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.FASHION, stampSelectedId), false);
                }
                // The remaining combination, free false and paid true, falls through to the
                // paid-only list without another test.
                stampPackFashion = new StampPackFashion();
                return stampPackFashion.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.FASHION, stampSelectedId), false);
            // Each case from here on repeats the FASHION pattern of log, flag test and one of
            // three getter calls, differing only in the pack class and the constant compared with
            // stampPackSelected.
            case BIRTHDAY:
                StampPackBirthday stampPackBirthday;
                Log.d("ProcessController", "Get all buttons for BIRTHDAY");
                if ((free && paid) || (!free && !paid)) {
                    stampPackBirthday = new StampPackBirthday();
                    return stampPackBirthday.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.BIRTHDAY, stampSelectedId), false);
                }
                if (free) {
                    stampPackBirthday = new StampPackBirthday();
                    return stampPackBirthday.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.BIRTHDAY, stampSelectedId), false);
                }
                stampPackBirthday = new StampPackBirthday();
                return stampPackBirthday.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.BIRTHDAY, stampSelectedId), false);
            case DECO:
                StampPackDeco stampPackDeco;
                Log.d("ProcessController", "Get all buttons for DECO");
                if ((free && paid) || (!free && !paid)) {
                    stampPackDeco = new StampPackDeco();
                    return stampPackDeco.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.DECO, stampSelectedId), false);
                }
                if (free) {
                    stampPackDeco = new StampPackDeco();
                    return stampPackDeco.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.DECO, stampSelectedId), false);
                }
                stampPackDeco = new StampPackDeco();
                return stampPackDeco.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.DECO, stampSelectedId), false);
            case BEAUTY:
                StampPackBeauty stampPackBeauty;
                Log.d("ProcessController", "Get all buttons for BEAUTY");
                if ((free && paid) || (!free && !paid)) {
                    stampPackBeauty = new StampPackBeauty();
                    return stampPackBeauty.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.BEAUTY, stampSelectedId), false);
                }
                if (free) {
                    stampPackBeauty = new StampPackBeauty();
                    return stampPackBeauty.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.BEAUTY, stampSelectedId), false);
                }
                stampPackBeauty = new StampPackBeauty();
                return stampPackBeauty.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.BEAUTY, stampSelectedId), false);
            case BEAUTY2:
                StampPackBeauty2 stampPackBeauty2;
                Log.d("ProcessController", "Get all buttons for BEAUTY2");
                if ((free && paid) || (!free && !paid)) {
                    stampPackBeauty2 = new StampPackBeauty2();
                    return stampPackBeauty2.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.BEAUTY2, stampSelectedId), false);
                }
                if (free) {
                    stampPackBeauty2 = new StampPackBeauty2();
                    return stampPackBeauty2.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.BEAUTY2, stampSelectedId), false);
                }
                stampPackBeauty2 = new StampPackBeauty2();
                return stampPackBeauty2.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.BEAUTY2, stampSelectedId), false);
            // NEWYEAR sits after BEAUTY2 here because the cases follow id order (6), not the
            // enum's declaration order, where it is last.
            case NEWYEAR:
                StampPackNewYear stampPackNewYear;
                Log.d("ProcessController", "Get all buttons for NEWYEAR");
                if ((free && paid) || (!free && !paid)) {
                    stampPackNewYear = new StampPackNewYear();
                    return stampPackNewYear.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.NEWYEAR, stampSelectedId), false);
                }
                if (free) {
                    stampPackNewYear = new StampPackNewYear();
                    return stampPackNewYear.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.NEWYEAR, stampSelectedId), false);
                }
                stampPackNewYear = new StampPackNewYear();
                return stampPackNewYear.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.NEWYEAR, stampSelectedId), false);
            case PARTY:
                StampPackParty stampPackParty;
                Log.d("ProcessController", "Get all buttons for PARTY");
                if ((free && paid) || (!free && !paid)) {
                    stampPackParty = new StampPackParty();
                    return stampPackParty.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.PARTY, stampSelectedId), false);
                }
                if (free) {
                    stampPackParty = new StampPackParty();
                    return stampPackParty.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.PARTY, stampSelectedId), false);
                }
                stampPackParty = new StampPackParty();
                return stampPackParty.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.PARTY, stampSelectedId), false);
            case COSPLAY:
                StampPackCosplay stampPackCosplay;
                Log.d("ProcessController", "Get all buttons for COSPLAY");
                if ((free && paid) || (!free && !paid)) {
                    stampPackCosplay = new StampPackCosplay();
                    return stampPackCosplay.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.COSPLAY, stampSelectedId), false);
                }
                if (free) {
                    stampPackCosplay = new StampPackCosplay();
                    return stampPackCosplay.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.COSPLAY, stampSelectedId), false);
                }
                stampPackCosplay = new StampPackCosplay();
                return stampPackCosplay.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.COSPLAY, stampSelectedId), false);
            case HEART:
                StampPackHeart stampPackHeart;
                Log.d("ProcessController", "Get all buttons for HEART");
                if ((free && paid) || (!free && !paid)) {
                    stampPackHeart = new StampPackHeart();
                    return stampPackHeart.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HEART, stampSelectedId), false);
                }
                if (free) {
                    stampPackHeart = new StampPackHeart();
                    return stampPackHeart.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HEART, stampSelectedId), false);
                }
                stampPackHeart = new StampPackHeart();
                return stampPackHeart.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HEART, stampSelectedId), false);
            case HEART2:
                StampPackHeart2 stampPackHeart2;
                Log.d("ProcessController", "Get all buttons for HEART2");
                if ((free && paid) || (!free && !paid)) {
                    stampPackHeart2 = new StampPackHeart2();
                    return stampPackHeart2.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HEART2, stampSelectedId), false);
                }
                if (free) {
                    stampPackHeart2 = new StampPackHeart2();
                    return stampPackHeart2.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HEART2, stampSelectedId), false);
                }
                stampPackHeart2 = new StampPackHeart2();
                return stampPackHeart2.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HEART2, stampSelectedId), false);
            case MANGA:
                StampPackManga stampPackManga;
                Log.d("ProcessController", "Get all buttons for MANGA");
                if ((free && paid) || (!free && !paid)) {
                    stampPackManga = new StampPackManga();
                    return stampPackManga.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.MANGA, stampSelectedId), false);
                }
                if (free) {
                    stampPackManga = new StampPackManga();
                    return stampPackManga.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.MANGA, stampSelectedId), false);
                }
                stampPackManga = new StampPackManga();
                return stampPackManga.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.MANGA, stampSelectedId), false);
            case EYES:
                StampPackEyes stampPackEyes;
                Log.d("ProcessController", "Get all buttons for EYES");
                if ((free && paid) || (!free && !paid)) {
                    stampPackEyes = new StampPackEyes();
                    return stampPackEyes.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.EYES, stampSelectedId), false);
                }
                if (free) {
                    stampPackEyes = new StampPackEyes();
                    return stampPackEyes.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.EYES, stampSelectedId), false);
                }
                stampPackEyes = new StampPackEyes();
                return stampPackEyes.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.EYES, stampSelectedId), false);
            case MOUTH:
                StampPackMouth stampPackMouth;
                Log.d("ProcessController", "Get all buttons for MOUTH");
                if ((free && paid) || (!free && !paid)) {
                    stampPackMouth = new StampPackMouth();
                    return stampPackMouth.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.MOUTH, stampSelectedId), false);
                }
                if (free) {
                    stampPackMouth = new StampPackMouth();
                    return stampPackMouth.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.MOUTH, stampSelectedId), false);
                }
                stampPackMouth = new StampPackMouth();
                return stampPackMouth.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.MOUTH, stampSelectedId), false);
            case MOUTH2:
                StampPackMouth2 stampPackMouth2;
                Log.d("ProcessController", "Get all buttons for MOUTH2");
                if ((free && paid) || (!free && !paid)) {
                    stampPackMouth2 = new StampPackMouth2();
                    return stampPackMouth2.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.MOUTH2, stampSelectedId), false);
                }
                if (free) {
                    stampPackMouth2 = new StampPackMouth2();
                    return stampPackMouth2.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.MOUTH2, stampSelectedId), false);
                }
                stampPackMouth2 = new StampPackMouth2();
                return stampPackMouth2.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.MOUTH2, stampSelectedId), false);
            case TEXT:
                StampPackText stampPackText;
                Log.d("ProcessController", "Get all buttons for TEXT");
                if ((free && paid) || (!free && !paid)) {
                    stampPackText = new StampPackText();
                    return stampPackText.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.TEXT, stampSelectedId), false);
                }
                if (free) {
                    stampPackText = new StampPackText();
                    return stampPackText.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.TEXT, stampSelectedId), false);
                }
                stampPackText = new StampPackText();
                return stampPackText.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.TEXT, stampSelectedId), false);
            // Same three-way pattern. The local variable name differs from the class name but
            // refers to a StampPackValentine instance created fresh on each path.
            case VALENTINE:
                StampPackValentine stampPackValente;
                Log.d("ProcessController", "Get all buttons for VALENTINE");
                if ((free && paid) || (!free && !paid)) {
                    stampPackValente = new StampPackValentine();
                    return stampPackValente.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.VALENTINE, stampSelectedId), false);
                }
                if (free) {
                    stampPackValente = new StampPackValentine();
                    return stampPackValente.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.VALENTINE, stampSelectedId), false);
                }
                stampPackValente = new StampPackValentine();
                return stampPackValente.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.VALENTINE, stampSelectedId), false);
            case VALENTINE2:
                StampPackValentine2 stampPackValente2;
                Log.d("ProcessController", "Get all buttons for VALENTINE2");
                if ((free && paid) || (!free && !paid)) {
                    stampPackValente2 = new StampPackValentine2();
                    return stampPackValente2.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.VALENTINE2, stampSelectedId), false);
                }
                if (free) {
                    stampPackValente2 = new StampPackValentine2();
                    return stampPackValente2.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.VALENTINE2, stampSelectedId), false);
                }
                stampPackValente2 = new StampPackValentine2();
                return stampPackValente2.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.VALENTINE2, stampSelectedId), false);
            // Last explicit case (id 18); together with the cases above, each of the 18 constants
            // has its own branch.
            case HALLOWEEN:
                StampPackHalloween stampPackHalloween;
                Log.d("ProcessController", "Get all buttons for HALLOWEEN");
                if ((free && paid) || (!free && !paid)) {
                    stampPackHalloween = new StampPackHalloween();
                    return stampPackHalloween.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HALLOWEEN, stampSelectedId), false);
                }
                if (free) {
                    stampPackHalloween = new StampPackHalloween();
                    return stampPackHalloween.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HALLOWEEN, stampSelectedId), false);
                }
                stampPackHalloween = new StampPackHalloween();
                return stampPackHalloween.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HALLOWEEN, stampSelectedId), false);
            // Builds HEART buttons, matching getStampForId's fallback. A switch over an enum is
            // not treated as exhaustive by the Java compiler, so this branch is also what gives
            // the method a return on every path.
            default:
                StampPackHeart stampPackHeartDefault;
                Log.d("ProcessController", "Get all buttons for OTHERS!");
                if ((free && paid) || (!free && !paid)) {
                    stampPackHeartDefault = new StampPackHeart();
                    // The selection check here compares with HEART, not with stampPack, so a
                    // selection inside the HEART pack is what gets passed as true to
                    // getIdForSelected.
                    return stampPackHeartDefault.getAllButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HEART, stampSelectedId), false);
                }
                if (free) {
                    stampPackHeartDefault = new StampPackHeart();
                    return stampPackHeartDefault.getAllFreeButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HEART, stampSelectedId), false);
                }
                stampPackHeartDefault = new StampPackHeart();
                return stampPackHeartDefault.getAllPaidButtons(context, language, playSound, listener, getIdForSelected(stampPackSelected == STAMPPACK.HEART, stampSelectedId), false);
        }
    }

    /**
     * Full list for one pack: it passes free and paid both true, which reaches each pack's
     * getAllButtons. The listener comes last in this signature but is reordered before the flags
     * when forwarded.
     */
    public List<LinearLayout> getAllButtonsForPack(Context context, STAMPPACK stampPack, int language, boolean playSound, STAMPPACK stampPackSelected, int stampSelectedId, PackSuperClass.onButtonClick listener){
        return getAllButtonsForPackMaster(context, stampPack, language, playSound, listener, true, true, stampPackSelected, stampSelectedId);
    }

    /**
     * Free-only list: it passes free true and paid false, so the dispatcher calls the pack's
     * getAllFreeButtons. Selection arguments are forwarded unchanged.
     */
    public List<LinearLayout> getFreeButtonsForPack(Context context, STAMPPACK stampPack, int language, boolean playSound, STAMPPACK stampPackSelected, int stampSelectedId, PackSuperClass.onButtonClick listener){
        return getAllButtonsForPackMaster(context, stampPack, language, playSound, listener, true, false, stampPackSelected, stampSelectedId);
    }

    /**
     * Paid-only list: it passes free false and paid true, so the dispatcher skips both earlier
     * tests and calls getAllPaidButtons.
     */
    public List<LinearLayout> getPaidButtonsForPack(Context context, STAMPPACK stampPack, int language, boolean playSound, STAMPPACK stampPackSelected, int stampSelectedId, PackSuperClass.onButtonClick listener){
        return getAllButtonsForPackMaster(context, stampPack, language, playSound, listener, false, true, stampPackSelected, stampSelectedId);
    }

    /**
     * Returns one title button per pack in id order, so the list index plus one equals the pack
     * id. selectedPackId is passed through unchanged to every button.
     */
    public List<LinearLayout> getAllPacksButtons(Context context, int language, PackSuperClass.onButtonClick listener, int selectedPackId){
        // A new list on every call, so callers may add to or reorder it without affecting later
        // calls.
        List<LinearLayout> packList = new ArrayList<>();
        // The loop runs from 1 to values().length inclusive, which is 1 to 18 today. Every value
        // in that range has its own case in getStampForId. If a constant were added without an id
        // case, the extra index would fall to the HEART default and HEART's title would appear
        // twice.
        for(int i = 1; i<= STAMPPACK.values().length; i++) {
            // Example for i = 3: getStampForId gives DECO, whose name "DECO" goes to
            // getButtonImage with the "stamp/" folder and the language. The button gets id 3,
            // false, the shared listener and selectedPackId.
            packList.add(PackSuperClass.createTitleButton(context, getButtonImage(context, assetsDirectory, getStampForId(i).name(), language), i, false, listener, selectedPackId));
        }
        // Size always equals the number of STAMPPACK constants, and the entries are ordered by id
        // rather than by enum declaration.
        return packList;
    }
}
