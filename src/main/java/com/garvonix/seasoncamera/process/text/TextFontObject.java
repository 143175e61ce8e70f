/*
 * Builds the font picker: a strip of image buttons in a LinearLayout, starting with a default
 * button and followed by four font lists whose order depends on the language id. Every button goes
 * into imageButtonList and carries its font id as its tag. A click passes that tag to
 * changeActiveFont, which swaps the highlighted background, and then reports the chosen FontObject
 * through TextCallBackInterface. getFontForId maps a saved id back to its FontObject using the id
 * ranges of the lists, until destroy clears them.
 */
package com.garvonix.seasoncamera.process.text;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.util.ApplicationUtils;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.LanguageSettings;

import java.util.ArrayList;
import java.util.List;

public class TextFontObject {

    /**
     * Asset folder prepended to each preview image path, giving for example
     * fonts/roma/img/antique.png. The font file paths in the lists are not combined with it in
     * this class.
     */
    public String fontDirectory = "fonts/";

    /**
     * Called after a button press with the matching FontObject. Listeners can check its id, where
     * 0 means the default button.
     */
    public interface TextCallBackInterface{
        public void onChangeFont(FontObject font);
    }

    /**
     * Font ids are grouped by list: 1 to 99 for fontListRoma, 101 for fontListJapa, 201 for
     * fontListKorea and 301 for fontListThai. getFontForId depends on this layout.
     */
    public class FontObject {
        public int id = 0;
        public String file = "";
        public String image = "";
        /**
         * The lists use 1, 3, 4 and 6 for their four groups. The default button sends 0, and the
         * fallback in getFontForId uses 1.
         */
        public int lang = 1;

        /**
         * FontObject is a non-static inner class, so each instance is created through an enclosing
         * TextFontObject, as every new FontObject in this file is.
         */
        public FontObject(int font_id,String font_file,String font_image,int font_lang){
            id = font_id;
            file = font_file;
            image = font_image;
            lang = font_lang;
        }
    }

    /**
     * Starts at 0, the tag of the default button, which matches that button being drawn with the
     * selected background from the start.
     */
    private int activeButtonId = 0;
    /**
     * Holds every button in the order added, default first; changeActiveFont scans it to repaint
     * backgrounds.
     */
    private List<ImageButton> imageButtonList = new ArrayList<ImageButton>();

    /**
     * Ids in each list must be consecutive and in array order from the list's base. getFontForId
     * turns an id into an array index by subtracting the base.
     */
    private FontObject fontListRoma[] = {
        new FontObject(1, "roma/01_antique526.ttf", "roma/img/antique.png", 1),
        new FontObject(2, "roma/02_chise_mark.ttf", "roma/img/chise.png", 1),
        new FontObject(3, "roma/03_DreAm.ttf", "roma/img/dream.png", 1),
        new FontObject(4, "roma/04_Yeyey-Regular.ttf", "roma/img/yeyey.png", 1),
        new FontObject(5, "roma/05_heart.ttf", "roma/img/heart.png", 1),
        new FontObject(6, "roma/valentine_hearts_brk.ttf", "roma/img/valentine1.png", 1),
        new FontObject(7, "roma/valentine_jandles.ttf", "roma/img/valentine2.png", 1),
        new FontObject(8, "roma/valentine_MissFajardose-Regular.ttf", "roma/img/valentine3.png", 1),
        new FontObject(9, "roma/valentine-Hole-Hearted.ttf", "roma/img/valentine4.png", 1),
        new FontObject(10, "roma/halloween_Casper.ttf", "roma/img/halloween1.png", 1),
        new FontObject(11, "roma/halloween_GypsyCurse.ttf", "roma/img/halloween2.png", 1),
        new FontObject(12, "roma/halloween_LikeCockatoos.ttf", "roma/img/halloween3.png", 1),
        new FontObject(13, "roma/halloween_MISTV.ttf", "roma/img/halloween4.png", 1),
        new FontObject(14, "roma/halloween_VladTepesII.ttf", "roma/img/halloween5.png", 1),
        new FontObject(15, "roma/christmas-KingthingsChristmas2.2.ttf", "roma/img/christmas1.png", 1),
        new FontObject(16, "roma/christmas-Krystal.ttf", "roma/img/christmas2.png", 1),
        new FontObject(17, "roma/christmas-PWHappyChristmas.ttf", "roma/img/christmas3.png", 1),
        new FontObject(18, "roma/christmas-xmaslght.ttf", "roma/img/christmas4.png", 1)
    };

