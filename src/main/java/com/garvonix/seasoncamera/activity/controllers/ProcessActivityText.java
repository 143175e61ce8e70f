/*
 * Runs the text-entry panel of a process screen. It wires the input field, two rows of colour
 * buttons, a shadow-size seek bar, bold and italic toggles and a row of font buttons, and mirrors
 * every change on a preview TextView. Colours are held as indexes into TextObject.colorList:
 * outColor sets the preview's shadow layer and inColor sets its text colour. Pressing OK sends the
 * current settings to the owner's callback and then calls reset. The constructor runs setup once,
 * and destroy must be the last call because it nulls the activity and the views the other methods
 * use.
 */
package com.garvonix.seasoncamera.activity.controllers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.process.text.TextFontObject;
import com.garvonix.seasoncamera.process.text.TextObject;
import com.garvonix.seasoncamera.util.ApplicationUtils;
import com.garvonix.seasoncamera.util.ViewsUtils;

import java.util.ArrayList;

/**
 * Implements the font object's callback so that a tap on a font button reaches onChangeFont.
 */
public class ProcessActivityText implements TextFontObject.TextCallBackInterface {

    public interface TextCallBackInterface {

        /**
         * inColor and outColor are colorList indexes, outSize is the seek-bar progress, and fontId
         * 0 stands for Typeface.DEFAULT.
         */
        public void onCreatedText(int inColor, int outColor, int outSize, boolean isBold,
                                  boolean isItalic, int fontId, Typeface typeface, String txt);
    }

    private Activity activity;
    private EditText textInput;
    private TextView sampleText;
    private TextFontObject textFontObject = new TextFontObject();
    private boolean isBold = false;
    private boolean isItalic = false;

    /**
     * reset restores these same defaults (10, 6 and 15). An outColor of 0 means the preview has no
     * shadow.
     */
    private int outSize = 10;
    private int inColor = 6;
    private int outColor = 15;
    private String text = "";
    private Typeface typeface = Typeface.DEFAULT;
    private int language;

    private TextCallBackInterface textCallBackInterface = null;

    /**
     * These lists are filled by setTextColorButtonLayout so that selectBackgroundForColor can
     * redraw the highlight. Each button's tag holds its colour index.
     */
    private ArrayList<ImageButton> outColorButtons = new ArrayList<>();
    private ArrayList<ImageButton> inColorButtons = new ArrayList<>();

    /**
     * The views are looked up before setup runs, because setup wires nothing when sampleText is
     * not found.
     */
    public ProcessActivityText(Activity a, int language, TextCallBackInterface callback) {
        this.activity = a;
        this.language = language;
        this.textCallBackInterface = callback;

        textInput = (EditText) activity.findViewById(R.id.processTextInputText);
        sampleText = (TextView) activity.findViewById(R.id.processTextSampleTextId);

        this.setup();
    }

