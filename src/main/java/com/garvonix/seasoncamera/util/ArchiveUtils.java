/*
 * Saves bitmaps as full-quality PNG files on external storage in one of two ways.
 * saveBitmapToPhone writes into a SeasonCamera folder at the storage root and returns the file
 * path. saveBitmapToPhoneFinish writes into the public Pictures directory and returns the URI
 * string from ShareUtils. Both can broadcast a media-scanner intent so the gallery lists the new
 * file, and both return null for a null bitmap or when writing fails.
 */
package com.garvonix.seasoncamera.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArchiveUtils {

    private static final String FILENAME_PREFIX = "SeasonCamera_";

    /**
     * The boolean from delete() is ignored, so a missing or undeletable file passes silently.
     */
    public static void deleteFile (String file) {
        File fileToDelete = new File(file);
        fileToDelete.delete();
    }

    /**
     * Names have one-second resolution, and FileOutputStream truncates an existing file, so two
     * saves in the same second to the same folder write to one file.
     */
    public static String getFileName () {
        Date dateFile = new Date();
        String fileDate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(dateFile);

        // Gives "SeasonCamera_", eight date digits, "_", six time digits, ".png": both savers
        // write PNG.
        return FILENAME_PREFIX + fileDate + ".png";
    }

    public static void createAppFolder() {
        (new File(Environment.getExternalStorageDirectory() + "/SeasonCamera")).mkdirs();
    }

    /**
     * The folder is created first because File.getFreeSpace returns 0 for a path that does not
     * exist.
     */
    public static Long getFreeSpace () {
        ArchiveUtils.createAppFolder();
        File f = new File(Environment.getExternalStorageDirectory() + "/SeasonCamera");
        return f.getFreeSpace();
    }


    public static String saveBitmapToPhoneFinish (Context context, Bitmap bitmap, boolean addToGallery) {
        if (bitmap == null) return null;
        try {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File file = new File(path, getFileName());
            // The stream is opened before logging; if opening throws, the outer catch logs the
            // error and returns null.
            FileOutputStream outPutStream = new FileOutputStream(file);

            Log.d("ArchiveUtils", " Path file: " + path);
            Log.d("ArchiveUtils", " File: " + file.getAbsolutePath());
            Log.d("ArchiveUtils", " Available space: "+ file.getFreeSpace());

            // The finally closes the stream even if compress throws; the exception then reaches
            // the outer catch.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outPutStream);
            } finally {
                outPutStream.close();
            }

            Uri fileUri = Uri.fromFile(file);

            if (addToGallery) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(fileUri);
                context.sendBroadcast(mediaScanIntent);
            }

            /* Return URI of the saved file */
            return ShareUtils.getUriFromFile (context, file).toString();
        } catch (Exception e) {
            Log.d("ArchiveUtils", " Error saving file: " + e.getMessage());
            return null;
        }

    }

    public static String saveBitmapToPhone(Context context, Bitmap bitmap, boolean addToGallery) {
        if (bitmap == null)
            return null;

        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/SeasonCamera");
            dir.mkdirs();
            // Concatenating a File uses its path string, giving "<storage
            // root>/SeasonCamera/SeasonCamera_<timestamp>.png".
            String filePath = dir + "/" + getFileName();
            Log.d("ArchiveUtils", " Saving file: " + filePath);
            Log.d("ArchiveUtils", " Available space: "+ dir.getFreeSpace());

            FileOutputStream out = null;
            try {
                File file = new File(filePath);
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                Log.d("ArchiveUtils", " Error saving file: " + e.getMessage());
                // The finally below still runs, closing the stream if it was opened.
                return null;
            } finally {
                // out stays null when the FileOutputStream constructor threw, so close is skipped.
                if (out != null)
                    out.close();
            }

            Uri fileUri = Uri.fromFile(new File(filePath));


            if (addToGallery) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(fileUri);
                context.sendBroadcast(mediaScanIntent);
            }

            return filePath;

        } catch (Exception e) {
            Log.d("ArchiveUtils", " Error saving file: " + e.getMessage());
        }

        return null;
    }

    /**
     * Unlike the other methods, this one is an instance method, so it needs an ArchiveUtils
     * object. It returns null when the DATA column is absent or the query has no rows; otherwise
     * it returns the first row's value.
     */
    public String getPathFromMediaUri(Context context, Uri uri) {

        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri,  proj, null, null, null);
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String path = null;
        if (column_index>=0 && cursor.moveToFirst()){
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }
}
