/*
 * Converts between integer language codes, device locales, locale strings and directory names, and
 * stores the chosen code in SharedPreferences. getLanguageCodeFromLocale turns a locale into a
 * code. saveLanguage stores a code under one key in the preferences file named after the app
 * package, and loadLanguage reads it back, or gives LANG_SYSTEM when nothing was saved.
 * getDirectoryForLanguage and getLanguageLocaleString then map a code to a name, and any value
 * outside the listed constants, LANG_SYSTEM included, falls back to English.
 */
package com.garvonix.seasoncamera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

public class LanguageSettings {
    public static final int LANG_SYSTEM = -1;
    public static final int LANG_ENGLISH = 1;
    public static final int LANG_SPANISH = 2;
    public static final int LANG_JAPANESE = 3;
    public static final int LANG_KOREAN = 4;
    public static final int LANG_FRANCE = 5;
    public static final int LANG_INDONESIAN = 6;
    public static final int LANG_THAI = 7;
    public static final int LANG_CHINA = 8;
    public static final int LANG_HINDI = 9;

    private static final String ID_LANGUAGE = "LANGUAGE_SEASONCAMERA";

    // The default locale is always set to English, whatever language is passed.
    public static void applyLocale(int lang) {
        Locale.setDefault(new Locale("en"));
    }

    /**
     * Tests the language tag in a fixed order and returns the first match, and the match is by
     * substring rather than equality. For example, "zh" gives LANG_CHINA (8), while a tag that
     * matches none, such as "de", keeps the default LANG_ENGLISH (1).
     */
    public static int getLanguageCodeFromLocale(Context context, Locale locale) {
        int ret = LANG_ENGLISH;
        if (locale.getLanguage().contains("hi") || locale.getLanguage().contains("HI") || locale.getLanguage().contains("Hi")) ret = LANG_HINDI;
        else if (locale.getLanguage().contains("zh") || locale.getLanguage().contains("ZH") || locale.getLanguage().contains("Zh")) ret = LANG_CHINA;
        else if (locale.getLanguage().contains("th") || locale.getLanguage().contains("TH") || locale.getLanguage().contains("Th")) ret = LANG_THAI;
        else if (locale.getLanguage().contains("in") || locale.getLanguage().contains("IN") || locale.getLanguage().contains("In")) ret = LANG_INDONESIAN;
        else if (locale.getLanguage().contains("fr") || locale.getLanguage().contains("FR") || locale.getLanguage().contains("Fr")) ret = LANG_FRANCE;
        else if (locale.getLanguage().contains("ko") || locale.getLanguage().contains("KO") || locale.getLanguage().contains("Ko")) ret = LANG_KOREAN;
        else if (locale.getLanguage().contains("es") || locale.getLanguage().contains("ES") || locale.getLanguage().contains("Es")) ret = LANG_SPANISH;
        else if (locale.getLanguage().contains("ja") || locale.getLanguage().contains("JA") || locale.getLanguage().contains("Ja")) ret = LANG_JAPANESE;


        return ret;
    }

    /**
     * On API 24 and above the configuration holds a list of locales and the first entry is
     * returned; older releases have only the single locale field.
     */
    public static Locale getCurrentLocale(Context context){
        if (Build.VERSION.SDK_INT>=24)
            return context.getResources().getConfiguration().getLocales().get(0);
        else
            //noinspection deprecation
            return context.getResources().getConfiguration().locale;

    }

    /**
     * Gives LANG_ENGLISH when the context is null, LANG_SYSTEM (-1) when the key was never
     * written, and the stored int otherwise.
     */
    public static int loadLanguage(Context context){
        int read = LANG_ENGLISH;
        if (context != null) {
            SharedPreferences options = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
            if (options.contains(ID_LANGUAGE))
                read = options.getInt(ID_LANGUAGE, LANG_ENGLISH);
            else read = LANG_SYSTEM;
        }
        Log.d("Preferences","Load language: " + read);
        return read;
    }

    public static void saveLanguage(Context context, int lang){
        if (context != null) {
            SharedPreferences options = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = options.edit();
            ed.putInt(ID_LANGUAGE, lang);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a later loadLanguage already sees the new value; a null context saves
            // nothing.
            ed.apply();
        }
    }

    /**
     * LANG_SYSTEM and any unlisted code fall to the default "eng"; the Hindi name has two letters
     * where the others have three.
     */
    public static String getDirectoryForLanguage(int lang){
        switch (lang) {
            case LANG_ENGLISH:
                return "eng";
            case LANG_SPANISH:
                return "esp";
            case LANG_JAPANESE:
                return "jpn";
            case LANG_KOREAN:
                return "kor";
            case LANG_FRANCE:
                return "fra";
            case LANG_INDONESIAN:
                return "ind";
            case LANG_THAI:
                return "tha";
            case LANG_CHINA:
                return "chi";
            case LANG_HINDI:
                return "hi";
            default:
                return "eng";
        }
    }
    /**
     * Reverses getLanguageCodeFromLocale for the listed codes: LANG_INDONESIAN (6) gives "in",
     * which maps back to 6. Any other value returns "en".
     */
    public static String getLanguageLocaleString(int lang){
        if (lang == LANG_ENGLISH) return "en";
        if (lang == LANG_SPANISH) return "es";
        if (lang == LANG_JAPANESE) return "ja";
        if (lang == LANG_KOREAN) return "ko";
        if (lang == LANG_FRANCE) return "fr";
        if (lang == LANG_INDONESIAN) return "in";
        if (lang == LANG_THAI) return "th";
        if (lang == LANG_CHINA) return "zh";
        if (lang == LANG_HINDI) return "hi";
        return "en";
    }
}