    /**
     * setOutColor runs while outSize still holds the old value, so the shadow radius comes from
     * the old size until the seek bar's listener sets it again.
     */
    public void reset() {
        this.textInput.setText("");
        this.sampleText.setText("");
        this.text = "";
        setOutColor(15);
        setInColor(6);
        this.outSize = 10;
        this.typeface = Typeface.DEFAULT;

        selectBackgroundForColor(this.outColorButtons, this.outColor);
        selectBackgroundForColor(this.inColorButtons, this.inColor);

        SeekBar outSizeSeekBar = (SeekBar) activity.findViewById(R.id.processTextOutSize);
        // setProgress reaches onProgressChanged only when the progress actually changes. That
        // listener stores outSize and rebuilds the shadow.
        outSizeSeekBar.setProgress(10);

        ToggleButton boldToggle = (ToggleButton) activity.findViewById(R.id.processTextStyleBoldId);
        boldToggle.setChecked(false);

        ToggleButton italicToggle = (ToggleButton) activity.findViewById(R.id.processTextStyleItalicId);
        italicToggle.setChecked(false);
        this.isBold = false;
        this.isItalic = false;
        // Clearing fontSelected before changeFont brings the preview back to Typeface.DEFAULT with
        // NORMAL style.
        this.fontSelected = 0;
        changeFont();

        Button okButton = activity.findViewById(R.id.processTextOkButtonId);
        // The button is also disabled here because the text watcher fires only when the field's
        // content really changes.
        okButton.setEnabled(false);
        okButton.setBackgroundResource(R.drawable.dialog_button1_en);

        final HorizontalScrollView fontScroll = (HorizontalScrollView) activity.findViewById(R.id.processTextFontScrollView);
        // Each strip scrolls back to its first item after a 100 ms delay on the view's queue.
        fontScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                fontScroll.fullScroll(View.FOCUS_LEFT);
            }
        }, 100);

        final HorizontalScrollView outColorScroll = (HorizontalScrollView) activity.findViewById(R.id.processTextOutColorScrollView);
        outColorScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                outColorScroll.fullScroll(View.FOCUS_LEFT);
            }
        }, 100);

        final HorizontalScrollView inColorScroll = (HorizontalScrollView) activity.findViewById(R.id.processTextInColorScrollView);
        inColorScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                inColorScroll.fullScroll(View.FOCUS_LEFT);
            }
        }, 100);
    }

    /**
     * Emptying the three containers removes the buttons built in setup. Nulling the lists makes
     * selectBackgroundForColor do nothing from then on.
     */
    public void destroy() {
        LinearLayout fontLayout = (LinearLayout) activity.findViewById(R.id.processFontLayout);
        fontLayout.removeAllViews();

        LinearLayout outColorLayout = (LinearLayout) activity.findViewById(R.id.processOutColorLayout);
        outColorLayout.removeAllViews();

        LinearLayout inColorLayout = (LinearLayout) activity.findViewById(R.id.processInColorLayout);
        inColorLayout.removeAllViews();

        this.outColorButtons = null;
        this.inColorButtons = null;

        this.textFontObject.destroy();

        this.activity = null;
        this.textInput = null;
        this.sampleText = null;
        this.textFontObject = null;
        this.typeface = null;
    }


    private void setup() {
        // If the preview view is not in the layout, no listener or button is created.
        if (this.sampleText == null) {
            return;
        }

        // These calls apply the starting colours to the preview before any user input.
        this.setOutColor(this.outColor);
        this.setInColor(this.inColor);

        Button okButton = activity.findViewById(R.id.processTextOkButtonId);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback gets the live field values. reset must come after it, or the owner
                // would receive the defaults.
                textCallBackInterface.onCreatedText(inColor, outColor, outSize, isBold, isItalic, fontSelected, typeface, text);
                reset();
                hideSoftkeyboard();
            }
        });

        LinearLayout outColorContainer = (LinearLayout) activity.findViewById(R.id.processOutColorLayout);
        // Passing true builds the outline row starting at index 0. The fill row passes false.
        setTextColorButtonLayout(outColorContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the colour index set in setTextColorButtonLayout.
                setOutColor((Integer) v.getTag());
                selectBackgroundForColor(outColorButtons, (Integer) v.getTag());
            }
        }, true);

        LinearLayout inColorContainer = (LinearLayout) activity.findViewById(R.id.processInColorLayout);
        setTextColorButtonLayout(inColorContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInColor((Integer) v.getTag());
                selectBackgroundForColor(inColorButtons, (Integer) v.getTag());
            }
        }, false);

        SeekBar outSizeSeekBar = (SeekBar) activity.findViewById(R.id.processTextOutSize);
        outSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress becomes the shadow radius. For example, progress 12 with outColor
                // 15 draws a blur of radius 12 in colorList[15].
                outSize = progress;
                sampleText.setShadowLayer(progress, 0, 0, TextObject.colorList[outColor]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.textInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down Enter is consumed. It closes the keyboard and keeps the newline
                // out of the field.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    hideSoftkeyboard();
                    return true;
                }
                return false;
            }
        });

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is cached on every change because the OK handler reads this field, not
                // the EditText.
                text = textInput.getText().toString();
                sampleText.setText(textInput.getText());

                if (text.isEmpty()) {
                    activity.findViewById(R.id.processTextOkButtonId).setEnabled(false);
                    activity.findViewById(R.id.processTextOkButtonId).setBackgroundResource(R.drawable.dialog_button1_en);
                } else {
                    // Enabling is skipped when the button is already enabled, so the background is
                    // not set again on every keystroke.
                    if (!activity.findViewById(R.id.processTextOkButtonId).isEnabled()) {
                        activity.findViewById(R.id.processTextOkButtonId).setEnabled(true);
                        activity.findViewById(R.id.processTextOkButtonId).setBackgroundResource(R.drawable.button_dialog_ok);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ToggleButton boldButton = activity.findViewById(R.id.processTextStyleBoldId);
        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips its own checked state, and this flag flips with it. reset
                // unchecks both toggles and clears both flags together.
                isBold = !isBold;
                changeFont();
            }
        });

        ToggleButton italicButton = activity.findViewById(R.id.processTextStyleItalicId);
        italicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isItalic = !isItalic;
                changeFont();
            }
        });

        // Font buttons are built with this class as their callback, so taps arrive in
        // onChangeFont.
        this.textFontObject.putButtonsInLayout(activity, (LinearLayout) activity.findViewById(R.id.processFontLayout), language, this);
        // The colour buttons exist only after setTextColorButtonLayout, so the first highlight is
        // drawn at the end of setup.
        selectBackgroundForColor(outColorButtons, outColor);
        selectBackgroundForColor(inColorButtons, inColor);
    }

    /**
     * The keyboard is hidden through the input field's window token, and then the navigation bar
     * is hidden again.
     */
    private void hideSoftkeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textInput.getApplicationWindowToken(), 0);
        ViewsUtils.hideNavigationBar(activity);
    }

    /**
     * Adds one ImageButton per colour index to the container and records it in the list that
     * isOutlined selects.
     */
    private void setTextColorButtonLayout(LinearLayout l, View.OnClickListener click, Boolean isOutlined) {
        int base = 0;

        // the text fill colour list skips colour 0
        if (!isOutlined) {
            base = 1;
        }

        // With colorList of length N, the outline row gets N buttons (indexes 0 to N-1) and the
        // fill row gets N-1. Each button shows the drawable named "color" plus its index.
        for (int i = base; i < TextObject.colorList.length; i++) {
            ImageButton ib = new ImageButton(activity);
            // The size is converted from dp so the 35 dp square and the 10 dp left margin keep the
            // same physical size at any density.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ApplicationUtils.calculateDpToPixel(activity, 35), ApplicationUtils.calculateDpToPixel(activity, 35));

            lp.setMargins(ApplicationUtils.calculateDpToPixel(activity, 10), 0, 0, 0);
            ib.setLayoutParams(lp);
            ib.setAdjustViewBounds(false);
            ib.setPadding(0, 0, 0, 0);
            ib.setScaleType(ImageView.ScaleType.FIT_XY);
            ib.setImageResource(activity.getResources().getIdentifier("color" + i, "drawable", activity.getPackageName()));
            ib.setBackgroundColor(Color.TRANSPARENT);
            ib.setOnClickListener(click);
            // The click listeners and selectBackgroundForColor read this tag back as an Integer.
            ib.setTag(i);
            l.addView(ib);

            if (isOutlined) {
                outColorButtons.add(ib);
            } else {
                inColorButtons.add(ib);
            }
        }
    }

    /**
     * The chosen button shows "color_<i>_a" and every other button shows "color<i>". For example,
     * colorSelected 6 gives the button tagged 6 the drawable color_6_a.
     */
    private void selectBackgroundForColor(ArrayList<ImageButton> al, int colorSelected) {
        if (al != null) {
            for (ImageButton ib : al) {
                if ((Integer) ib.getTag() == colorSelected) {
                    ib.setImageResource(activity.getResources().getIdentifier("color_" + ib.getTag() + "_a", "drawable", activity.getPackageName()));
                } else {
                    ib.setImageResource(activity.getResources().getIdentifier("color" + ib.getTag(), "drawable", activity.getPackageName()));
                }
            }
        }
    }

    /**
     * The index is not range-checked, so it must be a valid position in colorList.
     */
    private void setInColor(int color) {
        this.inColor = color;
        this.sampleText.setTextColor(TextObject.colorList[color]);
    }

    /**
     * Colour 0 sets a zero-radius transparent shadow, which removes the outline. Any other colour
     * uses the current outSize as the radius.
     */
    private void setOutColor(int color) {
        this.outColor = color;

        if (color == 0) {
            this.sampleText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        } else {
            this.sampleText.setShadowLayer(outSize, 0, 0, TextObject.colorList[color]);
        }
    }

    /**
     * The two flags are mapped to one style constant. For example, bold alone gives BOLD, both
     * flags give BOLD_ITALIC, and neither gives NORMAL.
     */
    private void changeFont() {
        int style = Typeface.NORMAL;

        if (isItalic && isBold) {
            style = Typeface.BOLD_ITALIC;
        }

        if (isItalic && !isBold) {
            style = Typeface.ITALIC;
        }

        if (!isItalic && isBold) {
            style = Typeface.BOLD;
        }

        // Font 0 uses the system default. Any other id loads its file from assets, and the style
        // is applied on top in both cases.
        if (fontSelected == 0) {
            typeface = Typeface.DEFAULT;
            this.sampleText.setTypeface(typeface, style);
        } else {
            typeface = loadFont();
            this.sampleText.setTypeface(typeface, style);
        }
    }

    /**
     * Holds the id of the chosen font, where 0 means the default typeface. The OK handler sends it
     * as fontId, and reset sets it back to 0.
     */
    private int fontSelected = 0;

    @Override
    public void onChangeFont(TextFontObject.FontObject newFont) {
        this.fontSelected = newFont.id;
        changeFont();
    }

    /**
     * The asset path is the font directory joined with the file of the font whose id matches. A
     * new Typeface is created on every call, including when a style toggle changes.
     */
    private Typeface loadFont() {
        return Typeface.createFromAsset(activity.getAssets(), this.textFontObject.fontDirectory + textFontObject.getFontForId(fontSelected).file);
    }
}
