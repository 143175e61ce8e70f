/*
 * Builds and manages the frame and filter pickers of an Activity. Frame pack tabs go in one
 * horizontal strip and the frames of the shown pack in another; filter buttons go in a third. Taps
 * are forwarded to the callback, and the host later confirms a choice through setSelectedFrame or
 * setSelectedFilter, which re-highlight buttons found by their integer tags. The applied frame,
 * held as a pack plus an id, is blended onto photos by insertContentInBitmap, where id 0 means no
 * frame. The load methods need the activity's layout to contain the referenced view ids, and
 * destroy must be the last call because it drops the activity.
 */
package com.garvonix.seasoncamera.activity.controllers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.process.GPUBlendUtil;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.frame.FramePackList;
import com.garvonix.seasoncamera.puricamera.PuriCameraFilters;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.List;

public class SilentCameraController {


    public enum PROCESSACTION{
        NONE,
        FRAME,
        FILTER,
        BLUR,
        EFFECT,
        STAMP,
        TEXT
    }

    private onSilentCameraControllerCallback controllerCallback;

    private Activity activity;

    /**
     * Set to FRAME when the frame picker is loaded; nothing else in this class reads it.
     */
    private ProcessActivityController.PROCESSACTION currentAction = ProcessActivityController.PROCESSACTION.NONE;
    /**
     * Forwarded unchanged to the pack and filter button builders.
     */
    private int language = 0;

    /**
     * Only read when buttons are built, so it must be set before loadFrames or loadFilters to
     * affect them.
     */
    private boolean isPaidVersion = false;

    /**
     * Subtracted from scroll offsets so a found item stops 15 px from the left edge rather than
     * flush against it; for index 0 the negative offset is clamped to 0 by scrollTo.
     */
    private final int SCROLL_LEFT_MARGIN = 15;


    private FramePackList frameList = new FramePackList();
    /**
     * Pack whose tab is highlighted and whose frames are currently shown in the content strip.
     */
    private FramePackList.FRAMEPACK selectFramePack = FramePackList.FRAMEPACK.BASIC   ;
    /**
     * Pack and id of the applied frame, which can differ from the shown pack; id 0 means no frame,
     * and insertContentInBitmap then returns the photo untouched.
     */
    private FramePackList.FRAMEPACK frameSelectedPack = FramePackList.FRAMEPACK.BASIC ;
    private int frameSelectedId = 0;
    /**
     * Tag value of the highlighted filter button; it is kept across reset and passed to the filter
     * builder so a rebuilt strip shows the same selection.
     */
    private int filterSelectedId = 0;



    /**
     * These only report taps; the controller changes no highlight or selection when firing them,
     * which is left to setSelectedFilter and setSelectedFrame.
     */
    public interface onSilentCameraControllerCallback {
        void onClickFilter(int position);
        void onClickFrame(FramePackList.FRAMEPACK pack, int position);
    }



    public SilentCameraController(Activity activity, int language, onSilentCameraControllerCallback callback){
        this.activity = activity;
        this.language = language;
        this.controllerCallback = callback;
    }

    /**
     * Clears frame state only: the filter selection stays, and no views are touched until the next
     * loadFrames.
     */
    public void reset(){
        this.selectFramePack = FramePackList.FRAMEPACK.BASIC;
        this.frameSelectedPack = FramePackList.FRAMEPACK.BASIC;
        this.frameSelectedId = 0;
    }

    /**
     * Afterwards activity is null, so any later call that looks up views would throw a
     * NullPointerException.
     */
    public void destroy(){

        LinearLayout mainTitleScroll = activity.findViewById(R.id.processContentTitleScroll);
        mainTitleScroll.removeAllViews();
        LinearLayout mainScroll = activity.findViewById(R.id.processContentMainScroll);
        mainScroll.removeAllViews();

        this.frameList = null;
        this.activity =null;

    }

    public void setIsPaidVersion( boolean isPaid){
        this.isPaidVersion = isPaid;
    }



