/*
 * Builds one radio button per supported language at runtime inside the layout's group, tags each
 * with its LanguageSettings code, and checks the one that matches the current setting. Save reads
 * the checked button's tag and passes that code to the callback; the cancel button and Back report
 * cancel. The starting choice is the saved setting, or, when that is LANG_SYSTEM, the code
 * LanguageSettings derives from the device locale.
 */
package com.garvonix.seasoncamera.activity.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.util.LanguageSettings;

/**
 * Language choice. Each language is shown by its own name; the saved one (or the one taken from
 * the device locale when none is saved) starts checked.
 */
public class SettingDialog extends Dialog {

    public interface DialogCallBackInterface {
        public void save(int language);

        public void cancel();
    }

    /**
     * Parallel to NAMES: entry i of both arrays is the same language, so the two must keep the
     * same order and length when a language is added or removed.
     */
    private static final int[] LANGUAGES = {LanguageSettings.LANG_ENGLISH, LanguageSettings.LANG_SPANISH,
            LanguageSettings.LANG_JAPANESE, LanguageSettings.LANG_KOREAN, LanguageSettings.LANG_FRANCE,
            LanguageSettings.LANG_INDONESIAN, LanguageSettings.LANG_THAI, LanguageSettings.LANG_CHINA,
            LanguageSettings.LANG_HINDI};
    /**
     * String resource ids, which setText(int) resolves to the button labels.
     */
    private static final int[] NAMES = {R.string.dialogSettingEnglish, R.string.dialogSettingSpanish,
            R.string.dialogSettingJapanese, R.string.dialogSettingKorean, R.string.dialogSettingFrench,
            R.string.dialogSettingIndonesian, R.string.dialogSettingThai, R.string.dialogSettingChinese,
            R.string.dialogSettingHindi};

    private Activity activity;
    private DialogCallBackInterface callBack;

    public SettingDialog(Activity activity, boolean cancelable, DialogCallBackInterface callBack) {
        super(activity);
        this.activity = activity;
        this.callBack = callBack;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setting);

        int current = LanguageSettings.loadLanguage(activity);
        // LANG_SYSTEM has no button of its own, so it is replaced by the language code of the
        // current locale, which can match one of the buttons.
        if (current == LanguageSettings.LANG_SYSTEM) {
            current = LanguageSettings.getLanguageCodeFromLocale(activity, LanguageSettings.getCurrentLocale(activity));
        }

        final RadioGroup group = (RadioGroup) findViewById(R.id.dialogSettingLanguageGroup);
        for (int i = 0; i < LANGUAGES.length; i++) {
            RadioButton button = new RadioButton(activity);
            // RadioGroup checks and reports buttons by id, so each button needs a unique one;
            // generated ids do not clash with the layout's.
            button.setId(View.generateViewId());
            // The int is boxed to an Integer here and unboxed by the cast in the save handler.
            button.setTag(LANGUAGES[i]);
            button.setText(NAMES[i]);
            group.addView(button);
            // check runs after addView so the group can find the button by its id; if no code
            // matches, no button starts checked.
            if (LANGUAGES[i] == current) {
                group.check(button.getId());
            }
        }

        findViewById(R.id.dialogSettingSaveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a checked button: the checked id is looked up inside the group, and that
                // button's tag is the language code to save.
                int language = (Integer) group.findViewById(group.getCheckedRadioButtonId()).getTag();
                dismiss();
                callBack.save(language);
            }
        });

        findViewById(R.id.dialogSettingCancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.cancel();
            }
        });

        // Fires only for Back or outside touches; the buttons call dismiss(), which does not
        // trigger it.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.cancel();
            }
        });
    }
}
