/*
 * Keeps a fixed catalog of 27 filter entries, each with an id, an asset name and a paid flag, and
 * turns it into tappable buttons and GPU filters. getAllFilterButtons builds one button per entry
 * plus a leading no-filter button with id 0. Each button image is loaded from assets in the chosen
 * language's folder, falling back to English. A click reports the button's id to the caller's
 * onButtonClick, and the caller can pass that id to getCameraFilter, whose switch cases 1–27 line
 * up with the ids in the catalog.
 */
package com.garvonix.seasoncamera.puricamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.LanguageSettings;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class PuriCameraFilters {
    public PuriCameraFilters() {
        // filterList is already an empty list here even though it is declared further down,
        // because Java runs field initializers before the constructor body.
        filterList.add(new Filter(1,  "filter_basic_01",true));
        filterList.add(new Filter(2,  "filter_basic_02",false));
        filterList.add(new Filter(3,  "filter_basic_03",false));
        filterList.add(new Filter(4,  "filter_basic_04",true));
        filterList.add(new Filter(5,  "filter_basic_05",false));
        filterList.add(new Filter(6,  "filter_basic_06",true));
        filterList.add(new Filter(7,  "filter_basic_07",false));
        filterList.add(new Filter(8,  "filter_basic_08",false));
        filterList.add(new Filter(9,  "filter_basic_09",false));
        filterList.add(new Filter(10, "filter_basic_10",false));
        filterList.add(new Filter(11, "filter_basic_11",false));
        filterList.add(new Filter(12, "filter_basic_12",false));
        filterList.add(new Filter(13, "filter_basic_13",false));
        filterList.add(new Filter(14, "filter_basic_14",false));
        filterList.add(new Filter(15, "filter_basic_15",false));
        filterList.add(new Filter(16, "filter_basic_16",true));
        filterList.add(new Filter(17, "filter_basic_17",false));
        filterList.add(new Filter(18, "filter_basic_18",false));
        filterList.add(new Filter(19, "filter_basic_19",false));
        filterList.add(new Filter(20, "filter_basic_20",true));
        filterList.add(new Filter(21, "filter_basic_21",false));
        filterList.add(new Filter(22, "filter_basic_22",true));
        filterList.add(new Filter(23, "filter_basic_23",false));
        filterList.add(new Filter(24, "filter_basic_24",true));
        filterList.add(new Filter(25, "filter_basic_25",false));
        filterList.add(new Filter(26, "filter_basic_26",true));
        filterList.add(new Filter(27, "filter_basic_27",false));

    }

    private ArrayList<Filter> filterList = new ArrayList<>();
    /**
     * A relative path inside the app's assets; getButtonImage appends "button/<language
     * dir>/<name>.png" to it.
     */
    protected String assetsDirectory = "puricamera/filter/";

    /**
     * A linear scan over filterList. Any id not in the list, including the no-filter id 0, makes
     * this return true.
     */
    public boolean isPaid (int id) {
        for (final Filter filter : filterList) {
            if (filter.id == id) {
                return filter.paid;
            }
        }

        return true;
    }

    /**
     * paid is a boxed Boolean; getAllFilterButtons unboxes it in "filter.paid && !isPuriPaid", so
     * every entry needs a non-null value, as all the constructor's entries have.
     */
    public class Filter {
        public int id;
        public String name;
        public Boolean paid;

        public Filter (int id, String name, Boolean paid) {
            this.id = id;
            this.name = name;
            this.paid = paid;
        }
    }

    /**
     * Returns 28 buttons: id 0 first, then filterList in insertion order. A filter is shown locked
     * only if its flag is set and the user has not paid. For example, filter 4 (paid=true) is
     * locked when isPuriPaid is false and unlocked when it is true, while filter 2 (paid=false) is
     * never locked. selected marks which id gets the applied style.
     */
    public List <LinearLayout> getAllFilterButtons (Context context, boolean isPuriPaid, int language, onButtonClick buttonClick, int selected) {
        ArrayList<LinearLayout> buttonList = new ArrayList<>();

        // Button without filter, never paid
        buttonList.add(createButton(context, getButtonImage(context, assetsDirectory, "filter_basic_00", language), 0, false, buttonClick, selected));

        // The button order, and so the on-screen order, follows the order of the adds in the
        // constructor, not the numeric ids.
        for (final Filter filter : filterList)
            buttonList.add(createButton(context, getButtonImage(context, assetsDirectory, filter.name, language), filter.id, filter.paid && !isPuriPaid, buttonClick, selected));

        return buttonList;
    }

    public interface onButtonClick {
        void onClick(int clickedId);
    }

    /**
     * Builds a path such as "puricamera/filter/button/<language dir>/filter_basic_05.png". If the
     * chosen language has no image it retries with the English folder. If that also yields null,
     * null is returned.
     */
    protected Bitmap getButtonImage (Context context, String dir, String name, int language){
        Bitmap buttonImage;

        buttonImage = ImageUtils.getBitmapFromAssets(context, dir + "button/" + LanguageSettings.getDirectoryForLanguage(language) + "/" + name + ".png");
        if (buttonImage == null)
            buttonImage = ImageUtils.getBitmapFromAssets(context, dir + "button/" + LanguageSettings.getDirectoryForLanguage(LanguageSettings.LANG_ENGLISH) + "/" + name + ".png");

        return buttonImage;
    }

    /**
     * Static, so it can build buttons for any id without a catalog instance. Weight 1 with
     * MATCH_PARENT lets sibling buttons in a LinearLayout parent share its space equally. The
     * margins and paddings are raw pixels.
     */
    public static LinearLayout createButton(Context context, Bitmap buttonImage, final int buttonId, boolean isPaid, final onButtonClick buttonClick, int selected) {
        LinearLayout baseLayout = new LinearLayout(context);
        LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        baseLayoutParams.gravity = Gravity.CENTER;
        baseLayoutParams.setMargins(7, 7, 7, 7);
        baseLayout.setLayoutParams(baseLayoutParams);
        baseLayout.setGravity(Gravity.CENTER);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        // A locked state wins over selection: a paid, locked button keeps the locked background
        // even when its id equals selected.
        if (isPaid)
            baseLayout.setBackgroundResource(R.drawable.button_background_rectangle_frame_selected_frames);
        else if (selected == buttonId)
            baseLayout.setBackgroundResource(R.drawable.button_background_rectangle_frame_selected_applied);
        else
            baseLayout.setBackgroundResource(R.drawable.button_background_rectangle_frame_selected_nopaid);
        baseLayout.setClickable(true);
        // The id is kept in the view tag so the shared listener can read it back from whichever
        // view was clicked.
        baseLayout.setTag(buttonId);

        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast unboxes the Integer tag set above; a click on a locked button is still
                // reported, so the callback has to check the paid state itself.
                buttonClick.onClick((int) v.getTag());
            }
        });

        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(buttonImage);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Tint and padding follow the same three-way choice as the background: locked gets the
        // paid tint with 5px inset, selected gets the selected tint with 7px, and any other button
        // gets no tint and no inset.
        if (isPaid) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.paidButtonTint));
            imageView.setPadding(5, 5, 5, 5);
        }
        else {
            if (selected == buttonId) {
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.selectedButtonTint));
                imageView.setPadding(7, 7, 7, 7);
            }
            else {
                imageView.clearColorFilter();
                imageView.setPadding(0, 0, 0, 0);
            }
        }

        baseLayout.addView(imageView);

        return baseLayout;
    }

    /**
     * Maps ids to filters without checking paid state. Id 0 and any id outside 1–27 return a plain
     * GPUImageFilter. Only cases 1–11 need the Activity.
     */
    public static GPUImageFilter getCameraFilter (Activity mainActivity, int filterId) {
        switch (filterId) {
            case 0: return new GPUImageFilter();
            case 1: return PuriCameraFilterList.filterLovely(mainActivity);
            case 2: return PuriCameraFilterList.filterBeautiful(mainActivity);
            case 3: return PuriCameraFilterList.filterTender(mainActivity);
            case 4: return PuriCameraFilterList.filterFashion(mainActivity);
            case 5: return PuriCameraFilterList.filterKindly(mainActivity);
            case 6: return PuriCameraFilterList.filterGentle(mainActivity);
            case 7: return PuriCameraFilterList.filterSoft(mainActivity);
            case 8: return PuriCameraFilterList.filterRemind(mainActivity);
            case 9: return PuriCameraFilterList.filterPuri(mainActivity);
            case 10:return PuriCameraFilterList.filterWarmed(mainActivity);
            case 11:return PuriCameraFilterList.filterWhitish(mainActivity);
            case 12:return PuriCameraFilterList.filterSepia();
            case 13:return PuriCameraFilterList.filterOilPaint();
            case 14:return PuriCameraFilterList.filterSunset();
            case 15:return PuriCameraFilterList.filterVintage();
            case 16:return PuriCameraFilterList.filter4Bits();
            case 17:return PuriCameraFilterList.filter8Bits();
            case 18:return PuriCameraFilterList.filter16Bits();
            case 19:return PuriCameraFilterList.filterToon1();
            case 20:return PuriCameraFilterList.filterAura();
            case 21:return PuriCameraFilterList.filterHalftone();
            case 22:return PuriCameraFilterList.filterHalftone2();
            case 23:return PuriCameraFilterList.filterHalftone3();
            case 24:return PuriCameraFilterList.filterWarhol();
            case 25:return PuriCameraFilterList.filterHalloween1();
            case 26:return PuriCameraFilterList.filterHalloween2();
            case 27:return PuriCameraFilterList.filterMinus50();
            default: return new GPUImageFilter();
        }
    }

}
