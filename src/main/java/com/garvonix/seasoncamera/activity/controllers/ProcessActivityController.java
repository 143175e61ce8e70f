/*
 * Drives the editing panel of the photo-processing screen. A row of tool buttons picks frame,
 * filter, blur, effect, stamp or text, and for the pack-based tools the panel shows a title strip
 * with one button per pack and a main strip with the items of the browsed pack, two per column.
 * setAction is the entry point: each makeAction builder first runs the NONE path to clear both
 * strips, then rebuilds them through makeCommonAction and a forced pushed...Title call. Each tool
 * keeps a browsed pack and an applied pack plus item id; item clicks go out through
 * onControllerCallback and setSelected... moves the highlight. destroy must be the last call,
 * since it nulls the activity and the pack lists.
 */
package com.garvonix.seasoncamera.activity.controllers;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.blur.BlurPackList;
import com.garvonix.seasoncamera.process.blur.BlurPackList.BLURPACK;
import com.garvonix.seasoncamera.process.effect.EffectPackList;
import com.garvonix.seasoncamera.process.effect.EffectPackList.EFFECTPACK;
import com.garvonix.seasoncamera.process.filter.FilterPackList;
import com.garvonix.seasoncamera.process.filter.FilterPackList.FILTERPACK;
import com.garvonix.seasoncamera.process.frame.FramePackList;
import com.garvonix.seasoncamera.process.frame.FramePackList.FRAMEPACK;
import com.garvonix.seasoncamera.process.stamp.StampPackList;
import com.garvonix.seasoncamera.process.stamp.StampPackList.STAMPPACK;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

import static com.garvonix.seasoncamera.process.blur.BlurPackList.getBlurForId;
import static com.garvonix.seasoncamera.process.blur.BlurPackList.getIdToBlur;
import static com.garvonix.seasoncamera.process.effect.EffectPackList.getIdToEffect;
import static com.garvonix.seasoncamera.process.filter.FilterPackList.getIdToFilter;
import static com.garvonix.seasoncamera.process.frame.FramePackList.getFrameForId;
import static com.garvonix.seasoncamera.process.frame.FramePackList.getIdToFrame;
import static com.garvonix.seasoncamera.process.stamp.StampPackList.getIdToStamp;
import static com.garvonix.seasoncamera.process.stamp.StampPackList.getStampForId;

public class ProcessActivityController {

    /**
     * The active tool. Pressing the same tool again toggles the panel instead of rebuilding it,
     * and the zoom logic in setAction compares the new action against this value.
     */
    private PROCESSACTION currentAction = PROCESSACTION.NONE;
    private Activity activity;
    /**
     * Passed to the pack lists and the text helper whenever they build buttons.
     */
    private int language = 0;
    /**
     * Stays null until setAttacher. setAction skips its zoom handling while null, but the stamp,
     * text and filter builders call disableAttacherFullScreen directly, so they expect setAttacher
     * to have been called first.
     */
    private PhotoViewAttacher attacher = null;
    /**
     * Passed to getAllButtonsForPack each time an item strip is built, so a change shows only
     * after the next rebuild.
     */
    private boolean isPaidVersion = false;

    ProcessActivityText processActivityText = null;

    /**
     * Pixels subtracted from every computed scroll position so the target button sits a little in
     * from the left edge rather than flush with it.
     */
    private final int SCROLL_LEFT_MARGIN = 15;

    private FramePackList frameList = new FramePackList();
    /**
     * Same pattern for every tool: select...Pack is the pack browsed in the strips;
     * ...SelectedPack with ...SelectedId is the applied item whose button is highlighted. An id of
     * 0 counts as nothing applied, and the builders then fall back to the default pack.
     */
    private FRAMEPACK selectFramePack = FRAMEPACK.BASIC;
    private FRAMEPACK frameSelectedPack = FRAMEPACK.BASIC;
    private int frameSelectedId = 0;

    private FilterPackList filterList = new FilterPackList();
    private FILTERPACK selectFilterPack = FILTERPACK.BASIC;
    private FILTERPACK filterSelectedPack = FILTERPACK.BASIC;
    private int filterSelectedId = 0;

    private BlurPackList blurList = new BlurPackList();
    private BLURPACK selectBlurPack = BLURPACK.BASIC;
    private BLURPACK blurSelectedPack = BLURPACK.BASIC;
    private int blurSelectedId = 0;

    private EffectPackList effectList = new EffectPackList();
    /**
     * Effect and stamp default to WINTER and HEART rather than BASIC, here, in reset and in
     * makeActionNone alike.
     */
    private EFFECTPACK selectEffectPack = EFFECTPACK.WINTER;
    private EFFECTPACK effectSelectedPack = EFFECTPACK.WINTER;
    private int effectSelectedId = 0;

    private StampPackList stampList = new StampPackList();
    private STAMPPACK selectStampPack = STAMPPACK.HEART;
    private STAMPPACK stampSelectedPack = STAMPPACK.HEART;
    private int stampSelectedId = 0;

    /**
     * Receives every item click from the main strip.
     */
    private onControllerCallback controllerCallback;

    /**
     * Each method is called once per click on an item in the main strip. It receives the pack
     * browsed at the moment of the click and the id stored on the clicked button.
     */
    public interface onControllerCallback {
        void onClickFrame(FRAMEPACK framepack, int frameId);

        void onClickFilter(FILTERPACK filterpack, int filterId);

        void onClickBlur(BLURPACK blurpack, int blurId);

        void onClickEffect(EFFECTPACK effectpack, int effectId);

        void onClickStamp(STAMPPACK stamppack, int StampId);
    }

