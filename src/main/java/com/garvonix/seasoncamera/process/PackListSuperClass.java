package com.garvonix.seasoncamera.process;

import android.content.Context;
import android.graphics.Bitmap;

import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.LanguageSettings;

/**
 * Class for managing pack lists
 */
public class PackListSuperClass {
    /**
     * Return specific language image for button, falling back to the directory of language 1
     */
    protected Bitmap getButtonImage(Context context, String path, String imageName, int languageCode) {
        // Builds path + "button/" + language directory + "/" + imageName + ".png", so path must
        // end with a slash.
        Bitmap image = ImageUtils.getBitmapFromAssets(context, path + "button/" + LanguageSettings.getDirectoryForLanguage(languageCode) + "/" + imageName + ".png");
        if (image == null) {
            // If language 1's image is also missing, the null result is returned to the caller.
            image = ImageUtils.getBitmapFromAssets(context, path + "button/" + LanguageSettings.getDirectoryForLanguage(LanguageSettings.LANG_ENGLISH) + "/" + imageName + ".png");
        }
        return image;
    }

    /**
     * Returns 0 if the id is 0, the id if the button is available, otherwise -1
     */
    protected int getIdForSelected(boolean available, int id) {
        // if == 0 not available button
        if (id == 0) return 0;

        if (available) {
            return id;
        } else {
            return -1;
        }
    }
}