    /**
     * Ids start at 101, so getFontForId subtracts 101: id 104 gives index 3, HonobonoPop.
     */
    private FontObject fontListJapa[] = {
        new FontObject(101, "japan/01_kumamoto_mini.otf", "japan/img/kumamoto.png", 3),
        new FontObject(102, "japan/CheekFont-Regular.ttf", "japan/img/cheek.png", 3),
        new FontObject(103, "japan/FancyHeart-Regular.otf", "japan/img/fancyHeart.png", 3),
        new FontObject(104, "japan/HonobonoPop-Regular.otf", "japan/img/honobono.png", 3),
        new FontObject(105, "japan/GN-KillGothic-U-KanaNA.ttf", "japan/img/killGhotic.png", 3)
    };

    /**
     * Ids start at 201: id 202 gives index 1, BMJUA.
     */
    private FontObject fontListKorea[] = {
        new FontObject(201, "korea/BMHANNA_11yrs_otf.otf", "korea/img/hana.png", 4),
        new FontObject(202, "korea/BMJUA_otf.otf", "korea/img/jua.png", 4),
        new FontObject(203, "korea/BMYEONSUNG_otf.otf", "korea/img/yeonsung.png", 4)
    };

    /**
     * Ids start at 301: id 301 gives index 0, sov_waree.
     */
    private FontObject fontListThai[] = {
        new FontObject(301, "thai/01_sov_waree.ttf", "thai/img/waree.png", 6),
        new FontObject(302, "thai/Kinnari-Medium.ttf", "thai/img/kinnari.png", 6),
        new FontObject(303, "thai/TH-Krub-Regular.ttf", "thai/img/krub.png", 6)
    };

    public TextFontObject() {

    }

    /**
     * Buttons are only appended; nothing here clears layoutButton or imageButtonList. So a second
     * call adds a second default button and a second copy of every font.
     */
    public void putButtonsInLayout(final Context context, LinearLayout layoutButton, int lang_id, final TextCallBackInterface textCallBackInterface){

        // First add default button
        putDefaultButton(context, layoutButton, textCallBackInterface);

        switch (lang_id) {
            // The user's own script comes first, then the Latin list, then the rest. The case
            // values come from LanguageSettings.
            case LanguageSettings.LANG_KOREAN:
                // Korean
                // Korea -> English -> Japan -> Thai
                // Korea shows on top
                putButtonsInLayout(context, layoutButton, fontListKorea, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListRoma, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListJapa, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListThai, textCallBackInterface);
                break;
            case LanguageSettings.LANG_JAPANESE:
                // Japanese
                // Japan -> English -> Korea -> Thai
                // Japan shows on top
                putButtonsInLayout(context, layoutButton, fontListJapa, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListRoma, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListKorea, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListThai, textCallBackInterface);
                break;
            case LanguageSettings.LANG_THAI:
                // Thai
                // ภาษาไทย -> English -> Japan -> Korea
                // Thai shows on top
                putButtonsInLayout(context, layoutButton, fontListThai, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListRoma, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListJapa, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListKorea, textCallBackInterface);
                break;
            case LanguageSettings.LANG_CHINA:
                // Japan
                // Japan -> English -> Korea -> Thai
                // Japan shows on top
                putButtonsInLayout(context, layoutButton, fontListJapa, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListRoma, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListKorea, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListThai, textCallBackInterface);
                break;
            // Any other language id, including those without their own list, puts the Latin fonts
            // first.
            default:
                // English -> Japan -> Korea -> Thai
                // English shows on top
                putButtonsInLayout(context, layoutButton, fontListRoma, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListJapa, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListKorea, textCallBackInterface);
                putButtonsInLayout(context, layoutButton, fontListThai, textCallBackInterface);
                break;
        }
    }