    /**
     * Only stores references and builds the text helper with the same activity and language. No
     * view is touched until setAction runs.
     */
    public ProcessActivityController(Activity activity, int language, onControllerCallback controllerCallback, ProcessActivityText.TextCallBackInterface textCallback) {
        this.activity = activity;
        this.language = language;
        this.controllerCallback = controllerCallback;

        this.processActivityText = new ProcessActivityText(this.activity, this.language, textCallback);
    }

    /**
     * Restores the browsed and applied pack of every tool to its default, clears every applied id
     * and resets the text helper. Views are not redrawn here, so call repaint or setAction
     * afterwards to show the new state.
     */
    public void reset() {
        selectFramePack = FRAMEPACK.BASIC;
        frameSelectedPack = FRAMEPACK.BASIC;
        frameSelectedId = 0;

        selectFilterPack = FILTERPACK.BASIC;
        filterSelectedPack = FILTERPACK.BASIC;
        filterSelectedId = 0;

        selectBlurPack = BLURPACK.BASIC;
        blurSelectedPack = BLURPACK.BASIC;
        blurSelectedId = 0;

        selectEffectPack = EFFECTPACK.WINTER;
        effectSelectedPack = EFFECTPACK.WINTER;
        effectSelectedId = 0;

        selectStampPack = STAMPPACK.HEART;
        stampSelectedPack = STAMPPACK.HEART;
        stampSelectedId = 0;

        processActivityText.reset();
    }