    /**
     * Sizes the tab strip, fills it with one tab per pack, then force-opens the pack of the
     * applied frame and scrolls its tab into view.
     */
    public void loadFrames(){

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Tabs are sized as if 4.5 fit across the screen; on a 1080 px wide screen that gives 240,
        // so the strip becomes 120 px high.
        int width = (int) (displayMetrics.widthPixels / 4.5);
        //Hard set of height scroll layout
        int height = width/2;
        HorizontalScrollView parentScroll = activity.findViewById(R.id.processContentTitleScrollParent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        parentScroll.setLayoutParams(layoutParams);

        currentAction = ProcessActivityController.PROCESSACTION.FRAME;

        // With no frame applied, the picker opens on BASIC even if frameSelectedPack names another
        // pack.
        if( frameSelectedId == 0){
            frameSelectedPack = FramePackList.FRAMEPACK.BASIC;
        }

        List<LinearLayout> itemsTitlesList = frameList.getAllPacksButtons(activity, this.language, new PackSuperClass.onButtonClick() {
            @Override
            public void onClick(int position) {
                pushedFrameTitle(position, false);
            }
        }, FramePackList.getIdToFrame(frameSelectedPack));
        makeCommonAction(itemsTitlesList);

        // forced is needed because selectFramePack may already equal this pack, as BASIC does on
        // first load, and the early return would otherwise leave the content strip empty.
        pushedFrameTitle( FramePackList.getIdToFrame(frameSelectedPack), true);
        setScrollToTitle(itemsTitlesList, FramePackList.getIdToFrame(frameSelectedPack));

    }

    /**
     * A tap on the already shown tab only scrolls content back to the start; any other tab, or a
     * forced call, moves the tab highlight, rebuilds the frame buttons for that pack and scrolls
     * to the applied frame if it belongs there.
     */
    public void pushedFrameTitle(int buttonId, boolean forced){
        Log.d("ProcessController", "pushedFrameTitle ID: " + buttonId);
        //Clicked the currently selected
        if( !forced && selectFramePack == FramePackList.getFrameForId(buttonId)){
            scrollContentToStart();
            return;
        }

        // Must run before selectFramePack changes, since the old tab is found by the old pack's
        // id.
        clearSelectedButton((LinearLayout)activity.findViewById(R.id.processContentTitleScroll),
                FramePackList.getIdToFrame(selectFramePack), true );

        selectFramePack = FramePackList.getFrameForId(buttonId);

        setSelectedButton((LinearLayout)activity.findViewById(R.id.processContentTitleScroll)
                , FramePackList.getIdToFrame(selectFramePack), true);


        LinearLayout mainScroll = activity.findViewById(R.id.processContentMainScroll);
        mainScroll.removeAllViews();

        List<LinearLayout> itemsMainList = frameList.getAllButtonsForPackWithTransparency(activity, selectFramePack, this.language, this.isPaidVersion,
                frameSelectedPack, frameSelectedId, new PackSuperClass.onButtonClick() {
            @Override
            public void onClick(int position) {
                // selectFramePack is read when the tap happens, but the buttons are rebuilt on
                // every pack change, so it is the pack these buttons belong to.
                Log.d("ProcessController", "Click on Frame: " +  position + " from pack: " + selectFramePack.name());

                // Re-tapping the applied frame is ignored, so the host is only told about real
                // changes.
                if( selectFramePack == frameSelectedPack && frameSelectedId == position ){
                    //Same Frame, do not call controller callback
                } else {
                    controllerCallback.onClickFrame( selectFramePack ,position );
                }

            }
        });

        LinearLayout mainScrollHere = activity.findViewById(R.id.processContentMainScroll);
        // This is 0 until the strip has been laid out, which would make every column zero wide.
        int height = mainScrollHere.getHeight();
        addMainContent(height, mainScroll, itemsMainList);


        // Scrolls to the applied frame only when its pack is the one now shown; otherwise the new
        // content starts at the left.
        if( frameSelectedPack == FramePackList.getFrameForId(buttonId)) {
            Log.d("ProcessController", "SCROLL FRAME SELECTED PACK: " + buttonId);
            setScrollToContent(itemsMainList, frameSelectedId);
        }
        else {
            autoScrollContent(0);
        }

    }

    /**
     * Wraps each item in its own vertical column of width imageHeight. Tracing j: the first item
     * sets j to 1; each later item hits j == 2, closes the current column, opens a new one and
     * sets j back to 1, so every column holds exactly one item. An empty list still adds one empty
     * column.
     */
    private void addMainContent(int imageHeight, LinearLayout mainScroll, List<LinearLayout> items){

        Log.d("ProcessController", "Add Content Num: " + items.size());

        int j = 0;

        LinearLayout mainLayout = new LinearLayout(activity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                imageHeight, FrameLayout.LayoutParams.MATCH_PARENT, 1));

        for(LinearLayout item : items){

            j++;
            if( j == 2){
                j = 0;
                mainScroll.addView(mainLayout);
                mainLayout = new LinearLayout(activity);
                mainLayout.setOrientation(LinearLayout.VERTICAL);
                mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        imageHeight, FrameLayout.LayoutParams.MATCH_PARENT, 1));
                j++;
            }
            mainLayout.addView(item);
        }
        mainScroll.addView(mainLayout);


    }
    /**
     * Replaces all tabs in the title strip with the given list.
     */
    private void makeCommonAction(List<LinearLayout> itemsList){
        LinearLayout mainScroll = activity.findViewById(R.id.processContentTitleScroll);
        mainScroll.removeAllViews();
        addMainContentTitles(mainScroll, itemsList);
        changeMainVisibility(0);
    }

    private void addMainContentTitles(LinearLayout mainScroll, List<LinearLayout> items){

        Log.d("ProcessController", "Add Content Titles Num: " + items.size());

        for(LinearLayout item : items){
            mainScroll.addView(item);
        }

    }
    private void changeMainVisibility( int view ){

    }

    /**
     * Sizes the filter strip to one sixth and a half of the screen width, 166 px on a 1080 px
     * screen, and uses the same value as the column width, then rebuilds all filter buttons with
     * the current selection marked.
     */
    public void loadFilters(){

        //Set the height
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        //Filters in 6.5 parts of screen width
        int width = (int) (displayMetrics.widthPixels / 6.5);

        HorizontalScrollView parentScroll = activity.findViewById(R.id.mainFilterMainScrollParent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, width);
        parentScroll.setLayoutParams(layoutParams);

        LinearLayout mainScroll = activity.findViewById(R.id.mainFilterContentMainScroll);
        mainScroll.removeAllViews();

        //List Filters
        PuriCameraFilters filtersList = new PuriCameraFilters();
        List<LinearLayout> items = filtersList.getAllFilterButtons(this.activity, this.isPaidVersion,
                this.language, new PuriCameraFilters.onButtonClick() {
                    @Override
                    public void onClick(int position) {
                        // Only forwards the position; the highlight moves once setSelectedFilter
                        // is called.
                        controllerCallback.onClickFilter(position);
                    }
                }, filterSelectedId);

        addMainContent(width, mainScroll, items);
    }

    /**
     * Filter buttons sit inside columns, so they are searched two levels deep; an unmatched id
     * leaves the strip unchanged.
     */
    public void setSelectedFilter(int position){
        clearSelectedButton((LinearLayout)activity.findViewById(R.id.mainFilterContentMainScroll), filterSelectedId, false );
        filterSelectedId = position;
        setSelectedButton((LinearLayout)activity.findViewById(R.id.mainFilterContentMainScroll), filterSelectedId, false);
    }

    public int getSelectedFilter( ){
        return filterSelectedId;
    }

    /**
     * frameSelectedPack is updated first, so the check compares the new pack with the shown one,
     * and the old highlight is cleared by its id in the shown strip. If the new pack is not shown,
     * the later setSelectedButton finds no tag match and does nothing.
     */
    public void setSelectedFrame(FramePackList.FRAMEPACK pack, int position){
        this.frameSelectedPack = pack;

        //Only clear the previous selection if the new one belongs to the pack currently shown
        //ProcessTabButton elements are deleted from scroll when changing pack, so only
        //remove it if is showed
        if( frameSelectedPack == selectFramePack){
            clearSelectedButton((LinearLayout)activity.findViewById(R.id.processContentMainScroll),
                    frameSelectedId, false );
        }

        frameSelectedId = position;
        setSelectedButton((LinearLayout)activity.findViewById(R.id.processContentMainScroll), position, false);

    }

    /**
     * Tabs only get a background; frame and filter buttons also get a tint and 7 px padding on
     * their first child, which must be an ImageView or the cast fails and is only logged.
     */
    private void setSelectedButton(LinearLayout mainScroll, int findId, boolean title){
        LinearLayout button = getSelectedTag( mainScroll, findId, title );
        if( button != null) {
            Log.d("ProcessController", "Set Selected Button: " + findId);
            if(title){
                button.setBackgroundResource(R.drawable.process_tab_normal_en);
            } else {
                button.setBackgroundResource(R.drawable.button_background_rectangle_frame_selected_applied);
                try {
                    ImageView image = (ImageView) button.getChildAt(0);

                    if (image != null) {
                        image.setColorFilter(ContextCompat.getColor(activity, R.color.selectedButtonTint));
                        image.setPadding(7, 7, 7, 7);
                    }
                }catch (Exception e){
                    Log.d("ProcessController", "Error selecting ID: " + findId );
                }
            }
        }

    }

    /**
     * Reverses setSelectedButton with the unselected background, no tint and zero padding.
     */
    private void clearSelectedButton(LinearLayout mainScroll, int findId, boolean title){

        LinearLayout button = getSelectedTag( mainScroll, findId, title );
        if( button != null) {
            Log.d("ProcessController", "Clear Selected Button: " + findId);
            if(title){
                button.setBackgroundResource(R.drawable.process_tab);
            } else {
                button.setBackgroundResource(R.drawable.button_background_rectangle_frame_selected_nopaid);
                try {
                    ImageView image = (ImageView) button.getChildAt(0);
                    if (image != null) {
                        image.clearColorFilter();
                        image.setPadding(0, 0, 0, 0);
                    }
                }catch (Exception e){
                    Log.d("ProcessController", "Error selecting ID: " + findId );
                }
            }
        }
    }

    /**
     * Every child looked at must be a LinearLayout. A tag matches only if it equals the boxed int,
     * so it has to be an Integer with the same value. Returns the first match, or null when none
     * is found.
     */
    private LinearLayout getSelectedTag(LinearLayout mainScroll, int findId, boolean title){
        LinearLayout child, item;
        int childCount = mainScroll.getChildCount();
        Log.d("ProcessController", "getSelectedTag -> Child Count: " + childCount);
        if(title){
            //If Title, search only in elements of this level
            for( int i=0; i<childCount; i++) {
                child = (LinearLayout)mainScroll.getChildAt(i);
                Object tag = child.getTag();
                if (tag != null && tag.equals(findId)) {
                    return child;
                }
            }
        }
        else {
            //If Frame, search inside each column, so search as matrix scroll horizontal
            for( int i=0; i<childCount; i++) {
                child = (LinearLayout)mainScroll.getChildAt(i);

                for (int j = 0; j < child.getChildCount(); j++) {
                    item = (LinearLayout) child.getChildAt(j);
                    Object tag = item.getTag();
                    if (tag != null && tag.equals(findId)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Tab offsets use the same screen-width/4.5 estimate as loadFrames; on a 1080 px screen, index
     * 3 scrolls to 3 * 240 - 15 = 705. The loop does not stop at a match, so the last matching tab
     * decides.
     */
    private void setScrollToTitle(List<LinearLayout> itemsList, int packId) {

        if( packId == 0){
            autoScrollTitle(0);
        }
        else {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            int width = (int) (displayMetrics.widthPixels / 4.5);

            for (int i = 0; i < itemsList.size(); i++) {

                if (itemsList.get(i).getTag() != null &&
                        itemsList.get(i).getTag().equals(packId)) {

                    int finalPosition = -SCROLL_LEFT_MARGIN;
                    finalPosition += i * width;

                    Log.d("ProcessController", "SCROLL TITLE FIND: " + i + "  -  POSITION: " + finalPosition);
                    autoScrollTitle(finalPosition);
                }

            }
        }
    }

    /**
     * The scroll is posted with a 50 ms delay so it runs after the tabs just added have been laid
     * out; HorizontalScrollView clamps scrollTo to its current content width, so scrolling earlier
     * could leave the strip at 0.
     */
    private void autoScrollTitle(int position){
        final HorizontalScrollView hsv = activity.findViewById(R.id.processContentTitleScrollParent);
        final int xPos = position;
        hsv.postDelayed(new Runnable() {
            @Override
            public void run() {

                hsv.scrollTo(xPos,0);
            }
        }, 50);
    }

    /**
     * Each column holds one item and is as wide as the strip is high (see addMainContent). Example:
     * a content height of 200 and i = 5 scroll to 200 * 5 - 15 = 985. The loop does not stop at a
     * match, so the last match wins.
     */
    private void setScrollToContent(List<LinearLayout> itemsList, int itemId){

        for(int i=0; i<itemsList.size(); i++){

            if(itemsList.get(i).getTag() != null &&
                    itemsList.get(i).getTag().equals(itemId)){

                LinearLayout linearLayout = activity.findViewById(R.id.processContentMainScroll);
                int width = linearLayout.getHeight();

                int finalPosition = -SCROLL_LEFT_MARGIN;
                finalPosition += width* i;
                Log.d("ProcessController", "SCROLL FIND: " + i + "  -  POSITION: " + finalPosition);
                autoScrollContent(finalPosition);

            }
        }

    }
    /**
     * Delayed for the same reason as autoScrollTitle, because the content columns were just
     * rebuilt.
     */
    private void autoScrollContent(int position){
        final HorizontalScrollView hsv = activity.findViewById(R.id.processContentMainScrollParent);
        final int xPos = position;
        hsv.postDelayed(new Runnable() {
            @Override
            public void run() {
                hsv.scrollTo(xPos,0);
            }
        }, 50);
    }
    /**
     * Runs at once with no delay, since it is only reached when the shown content was not rebuilt.
     */
    private void scrollContentToStart(){
        final HorizontalScrollView hsv = activity.findViewById(R.id.processContentMainScrollParent);
        hsv.scrollTo(0,0);
    }

    /**
     * Frames are built at the photo's own size with a fixed ratio and vertical trim, then blended
     * over the photo. Id 0 returns the input untouched, even when it is null.
     */
    public Bitmap insertContentInBitmap( Bitmap image ){
        if(frameSelectedId == 0){
            return image;
        }

        ImageUtils.ASPECT_RATIO ratio = ImageUtils.ASPECT_RATIO.ASPECT_RATIO_1_7;
        ImageUtils.TRIM trim = ImageUtils.TRIM.TRIM_VERTICAL;
        if( image != null) {
            return GPUBlendUtil.blendNormal(image, new FramePackList().getFrame(this.activity,
                    frameSelectedPack, frameSelectedId,
                    image.getWidth(), image.getHeight(),
                    ratio, trim));
        } else {
            return null;
        }

    }

    /**
     * Both strips are cleared before reloading; loadFrames rebuilds the tabs and the forced pack
     * push rebuilds the frame buttons.
     */
    public void reloadContent(){
        LinearLayout mainTitleScroll = activity.findViewById(R.id.processContentTitleScroll);
        mainTitleScroll.removeAllViews();
        LinearLayout mainScroll = activity.findViewById(R.id.processContentMainScroll);
        mainScroll.removeAllViews();

        loadFrames();
        loadFilters();
    }
}