    /**
     * Adds one button per FontObject in array order, so the array order is the on-screen order
     * within a group.
     */
    private void putButtonsInLayout(final Context context, LinearLayout layoutButton, FontObject[] fontList, final TextCallBackInterface textCallBackInterface){

        // Converts the fixed 115 by 35 dp size to pixels once per list, the same values
        // putDefaultButton uses.
        int svWidth = ApplicationUtils.calculateDpToPixel(context, 115);
        int svHeight = ApplicationUtils.calculateDpToPixel(context, 35);

        for (final FontObject font : fontList) {
            ImageButton button = new ImageButton(context);
            // Weight 1 gives each button an equal share of the layout's leftover space.
            button.setLayoutParams(new LinearLayout.LayoutParams(svWidth, svHeight, 1f));
            button.setPadding(0, 1, 0, 1);
            // Font buttons start unselected; only the default button starts highlighted.
            button.setBackgroundResource(R.drawable.button_text_font);
            button.setImageBitmap(ImageUtils.getBitmapFromAssets(context, fontDirectory + font.image));
            button.setScaleType(ImageView.ScaleType.FIT_CENTER);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View btn) {
                    // Change Active Button
                    changeActiveFont((Integer) btn.getTag());
                    // Send a font BACK !
                    if(textCallBackInterface != null){
                        // font is captured by the listener, so the object sent is the array entry
                        // itself.
                        textCallBackInterface.onChangeFont(font);
                    }
                }
            });

            // changeActiveFont compares this id tag. It is set before the button is added, so any
            // click finds it.
            button.setTag(font.id);
            layoutButton.addView(button);
            imageButtonList.add(button);
        }

    }

    private void putDefaultButton(final Context context, LinearLayout layoutButton, final TextCallBackInterface textCallBackInterface){
        int svWidth = ApplicationUtils.calculateDpToPixel(context, 115);
        int svHeight = ApplicationUtils.calculateDpToPixel(context, 35);

        ImageButton button = new ImageButton(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(svWidth, svHeight, 1f));
        button.setPadding(0, 1, 0, 1);
        button.setBackgroundResource(R.drawable.process_text_font_selected);
        button.setImageBitmap(ImageUtils.getBitmapFromAssets(context, fontDirectory + "default.png"));
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btn) {
                // Check if we are doing the same font
                if ((Integer) btn.getTag() != activeButtonId) {
                    // Change Active Button
                    changeActiveFont((Integer) btn.getTag());
                    // Send a font BACK !
                    if (textCallBackInterface != null) {
                        // The default choice arrives with an empty file name and lang 0. This
                        // differs from the fallback that getFontForId returns.
                        textCallBackInterface.onChangeFont(new FontObject(0, "", "", 0));
                    }
                }
            }
        });

        // Tag 0 pairs with the initial activeButtonId.
        button.setTag(0);
        layoutButton.addView(button);
        imageButtonList.add(button);
    }

    // Update all button to show active ones :)
    private void changeActiveFont(int activeButtonId) {
        // Example: with font 5 active, tapping font 12 gives button 12 the selected background and
        // resets button 5. The other buttons are left untouched, and 12 is then stored.
        for(ImageButton button : imageButtonList){
            // Both comparisons unbox the tag. The new button is highlighted, and the previous
            // active button is reset unless it is the same one.
            if((Integer) button.getTag() == activeButtonId){
                button.setBackgroundResource(R.drawable.process_text_font_selected);
            } else if((Integer) button.getTag() == this.activeButtonId){
                button.setBackgroundResource(R.drawable.button_text_font);
            }
        }
        // Stored only after the loop, because the loop needs the old value to find the button to
        // reset.
        this.activeButtonId = activeButtonId;
    }

    /**
     * Example: id 103 falls in 100 to 199 and returns fontListJapa[2], FancyHeart. Inside a range,
     * an id past the list, such as 106 or 100, gives an index outside the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public FontObject getFontForId(int id){
        if(id > 0 && id < 100){
            return fontListRoma[id - 1];
        }else if(id >= 100 && id < 200){
            return fontListJapa[id - 101];
        }else if(id >= 200 && id < 300){
            return fontListKorea[id - 201];
        }else if(id >= 300 && id < 400){
            return fontListThai[id - 301];
        }
        // Default one
        return new FontObject(0,"roma/01_antique526.ttf","",1);
    }

    /**
     * Afterwards getFontForId and any button click that reaches changeActiveFont throw
     * NullPointerException. Call this only once the buttons can no longer be tapped.
     */
    public void destroy(){
        fontListRoma = null;
        fontListJapa = null;
        fontListKorea = null;
        fontListThai = null;
        imageButtonList = null;
    }
}