    /**
     * Finds the button whose tag equals id. In the title strip the buttons are direct children. In
     * the main strip they sit inside the columns built by addMainContent, two per column plus an
     * untagged blank filler when a column has only one button. The comparison boxes id to Integer,
     * so only Integer tags can match. Returns null when nothing matches, for example when the id
     * belongs to a pack that is not shown.
     */
    private LinearLayout getSelectedTag(int id, boolean isTitle) {
        LinearLayout ll;
        if (isTitle) {
            LinearLayout contentll = (LinearLayout) activity.findViewById(R.id.processContentTitleScroll);
            int childcount = contentll.getChildCount();
            Log.d("ProcessController", "getSelectedTag -> Child Count: " + childcount);
            for (int i = 0; i < childcount; i++) {
                ll = (LinearLayout) contentll.getChildAt(i);
                Object tag = ll.getTag();
                if (tag != null && tag.equals(id)) {
                    return ll;
                }
            }
        } else {
            LinearLayout contentRowLL = (LinearLayout) activity.findViewById(R.id.processContentMainScroll);
            int childcount = contentRowLL.getChildCount();
            Log.d("ProcessController", "getSelectedTag -> Child Count: " + childcount);
            for (int i = 0; i < childcount; i++) {
                LinearLayout contentColumnLL = (LinearLayout) contentRowLL.getChildAt(i);
                for (int j = 0; j < contentColumnLL.getChildCount(); j++) {
                    ll = (LinearLayout) contentColumnLL.getChildAt(j);
                    Object tag = ll.getTag();
                    if (tag != null && tag.equals(id)) {
                        return ll;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Undoes setSelectedButton on the matching button. A title gets the plain tab background back;
     * an item gets the unselected background, no tint and no padding. Does nothing when the button
     * is not on screen.
     */
    private void clearSelectedButton(int id, boolean isTitle) {
        LinearLayout ll = getSelectedTag(id, isTitle);
        ImageView iv;

        if (ll != null) {
            Log.d("ProcessController", "Clear Selected Button: " + id);
            if (isTitle) {
                ll.setBackgroundResource(R.drawable.process_tab);
            } else {
                ll.setBackgroundResource(R.drawable.button_background_rectangle_frame_selected_nopaid);
                // The first child is expected to be the item's ImageView. Any other view type
                // raises a cast exception, which is caught and logged, so only the background
                // change remains.
                try {
                    iv = (ImageView) ll.getChildAt(0);
                    if (iv != null) {
                        iv.clearColorFilter();
                        iv.setPadding(0, 0, 0, 0);
                    }
                } catch (Exception e) {
                    Log.d("ProcessController", "Error selecting ID: " + id);
                }
            }

        }
    }

    /**
     * A title gets the active tab background. An item gets the applied background, the
     * selectedButtonTint colour filter and a 7 px inset on its first child. Does nothing when the
     * id is not on screen.
     */
    private void setSelectedButton(int id, boolean isTitle) {
        LinearLayout ll = getSelectedTag(id, isTitle);
        ImageView iv;

        if (ll != null) {
            Log.d("ProcessController", "Set Selected Button: " + id);
            if (isTitle) {
                ll.setBackgroundResource(R.drawable.process_tab_normal_en);
            } else {
                ll.setBackgroundResource(R.drawable.button_background_rectangle_frame_selected_applied);
                try {
                    iv = (ImageView) ll.getChildAt(0);
                    if (iv != null) {
                        iv.setColorFilter(ContextCompat.getColor(activity, R.color.selectedButtonTint));
                        iv.setPadding(7, 7, 7, 7);
                    }
                } catch (Exception e) {
                    Log.d("ProcessController", "Error selecting ID: " + id);
                }
            }
        }
    }

    /**
     * Moves the applied highlight to item ind of framePack. The old highlight is cleared only when
     * framePack is the browsed pack. setSelectedButton then marks ind only if it is in the main
     * strip; otherwise only the stored state changes until pushedFrameTitle rebuilds the strip.
     * Example: browsing BASIC with item 3 applied, setSelectedFrame(BASIC, 5) untints 3 and tints
     * 5.
     */
    public void setSelectedFrame(FRAMEPACK framePack, int ind) {
        frameSelectedPack = framePack;
        if (framePack == selectFramePack) {
            clearSelectedButton(frameSelectedId, false);
        }
        frameSelectedId = ind;
        setSelectedButton(frameSelectedId, false);
    }

    /**
     * Same as setSelectedFrame, for filters.
     */
    public void setSelectedFilter(FILTERPACK filterPack, int ind) {
        filterSelectedPack = filterPack;
        if (filterPack == selectFilterPack) {
            clearSelectedButton(filterSelectedId, false);
        }
        filterSelectedId = ind;
        setSelectedButton(filterSelectedId, false);
    }

    /**
     * Same as setSelectedFrame, for blurs.
     */
    public void setSelectedBlur(BLURPACK blurPack, int ind) {
        blurSelectedPack = blurPack;
        if (blurPack == selectBlurPack) {
            clearSelectedButton(blurSelectedId, false);
        }
        blurSelectedId = ind;
        setSelectedButton(blurSelectedId, false);
    }

    /**
     * Same as setSelectedFrame, for effects.
     */
    public void setSelectedEffect(EFFECTPACK effectPack, int ind) {
        effectSelectedPack = effectPack;
        if (effectPack == selectEffectPack) {
            clearSelectedButton(effectSelectedId, false);
        }
        effectSelectedId = ind;
        setSelectedButton(effectSelectedId, false);
    }

    /**
     * Same as setSelectedFrame, for stamps.
     */
    public void setSelectedStamp(STAMPPACK stampPack, int ind) {
        stampSelectedPack = stampPack;
        if (stampPack == selectStampPack) {
            clearSelectedButton(stampSelectedId, false);
        }
        stampSelectedId = ind;
        setSelectedButton(stampSelectedId, false);
    }

    /**
     * Enables the zoom handling in setAction. Until this is called, that handling is skipped.
     */
    public void setAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    /**
     * Affects only item strips built after this call.
     */
    public void setIsPaidVersion(boolean isPaid) {
        isPaidVersion = isPaid;
    }

    /**
     * Resets the scale to 1.0 and turns off pinch zoom. The installed listener returns true from
     * onDoubleTap, which consumes double taps so they cannot zoom; single taps and double-tap
     * events return false and are left unhandled.
     */
    private void disableAttacherFullScreen() {
        this.attacher.setScale(1.0f);
        this.attacher.setZoomable(false);
        this.attacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    public void setAction(PROCESSACTION action) {
        setAction(action, false);
    }

    /**
     * forceRedraw true rebuilds even when action is already current; false makes a repeat of the
     * current tool toggle its layer instead. The zoom block runs before dispatch, so currentAction
     * still names the tool being left.
     */
    public void setAction(PROCESSACTION action, boolean forceRedraw) {
        if (this.attacher != null) {
            // Si se cambia la accion a TEXT, STAMP o FILTER, se desactiva el Zoom
            if (action == PROCESSACTION.STAMP || action == PROCESSACTION.TEXT || action == PROCESSACTION.FILTER) {
                disableAttacherFullScreen();
            } else if (currentAction == PROCESSACTION.STAMP || currentAction == PROCESSACTION.TEXT || currentAction == PROCESSACTION.FILTER) {
                this.attacher.setScale(1.0f);
                this.attacher.setZoomable(true);
                this.attacher.setOnDoubleTapListener(null);
            }
        }

        switch (action) {
            case NONE:
                makeActionNone();
                break;
            case FRAME:
                makeActionFrame(forceRedraw);
                break;
            case BLUR:
                makeActionBlur(forceRedraw);
                break;
            case FILTER:
                makeActionFilter(forceRedraw);
                break;
            case EFFECT:
                makeActionEffect(forceRedraw);
                break;
            case STAMP:
                makeActionStamp(forceRedraw);
                break;
            case TEXT:
                makeActionText(forceRedraw);
                break;
        }
    }

    /**
     * Rebuilds the current tool in place, for example after reset or setSelected... changed the
     * stored state, without taking the toggle path.
     */
    public void repaint() {
        setAction(currentAction, true);
    }

    /**
     * order selects between the two icons of the change-layout button, which only the blur and
     * effect builders make visible.
     */
    public void repaintLayoutChangeButton(boolean order) {
        if (order) {
            ((ImageView) activity.findViewById(R.id.changeLayoutButton)).setImageResource(R.drawable.process_button_changeorder);
        } else {
            ((ImageView) activity.findViewById(R.id.changeLayoutButton)).setImageResource(R.drawable.process_button_changeorder2);
        }
    }

    /**
     * One flag is shared by the main-layer and text-layer toggles. It records whether the last
     * show or hide call hid a layer, whichever layer that call was for.
     */
    private boolean isHide = false;

    // region Button Actions
    private void makeActionEffect(boolean forceRedraw) {
        // Pressing effect while it is already active only shows or hides the panel.
        if (!forceRedraw && currentAction == PROCESSACTION.EFFECT) {
            flipMainLayer();
            return;
        }

        isHide = false;

        activity.findViewById(R.id.changeLayoutButton).setVisibility(View.VISIBLE);

        double w = activity.getResources().getDisplayMetrics().widthPixels;
        // A title is a 4.5th of the screen wide, and the strip is half that high. Example: a 1080
        // px screen gives titles 240 wide and a strip 120 high.
        int elementWidth = (int) (w / 4.5);
        double h = elementWidth / 2.0f;
        int elementHeight = (int) h;
        activity.findViewById(R.id.processContentTitleScrollParent).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, elementHeight));

        // The nested call clears both strips, hides the panel and resets every browsed pack to its
        // default. It also sets currentAction to NONE, so currentAction must be assigned only after
        // this call.
        setAction(PROCESSACTION.NONE);
        currentAction = PROCESSACTION.EFFECT;
        resetAllMainContentButtons();
        ((ImageButton) activity.findViewById(R.id.processButtonEffect)).setImageResource(R.drawable.process_bottom_button_effect_en);

        // With nothing applied, browsing starts at the default pack. Otherwise it starts at the
        // pack of the applied effect, so that title is highlighted and scrolled into view.
        if (effectSelectedId == 0) {
            effectSelectedPack = EFFECTPACK.WINTER;
        }

        // The last argument is the id of the pack whose title the new buttons should mark.
        List<LinearLayout> titlesList = effectList.getAllPacksButtons(activity, language,
                new PackSuperClass.onButtonClick() {
                    @Override
                    public void onClick(int titleId) {
                        pushedEffectTitle(titleId, false);
                    }
                }, getIdToEffect(effectSelectedPack));
        makeCommonAction(titlesList);

        // forced is needed here. After the nested reset selectEffectPack is WINTER, so an unforced
        // push of WINTER would only scroll and would leave the item strip empty.
        pushedEffectTitle(getIdToEffect(effectSelectedPack), true);
        setScrollToTitle(titlesList, getIdToEffect(effectSelectedPack));
    }

    private void makeActionBlur(boolean forceRedraw) {
        if (!forceRedraw && currentAction == PROCESSACTION.BLUR) {
            flipMainLayer();
            return;
        }

        isHide = false;

        // The nested reset runs before currentAction is assigned below, in the same order the
        // effect builder needs.
        setAction(PROCESSACTION.NONE);

        // The change-layout button is shown only for blur and effect; the other builders hide it.
        activity.findViewById(R.id.changeLayoutButton).setVisibility(View.VISIBLE);

        double w = activity.getResources().getDisplayMetrics().widthPixels;
        int elementWidth = (int) (w / 4.5);
        double h = elementWidth / 2.0f;
        int elementHeight = (int) h;
        activity.findViewById(R.id.processContentTitleScrollParent).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, elementHeight));

        currentAction = PROCESSACTION.BLUR;
        resetAllMainContentButtons();
        ((ImageButton) activity.findViewById(R.id.processButtonBlur)).setImageResource(R.drawable.process_bottom_button_blur_en);

        if (blurSelectedId == 0) {
            blurSelectedPack = BLURPACK.BASIC;
        }

        List<LinearLayout> titlesList = blurList.getAllPacksButtons(activity, language,
                new PackSuperClass.onButtonClick() {
                    @Override
                    public void onClick(int titleId) {
                        pushedBlurTitle(titleId, false);
                    }
                }, getIdToBlur(blurSelectedPack));
        makeCommonAction(titlesList);

        pushedBlurTitle(getIdToBlur(blurSelectedPack), true);
        setScrollToTitle(titlesList, getIdToBlur(blurSelectedPack));
    }

    private void makeActionFilter(boolean forceRedraw) {
        if (!forceRedraw && currentAction == PROCESSACTION.FILTER) {
            flipMainLayer();
            return;
        }

        isHide = false;

        // Filter hides the change-layout button.
        activity.findViewById(R.id.changeLayoutButton).setVisibility(View.GONE);

        double w = activity.getResources().getDisplayMetrics().widthPixels;
        int elementWidth = (int) (w / 4.5);
        double h = elementWidth / 2.0f;
        int elementHeight = (int) h;
        activity.findViewById(R.id.processContentTitleScrollParent).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, elementHeight));

        setAction(PROCESSACTION.NONE);
        currentAction = PROCESSACTION.FILTER;
        resetAllMainContentButtons();
        ((ImageButton) activity.findViewById(R.id.processButtonFilter)).setImageResource(R.drawable.process_bottom_button_filter_en);

        // This is needed again even though setAction already did it. The nested setAction(NONE)
        // above sees the previous currentAction, and if that was STAMP, TEXT or FRAME it turns zoom
        // back on.
        disableAttacherFullScreen();

        // Same fallback to the default pack as the effect builder when no filter is applied.
        if (filterSelectedId == 0) {
            filterSelectedPack = FILTERPACK.BASIC;
        }

        List<LinearLayout> titlesList = filterList.getAllPacksButtons(activity, language,
                new PackSuperClass.onButtonClick() {
                    @Override
                    public void onClick(int titleId) {
                        pushedFilterTitle(titleId, false);
                    }
                }, getIdToFilter(filterSelectedPack));
        makeCommonAction(titlesList);

        pushedFilterTitle(getIdToFilter(filterSelectedPack), true);
        setScrollToTitle(titlesList, getIdToFilter(filterSelectedPack));
    }

