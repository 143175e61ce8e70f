/*
 * Maps frame packs to numeric ids and back, builds button rows either for the frames inside one
 * pack or for the pack titles themselves, and renders a chosen frame onto a bitmap. Every
 * pack-specific call resolves a FRAMEPACK to a newly created pack object through a switch and
 * delegates to it. Button requests all funnel through getAllButtonsForPackMaster, which receives
 * free, paid and transparency flags from the thin public wrappers. getFrame first asks the
 * resolved pack for the frame's name, then asks the same kind of pack to render it at the
 * requested size. No instance state is kept, and ids must be converted through getFrameForId and
 * getIdToFrame because their numbering differs from the enum's declaration order.
 */
package com.garvonix.seasoncamera.process.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.PackListSuperClass;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FramePackList extends PackListSuperClass {

	/**
	 * Asset folder for the pack title images; getAllPacksButtons combines it with a pack's enum
	 * name to find each title picture.
	 */
	private static String assetsDirectory = "frame/";
	

	/**
	 * Declaration order is not the id order used elsewhere: HALLOWEEN has ordinal 2 but id 11, so
	 * code that stores or compares packs must go through getIdToFrame rather than ordinal().
	 */
	public enum FRAMEPACK{
		BASIC,
		SIMPLE,
		HALLOWEEN,
		MANGA,
		BRIGHTS,
		PUZZLE,
		WINTER,
		SPRING,
		SUMMER,
		AUTUMN,
		VALENTINE,
	}

	
	/**
	 * Valid ids run from 1 to 11; any other value, including 0 or a negative number, falls back to
	 * BASIC, so a stale or unknown stored id still yields a usable pack. For example, id 2 gives
	 * BRIGHTS, not SIMPLE.
	 */
	public static FRAMEPACK getFrameForId(final int id){
		switch(id){
		case 1 :
			return FRAMEPACK.BASIC;
		case 2 :
			return FRAMEPACK.BRIGHTS;
		case 3:
			return FRAMEPACK.SIMPLE;
		case 4:
			return FRAMEPACK.MANGA;
		case 5:
			return FRAMEPACK.VALENTINE;
		case 6:
			return FRAMEPACK.PUZZLE;
		case 7:
			return FRAMEPACK.SPRING;
		case 8:
			return FRAMEPACK.SUMMER;
		case 9:
			return FRAMEPACK.AUTUMN;
		case 10:
			return FRAMEPACK.WINTER;
		case 11:
			return FRAMEPACK.HALLOWEEN;
		default :
			return FRAMEPACK.BASIC;
		}
	}
	
	/**
	 * Exact inverse of getFrameForId for all eleven packs, so getFrameForId(getIdToFrame(p))
	 * returns p for every value; for example WINTER gives 10 and 10 gives WINTER.
	 */
	public static int getIdToFrame(final FRAMEPACK frame){
		switch(frame){
		case BASIC :
			return 1;
		case BRIGHTS :
			return 2;
		case SIMPLE:
			return 3;
		case MANGA:
			return 4;
		case VALENTINE:
			return 5;
		case PUZZLE:
			return 6;
		case SPRING:
			return 7;
		case SUMMER:
			return 8;
		case AUTUMN:
			return 9;
		case WINTER:
			return 10;
		case HALLOWEEN:
			return 11;
		default :
			return 1;
		}
	}
	
	
	/**
	 * Shared worker behind the public button methods. The two flags choose the builder call: both
	 * true or both false returns every frame, free alone returns only free frames, and paid alone
	 * returns only paid frames. The selected id is passed through getIdForSelected together with a
	 * flag that is true only when type equals selectedType, so the pack can tell whether the
	 * current selection belongs to it. trans is forwarded unchanged as the builder's last
	 * argument, and each call creates a new pack instance.
	 */
	private List<LinearLayout> getAllButtonsForPackMaster(final Context context, final FRAMEPACK type, final int language, final boolean inApp, final PackSuperClass.onButtonClick onClick, final boolean free, final boolean paid , final FRAMEPACK selectedType, final int selectedId, final Boolean trans){
		switch(type){
		case BASIC :
			Log.d("ProcessController", "Get all buttons for HEART");
			// The "neither" case is treated like "both", so callers that set no filter still get
			// the full list rather than an empty one.
			if (free && paid || (!free && !paid) ){
				return new FramePackBasic().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.BASIC ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackBasic().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.BASIC ? true : false, selectedId),trans);
			}else {
				return new FramePackBasic().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.BASIC ? true : false, selectedId),trans);
			}
		case BRIGHTS :
			Log.d("ProcessController", "Get all buttons for BRIGHTS");
			if (free && paid || (!free && !paid) ){
				return new FramePackBrights().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.BRIGHTS ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackBrights().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.BRIGHTS ? true : false, selectedId),trans);
			}else {
				return new FramePackBrights().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.BRIGHTS ? true : false, selectedId),trans);
			}
		case SIMPLE :
			Log.d("ProcessController", "Get all buttons for SIMPLE");
			if (free && paid || (!free && !paid) ){
				return new FramePackSimple().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.SIMPLE ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackSimple().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.SIMPLE ? true : false, selectedId),trans);
			}else {
				return new FramePackSimple().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.SIMPLE ? true : false, selectedId),trans);
			}
		case MANGA :
			Log.d("ProcessController", "Get all buttons for MANGA");
			if (free && paid || (!free && !paid) ){
				return new FramePackManga().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.MANGA ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackManga().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.MANGA ? true : false, selectedId),trans);
			}else {
				return new FramePackManga().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.MANGA ? true : false, selectedId),trans);
			}
		case VALENTINE :
			Log.d("ProcessController", "Get all buttons for VALENTINE");
			if (free && paid || (!free && !paid) ){
				return new FramePackValentine().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.VALENTINE ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackValentine().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.VALENTINE ? true : false, selectedId),trans);
			}else {
				return new FramePackValentine().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.VALENTINE ? true : false, selectedId),trans);
			}
		case PUZZLE :
			Log.d("ProcessController", "Get all buttons for PUZZLE");
			if (free && paid || (!free && !paid) ){
				return new FramePackPuzzle().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.PUZZLE ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackPuzzle().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.PUZZLE ? true : false, selectedId),trans);
			}else {
				return new FramePackPuzzle().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.PUZZLE ? true : false, selectedId),trans);
			}
		case SPRING :
			Log.d("ProcessController", "Get all buttons for MANGA");
			if (free && paid || (!free && !paid) ){
				return new FramePackSpring().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.SPRING ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackSpring().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.SPRING ? true : false, selectedId),trans);
			}else {
				return new FramePackSpring().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.SPRING ? true : false, selectedId),trans);
			}
		case SUMMER :
			Log.d("ProcessController", "Get all buttons for SUMMER");
			if (free && paid || (!free && !paid) ){
				return new FramePackSummer().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.SUMMER ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackSummer().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.SUMMER ? true : false, selectedId),trans);
			}else {
				return new FramePackSummer().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.SUMMER ? true : false, selectedId),trans);
			}
		case AUTUMN :
			Log.d("ProcessController", "Get all buttons for AUTUMN");
			if (free && paid || (!free && !paid) ){
				return new FramePackAutumn().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.AUTUMN ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackAutumn().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.AUTUMN ? true : false, selectedId),trans);
			}else {
				return new FramePackAutumn().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.AUTUMN ? true : false, selectedId),trans);
			}
		case WINTER :
			Log.d("ProcessController", "Get all buttons for WINTER");
			if (free && paid || (!free && !paid) ){
				return new FramePackWinter().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.WINTER ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackWinter().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.WINTER ? true : false, selectedId),trans);
			}else {
				return new FramePackWinter().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.WINTER ? true : false, selectedId),trans);
			}
		case HALLOWEEN :
			Log.d("ProcessController", "Get all buttons for HALLOWEEN");
			if (free && paid || (!free && !paid) ){
				return new FramePackHalloween().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.HALLOWEEN ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackHalloween().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.HALLOWEEN ? true : false, selectedId),trans);
			}else {
				return new FramePackHalloween().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.HALLOWEEN ? true : false, selectedId),trans);
			}
		default :
			Log.d("ProcessController", "Get all buttons for OTHERS!");
			if (free && paid || (!free && !paid) ){
				return new FramePackBasic().getAllButtons(context, language, inApp, onClick, getIdForSelected(selectedType == FRAMEPACK.BASIC ? true : false, selectedId),trans);
			}else if (free){
				return new FramePackBasic().getAllFreeButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.BASIC ? true : false, selectedId),trans);
			}else {
				return new FramePackBasic().getAllPaidButtons(context, language, inApp, onClick,  getIdForSelected(selectedType == FRAMEPACK.BASIC ? true : false, selectedId),trans);
			}
		}//switch
	}// getAllButtonsForPackMaster
	
	
	
	public List<LinearLayout> getAllButtonsForPack(final Context context, final FRAMEPACK type, final int language,
			final boolean inApp, final FRAMEPACK selectedType, final int selectedId,
			final PackSuperClass.onButtonClick onClick) {
		// Both flags true, so every frame of the pack is returned; transparency is off.
		return getAllButtonsForPackMaster(context, type, language, inApp, onClick, true, true, selectedType, selectedId, false);
	}
	
	public List<LinearLayout> getAllButtonsForPackWithTransparency(final Context context, final FRAMEPACK type, final int language,
			final boolean inApp, final FRAMEPACK selectedType, final int selectedId,
			final PackSuperClass.onButtonClick onClick) {
		// Identical to getAllButtonsForPack except that trans is true, which the pack's builder
		// receives as its last argument.
		return getAllButtonsForPackMaster(context, type, language, inApp, onClick, true, true, selectedType, selectedId, true);
	}

	
	public List<LinearLayout> getFreeButtonsForPack(final Context context,final FRAMEPACK type, final int language, final boolean inApp,
			final PackSuperClass.onButtonClick onClick, final FRAMEPACK selectedType, final int selectedId) {
		// Only the free flag is set, so the master routes to the pack's getAllFreeButtons.
		return getAllButtonsForPackMaster(context, type, language, inApp, onClick, true, false, selectedType, selectedId, false);
	}
	
	public List<LinearLayout> getPaidButtonsForPack(final Context context, final FRAMEPACK type, final int language, final boolean inApp,
			final PackSuperClass.onButtonClick onClick, final FRAMEPACK selectedType, final int selectedId) {
		// Only the paid flag is set, so the master routes to the pack's getAllPaidButtons.
		return getAllButtonsForPackMaster(context, type, language, inApp, onClick, false, true, selectedType, selectedId, false);
	}


	
	/**
	 * Builds one title button per pack, using pack ids as button ids so a click reports the same
	 * number getFrameForId understands. None of these buttons is locked, and selectedId marks the
	 * currently chosen pack by id.
	 */
	public List<LinearLayout> getAllPacksButtons(Context context,
			final int language, final PackSuperClass.onButtonClick onClick, final int selectedId) {
		List<LinearLayout> buttons = new ArrayList<>();
		// Ids are 1-based and the loop runs up to the number of enum values (11), so i = 1 loads
		// the BASIC image and i = 2 the BRIGHTS image, following the id mapping rather than
		// declaration order.
		for(int i = 1; i <= FRAMEPACK.values().length; i++){
			final Bitmap buttonImage = getButtonImage(context, assetsDirectory, getFrameForId(i).name(), language);
			final LinearLayout button = PackSuperClass.createTitleButton(context, buttonImage, i, false, onClick, selectedId);
			buttons.add(button);
		}// for
		return buttons;
	}

	
	/**
	 * frame is the frame id within the pack, not a pack id. The pack translates it to its texture
	 * name with getFrameName, then renders that name at width by height using the given aspect
	 * ratio and trim. getPack is called twice, so two separate pack instances are created for one
	 * render.
	 */
	public Bitmap getFrame(final Context context, final FRAMEPACK type, final int frame, final int width, final int height, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim){
		return getPack(type).getFrame(context, getPack(type).getFrameName(frame), width, height, ratio, trim);
	}

	
	/**
	 * Returns a new instance on every call, so pack objects carry no state between calls from this
	 * class. The return after the switch is required because Java does not treat an enum switch as
	 * exhaustive for return purposes.
	 */
	private PackSuperClass getPack(FRAMEPACK pack){
		switch(pack){
		case BASIC :
			return new FramePackBasic();
		case BRIGHTS :
			return new FramePackBrights();
		case SIMPLE :
			return new FramePackSimple();
		case MANGA :
			return new FramePackManga();
		case PUZZLE :
			return new FramePackPuzzle();
		case HALLOWEEN:
			return new FramePackHalloween();
		case SPRING :
			return new FramePackSpring();
		case SUMMER :
			return new FramePackSummer();
		case AUTUMN :
			return new FramePackAutumn();
		case WINTER :
			return new FramePackWinter();
		case VALENTINE:
			return new FramePackValentine();
		}
		return new FramePackBasic();
	}
	
}
