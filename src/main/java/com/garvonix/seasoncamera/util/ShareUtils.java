/*
 * Turns a local image file into a content URI through FileProvider and sends it, with caption
 * text, to the system share chooser. A caller gets the URI from getUriFromFile and then passes it
 * to share, whose read grant lets the chosen app open the image.
 */
package com.garvonix.seasoncamera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {

    /**
     * Must match the provider authority declared in the manifest.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.garvonix.seasoncamera.fileprovider";

    /**
     * Target apps for share. ALL lets the user pick any app in the system chooser.
     */
    public enum APPS {
        ALL
    }

    /**
     * Returns a content:// URI for the file, which other apps can read once granted. The file must
     * lie under one of the provider's configured paths.
     */
    public static Uri getUriFromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
    }

    /**
     * Sends the image and the text through the system chooser, with read access to the image
     * granted to the chosen app.
     */
    public static void share(Activity activity, APPS app, Uri imageUri, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A wildcard image type, so apps that accept any image format are offered.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the chooser with the system's default heading; the SEND intent
        // travels inside the chooser as its EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