    private void makeActionFrame(boolean forceRedraw) {
        if (!forceRedraw && currentAction == PROCESSACTION.FRAME) {
            flipMainLayer();
            return;
        }

        isHide = false;

        // Frame hides the change-layout button.
        activity.findViewById(R.id.changeLayoutButton).setVisibility(View.GONE);
        double w = activity.getResources().getDisplayMetrics().widthPixels;
        int elementWidth = (int) (w / 4.5);
        double h = elementWidth / 2.0f;
        int elementHeight = (int) h;
        activity.findViewById(R.id.processContentTitleScrollParent).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, elementHeight));

        setAction(PROCESSACTION.NONE);
        currentAction = PROCESSACTION.FRAME;

        resetAllMainContentButtons();
        ((ImageButton) activity.findViewById(R.id.processButtonFrame)).setImageResource(R.drawable.process_bottom_button_frame_en);

        // Same fallback to the default pack as the effect builder when no frame is applied.
        if (frameSelectedId == 0) {
            frameSelectedPack = FRAMEPACK.BASIC;
        }

        List<LinearLayout> titlesList = frameList.getAllPacksButtons(activity, language,
                new PackSuperClass.onButtonClick() {
                    @Override
                    public void onClick(int titleId) {
                        pushedFrameTitle(titleId, false);
                    }
                }, getIdToFrame(frameSelectedPack));

        makeCommonAction(titlesList);
        pushedFrameTitle(getIdToFrame(frameSelectedPack), true);
        setScrollToTitle(titlesList, getIdToFrame(frameSelectedPack));
    }

    /**
     * Fills the frame strips without the nested reset, the toggle check or the tool-button icon
     * change, and leaves the change-layout button alone; makeCommonAction still shows the panel.
     * It sets currentAction to FRAME, so a later setAction(FRAME) toggles rather than rebuilds.
     */
    public void makeActionCameraFrame() {

        double w = activity.getResources().getDisplayMetrics().widthPixels;
        int elementWidth = (int) (w / 4.5);
        double h = elementWidth / 2.0f;
        int elementHeight = (int) h;
        activity.findViewById(R.id.processContentTitleScrollParent).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, elementHeight));

        currentAction = PROCESSACTION.FRAME;

        if (frameSelectedId == 0) {
            frameSelectedPack = FRAMEPACK.BASIC;
        }

        List<LinearLayout> titlesList = frameList.getAllPacksButtons(activity, language,
                new PackSuperClass.onButtonClick() {
                    @Override
                    public void onClick(int titleId) {
                        pushedFrameTitle(titleId, false);
                    }
                }, getIdToFrame(frameSelectedPack));

        makeCommonAction(titlesList);
        pushedFrameTitle(getIdToFrame(frameSelectedPack), true);
        setScrollToTitle(titlesList, getIdToFrame(frameSelectedPack));
    }

    /**
     * Hides the whole pack panel and records it in the shared flag.
     */
    public void hideMainLayer() {
        activity.findViewById(R.id.processContentLayerId).setVisibility(View.GONE);
        isHide = true;
    }

    public void showMainLayer() {
        activity.findViewById(R.id.processContentLayerId).setVisibility(View.VISIBLE);
        isHide = false;
    }

    /**
     * Chooses show or hide from the shared isHide flag. After a switch from text, that flag may
     * reflect the text layer.
     */
    public void flipMainLayer() {
        if (isHide) {
            showMainLayer();
        } else {
            hideMainLayer();
        }
    }

    /**
     * Same as hideMainLayer, for the text layer.
     */
    public void hideTextLayer() {
        activity.findViewById(R.id.processTextLayerId).setVisibility(View.GONE);
        isHide = true;
    }

    public void showTextLayer() {
        activity.findViewById(R.id.processTextLayerId).setVisibility(View.VISIBLE);
        isHide = false;
    }

    /**
     * Same as flipMainLayer, for the text layer; it reads the same shared flag.
     */
    public void flipTextLayer() {
        if (isHide) {
            showTextLayer();
        } else {
            hideTextLayer();
        }
    }

    /**
     * Stamp shows the stamp and text-over-stamp layouts as well as the strips. It highlights a
     * title but never scrolls the title strip.
     */
    private void makeActionStamp(boolean forceRedraw) {
        if (!forceRedraw && currentAction == PROCESSACTION.STAMP) {
            flipMainLayer();
            return;
        }
        activity.findViewById(R.id.changeLayoutButton).setVisibility(View.GONE);

        double w = activity.getResources().getDisplayMetrics().widthPixels;
        int elementWidth = (int) (w / 4.5);
        double h = elementWidth / 2.0f;
        int elementHeight = (int) h;
        activity.findViewById(R.id.processContentTitleScrollParent).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, elementHeight));

        setAction(PROCESSACTION.NONE);

        isHide = false;

        // Repeated after the nested reset for the same reason given in the filter builder: leaving
        // text or filter would otherwise turn zoom back on.
        disableAttacherFullScreen();

        currentAction = PROCESSACTION.STAMP;
        resetAllMainContentButtons();
        ((ImageButton) activity.findViewById(R.id.processButtonStamp)).setImageResource(R.drawable.process_bottom_button_stamp_en);

        activity.findViewById(R.id.processStampLayout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.processTextOverStampLayout).setVisibility(View.VISIBLE);

        List<LinearLayout> titlesList = stampList.getAllPacksButtons(activity, language, new PackSuperClass.onButtonClick() {
            @Override
            public void onClick(int titleId) {
                pushedStampTitle(titleId, false);
            }
        }, getIdToStamp(stampSelectedPack));

        makeCommonAction(titlesList);
        // Always opens on the first pack button, not on stampSelectedPack. get(0) needs at least
        // one pack button. The tag is cast to Integer and unboxed.
        pushedStampTitle((Integer) (titlesList.get(0)).getTag(), true);
    }

    /**
     * Text builds no strips. It shows the text layer and the text-over-stamp layout, and a repeat
     * press toggles the text layer through flipTextLayer.
     */
    private void makeActionText(boolean forceRedraw) {
        if (!forceRedraw && currentAction == PROCESSACTION.TEXT) {
            flipTextLayer();
            return;
        }

        activity.findViewById(R.id.changeLayoutButton).setVisibility(View.GONE);

        setAction(PROCESSACTION.NONE);

        isHide = false;

        // Repeated after the nested reset for the same reason as in the stamp builder.
        disableAttacherFullScreen();

        currentAction = PROCESSACTION.TEXT;
        resetAllMainContentButtons();
        ((ImageButton) activity.findViewById(R.id.processButtonText)).setImageResource(R.drawable.process_bottom_button_text_en);

        activity.findViewById(R.id.processTextLayerId).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.processTextOverStampLayout).setVisibility(View.VISIBLE);

    }

    /**
     * Replaces the title strip contents and shows the panel. The item strip is filled afterwards
     * by the pushed...Title call the builder makes next.
     */
    private void makeCommonAction(List<LinearLayout> titlesList) {
        LinearLayout ll = (LinearLayout) activity.findViewById(R.id.processContentTitleScroll);
        ll.removeAllViews();
        addMainContentTitles(ll, titlesList);
        changeMainVisibility(View.VISIBLE);
    }
    // endregion

    // region set Scroll to
    private void setScrollToContent(List<LinearLayout> contentList, int itemID) {
        // Items sit two per column, each column half the strip height wide, so item i is in column
        // i/2. Example: height 300 gives columns 150 wide; i=5 gives 2*150-15 = 285. Every
        // matching tag posts a scroll, and the last one posted wins.
        int size = contentList.size();
        for (int i = 0; i < size; i++) {
            if (contentList.get(i).getTag() != null && contentList.get(i).getTag().equals(itemID)) {
                LinearLayout scrollLL = (LinearLayout) activity.findViewById(R.id.processContentMainScroll);
                int itemW = scrollLL.getHeight() / 2;
                final int xPos = (i / 2) * itemW - SCROLL_LEFT_MARGIN;
                Log.d("ProcessController", "SCROLL FIND: " + i + "  -  POSITION: " + xPos);
                autoScrollContent(xPos);
            }
        }
    }

    /**
     * The scroll is posted with a 50 ms delay so it runs after the current pass, once the columns
     * just added have had a chance to lay out.
     */
    private void autoScrollContent(final int xPos) {
        final HorizontalScrollView hsv = activity.findViewById(R.id.processContentMainScrollParent);
        hsv.postDelayed(new Runnable() {

            @Override
            public void run() {
                hsv.scrollTo(xPos, 0);
            }
        }, 50L);
    }

    /**
     * Id 0 scrolls to the start without searching. Otherwise title i is placed at i times the
     * title width. Example: a 1080 px screen gives 240; i=3 gives 720-15 = 705.
     */
    private void setScrollToTitle(List<LinearLayout> titlesList, int itemID) {
        if (itemID == 0) {
            autoScrollTitle(0);
        } else {
            double w = activity.getResources().getDisplayMetrics().widthPixels;
            final int elementWidth = (int) (w / 4.5);
            int size = titlesList.size();
            for (int i = 0; i < size; i++) {
                if (titlesList.get(i).getTag() != null && titlesList.get(i).getTag().equals(itemID)) {
                    final int xPos = i * elementWidth - SCROLL_LEFT_MARGIN;
                    Log.d("ProcessController", "SCROLL TITLE FIND: " + i + "  -  POSITION: " + xPos);
                    autoScrollTitle(xPos);
                }
            }
        }
    }

    /**
     * Same delayed scroll as autoScrollContent, applied to the title strip.
     */
    private void autoScrollTitle(final int xPos) {
        final HorizontalScrollView hsv = activity.findViewById(R.id.processContentTitleScrollParent);
        hsv.postDelayed(new Runnable() {

            @Override
            public void run() {
                hsv.scrollTo(xPos, 0);
            }
        }, 50L);
    }
    // endregion

    // region Push Titles
    public void pushedFrameTitle(int titleId, boolean forced) {
        // An unforced tap on the title already browsed just scrolls the items back to the start.
        // Otherwise the highlight moves from the old title to the new one, the item strip is
        // rebuilt, and the strip scrolls to the applied item when this pack holds it, or else to
        // the start.
        Log.d("ProcessController", "pushedFrameTitle ID: " + titleId);

        if (!forced && selectFramePack == getFrameForId(titleId)) {
            scrollContentToStart();
        } else {
            clearSelectedButton(getIdToFrame(selectFramePack), true);
            selectFramePack = getFrameForId(titleId);
            setSelectedButton(getIdToFrame(selectFramePack), true);

            LinearLayout ll = (LinearLayout) activity.findViewById(R.id.processContentMainScroll);
            ll.removeAllViews();
            List<LinearLayout> contentList = frameList.getAllButtonsForPack(activity, selectFramePack, language, isPaidVersion, frameSelectedPack, frameSelectedId,
                    new PackSuperClass.onButtonClick() {
                        @Override
                        public void onClick(int idAction) {
                            // selectFramePack is read when the click happens, not when the button
                            // is built.
                            Log.d("ProcessController", "Click on Frame: " + idAction + " from pack: " + selectFramePack.name());
                            controllerCallback.onClickFrame(selectFramePack, idAction);
                        }
                    });
            addMainContent(ll, contentList);

            // getFrameForId(titleId) is the pack just stored in selectFramePack, so this asks
            // whether the browsed pack holds the applied frame.
            if (frameSelectedPack == getFrameForId(titleId)) {
                Log.d("ProcessController", "SCROLL FRAME SELECTED PACK: " + titleId);
                setScrollToContent(contentList, frameSelectedId);
            } else {
                autoScrollContent(0);
            }
        }
    }

    /**
     * Same flow as pushedFrameTitle, for filters.
     */
    private void pushedFilterTitle(int titleId, boolean forced) {
        Log.d("ProcessController", "pushedFilterTitle ID: " + titleId);

        if (!forced && selectFilterPack == FilterPackList.getFilterForId(titleId)) {
            scrollContentToStart();
        } else {
            clearSelectedButton(getIdToFilter(selectFilterPack), true);
            selectFilterPack = FilterPackList.getFilterForId(titleId);
            setSelectedButton(getIdToFilter(selectFilterPack), true);

            LinearLayout ll = (LinearLayout) activity.findViewById(R.id.processContentMainScroll);
            ll.removeAllViews();
            List<LinearLayout> contentList = filterList.getAllButtonsForPack(activity, selectFilterPack, language, isPaidVersion, filterSelectedPack, filterSelectedId,
                    new PackSuperClass.onButtonClick() {
                        @Override
                        public void onClick(int idAction) {
                            Log.d("ProcessController", "Click on Filter: " + idAction + " from pack: " + selectFilterPack.name());
                            controllerCallback.onClickFilter(selectFilterPack, idAction);
                        }
                    });
            addMainContent(ll, contentList);

            if (filterSelectedPack == FilterPackList.getFilterForId(titleId)) {
                Log.d("ProcessController", "SCROLL FILTER SELECTED PACK: " + titleId);
                setScrollToContent(contentList, filterSelectedId);
            } else {
                autoScrollContent(0);
            }
        }
    }

    /**
     * Same flow as pushedFrameTitle, for blurs.
     */
    private void pushedBlurTitle(int titleId, boolean forced) {
        Log.d("ProcessController", "pushedBlurTitle ID: " + titleId);

        if (!forced && selectBlurPack == getBlurForId(titleId)) {
            scrollContentToStart();
        } else {
            clearSelectedButton(getIdToBlur(selectBlurPack), true);
            selectBlurPack = getBlurForId(titleId);
            setSelectedButton(getIdToBlur(selectBlurPack), true);

            LinearLayout ll = (LinearLayout) activity.findViewById(R.id.processContentMainScroll);
            ll.removeAllViews();
            List<LinearLayout> contentList = blurList.getAllButtonsForPack(activity, selectBlurPack, language, isPaidVersion, blurSelectedPack, blurSelectedId,
                    new PackSuperClass.onButtonClick() {
                        @Override
                        public void onClick(int idAction) {
                            Log.d("ProcessController", "Click on Blur: " + idAction + " from pack: " + selectBlurPack.name());
                            controllerCallback.onClickBlur(selectBlurPack, idAction);
                        }
                    });
            addMainContent(ll, contentList);

            if (blurSelectedPack == getBlurForId(titleId)) {
                Log.d("ProcessController", "SCROLL BLUR SELECTED PACK: " + titleId);
                setScrollToContent(contentList, blurSelectedId);
            } else {
                autoScrollContent(0);
            }
        }
    }

    /**
     * Same flow as pushedFrameTitle, for effects.
     */
    private void pushedEffectTitle(int titleId, boolean forced) {
        Log.d("ProcessController", "pushedEffectTitle ID: " + titleId);

        if (!forced && selectEffectPack == EffectPackList.getEffectForId(titleId)) {
            scrollContentToStart();
        } else {
            clearSelectedButton(getIdToEffect(selectEffectPack), true);
            selectEffectPack = EffectPackList.getEffectForId(titleId);
            setSelectedButton(getIdToEffect(selectEffectPack), true);

            LinearLayout ll = (LinearLayout) activity.findViewById(R.id.processContentMainScroll);
            ll.removeAllViews();
            List<LinearLayout> contentList = effectList.getAllButtonsForPack(activity, selectEffectPack, language, isPaidVersion, effectSelectedPack, effectSelectedId,
                    new PackSuperClass.onButtonClick() {
                        @Override
                        public void onClick(int idAction) {
                            Log.d("ProcessController", "Click on Effect: " + idAction + " from pack: " + selectEffectPack.name());
                            controllerCallback.onClickEffect(selectEffectPack, idAction);
                        }
                    });
            addMainContent(ll, contentList);

            if (effectSelectedPack == EffectPackList.getEffectForId(titleId)) {
                Log.d("ProcessController", "SCROLL EFFECT SELECTED PACK: " + titleId);
                setScrollToContent(contentList, effectSelectedId);
            } else {
                autoScrollContent(0);
            }
        }
    }

    /**
     * Same flow as pushedFrameTitle, except that it never scrolls to an applied item.
     */
    private void pushedStampTitle(int titleId, boolean forced) {
        Log.d("ProcessController", "pushedStampTitle ID: " + titleId);

        if (!forced && selectStampPack == getStampForId(titleId)) {
            scrollContentToStart();
        } else {
            clearSelectedButton(getIdToStamp(selectStampPack), true);
            selectStampPack = getStampForId(titleId);
            setSelectedButton(getIdToStamp(selectStampPack), true);

            LinearLayout ll = (LinearLayout) activity.findViewById(R.id.processContentMainScroll);
            ll.removeAllViews();
            List<LinearLayout> contentList = stampList.getAllButtonsForPack(activity, selectStampPack, language, isPaidVersion, stampSelectedPack, stampSelectedId,
                    new PackSuperClass.onButtonClick() {
                        @Override
                        public void onClick(int idAction) {
                            Log.d("ProcessController", "Click on Stamp: " + idAction + " from pack: " + selectStampPack.name());
                            controllerCallback.onClickStamp(selectStampPack, idAction);
                        }
                    });
            addMainContent(ll, contentList);
            // En los Pack de stamp no hay selección así que se hace el Scroll al inicio.
            autoScrollContent(0);
        }
    }
    // endregion

    private void makeActionNone() {
        // Every builder runs this reset first. Only the browsed packs go back to their defaults;
        // the applied packs and ids are kept, so reopening a tool returns to the pack of its
        // applied item.
        Log.d("ProcessController", "makeNone ");

        currentAction = PROCESSACTION.NONE;
        changeMainVisibility(View.GONE);
        resetAllMainContentButtons();

        selectFramePack = FRAMEPACK.BASIC;
        selectBlurPack = BLURPACK.BASIC;
        selectEffectPack = EFFECTPACK.WINTER;
        selectFilterPack = FILTERPACK.BASIC;
        selectStampPack = STAMPPACK.HEART;

        activity.findViewById(R.id.processStampLayout).setVisibility(View.GONE);
        activity.findViewById(R.id.processTextOverStampLayout).setVisibility(View.GONE);

        ((LinearLayout) activity.findViewById(R.id.processContentTitleScroll)).removeAllViews();
        ((LinearLayout) activity.findViewById(R.id.processContentMainScroll)).removeAllViews();

        // INVISIBLE rather than GONE, so the text layer keeps its place in the layout while
        // hidden.
        activity.findViewById(R.id.processTextLayerId).setVisibility(View.INVISIBLE);

        activity.findViewById(R.id.processTransparencyLayout).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.processTransparencyLayoutText).setVisibility(View.INVISIBLE);
    }

    private void changeMainVisibility(int state) {
        activity.findViewById(R.id.processContentLayerId).setVisibility(state);
    }

    /**
     * Restores every tool button to its plain icon; each builder then sets the active icon for its
     * own tool.
     */
    private void resetAllMainContentButtons() {
        ((ImageButton) activity.findViewById(R.id.processButtonFrame)).setImageResource(R.drawable.process_button_frame);
        ((ImageButton) activity.findViewById(R.id.processButtonFilter)).setImageResource(R.drawable.process_button_filter);
        ((ImageButton) activity.findViewById(R.id.processButtonBlur)).setImageResource(R.drawable.process_button_blur);
        ((ImageButton) activity.findViewById(R.id.processButtonEffect)).setImageResource(R.drawable.process_button_effect);
        ((ImageButton) activity.findViewById(R.id.processButtonStamp)).setImageResource(R.drawable.process_button_stamp);
        ((ImageButton) activity.findViewById(R.id.processButtonText)).setImageResource(R.drawable.process_button_text);
    }

    /**
     * Clears both strips and the panel, drops the tool-button icons, and nulls the attacher,
     * lists, activity and text helper. Any later method call on this controller would then throw a
     * NullPointerException.
     */
    public void destroy() {
        ((LinearLayout) activity.findViewById(R.id.processContentTitleScroll)).removeAllViews();
        ((LinearLayout) activity.findViewById(R.id.processContentMainScroll)).removeAllViews();

        ((ImageButton) activity.findViewById(R.id.processButtonFrame)).setImageResource(0);
        ((ImageButton) activity.findViewById(R.id.processButtonFilter)).setImageResource(0);
        ((ImageButton) activity.findViewById(R.id.processButtonBlur)).setImageResource(0);
        ((ImageButton) activity.findViewById(R.id.processButtonEffect)).setImageResource(0);
        ((ImageButton) activity.findViewById(R.id.processButtonStamp)).setImageResource(0);

        ((LinearLayout) activity.findViewById(R.id.processContentLayerId)).removeAllViews();

        attacher = null;

        frameList = null;
        filterList = null;
        blurList = null;
        effectList = null;
        stampList = null;

        activity = null;

        processActivityText.destroy();
        processActivityText = null;
    }

    public PROCESSACTION getCurrentAction() {
        return currentAction;
    }

    private void addMainContentTitles(LinearLayout contentll, List<LinearLayout> buttonList) {
        Log.d("ProcessController", "Add Content Titles Num: " + buttonList.size());
        // Titles are added in list order, which setScrollToTitle relies on when it maps a list
        // index to an x position.
        for (LinearLayout ll : buttonList) {
            contentll.addView(ll);
        }
    }

    /**
     * Groups buttons into vertical columns of two, each column as wide as half the strip height
     * read now. counter counts buttons in the open column; a third button closes that column and
     * opens a new one at 1. Example: 5 buttons give [1,2], [3,4], [5,blank]. An empty list adds
     * one empty column.
     */
    private void addMainContent(LinearLayout contentll, List<LinearLayout> buttonList) {
        Log.d("ProcessController", "Add Content Num: " + buttonList.size());
        int parentHeight = activity.findViewById(R.id.processContentMainScroll).getHeight();

        LinearLayout columnLL = new LinearLayout(activity);
        columnLL.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams columnLP = new FrameLayout.LayoutParams(parentHeight / 2, FrameLayout.LayoutParams.MATCH_PARENT, 1);
        columnLL.setLayoutParams(columnLP); //causes layout update

        int counter = 0;
        for (LinearLayout button : buttonList) {
            counter++;
            if (counter == 3) {
                contentll.addView(columnLL);
                columnLL = new LinearLayout(activity);
                columnLL.setOrientation(LinearLayout.VERTICAL);
                columnLP = new FrameLayout.LayoutParams(parentHeight / 2, FrameLayout.LayoutParams.MATCH_PARENT, 1);
                columnLL.setLayoutParams(columnLP);
                counter = 1;
            }
            columnLL.addView(button);
        }
        // A lone last button gets a weight-1 blank filler, so it keeps half the column height
        // instead of stretching to the full height.
        if (counter == 1) {
            LinearLayout ll = new LinearLayout(activity);
            LinearLayout.LayoutParams blankLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            ll.setLayoutParams(blankLP);
            columnLL.addView(ll);
        }
        contentll.addView(columnLL);
    }

    private void scrollContentToStart() {
        HorizontalScrollView hsv = activity.findViewById(R.id.processContentMainScrollParent);
        // Scrolls at once rather than posting, since the strip contents have not changed.
        hsv.scrollTo(0, 0);
    }

    /**
     * NONE means no tool is active and the panel is hidden.
     */
    public enum PROCESSACTION {NONE, FRAME, FILTER, BLUR, EFFECT, STAMP, TEXT;}
}
