/*
 * Resolves a picked image Uri to a file path by its scheme and authority. Plain file Uris map
 * directly; the three system documents providers are handled by parsing the document id; other
 * content Uris go through ArchiveUtils.getPathFromMediaUri. Every failure, including a parse
 * error, ends as null.
 */
package com.garvonix.seasoncamera.util;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

public class FileUtils {

    private static final String EXTERNAL_STORAGE_DOCUMENTS = "com.android.externalstorage.documents";
    private static final String DOWNLOADS_DOCUMENTS = "com.android.providers.downloads.documents";
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * Returns the file path behind a file://, a content:// (MediaStore "_data" column) or a
     * documents URI. Returns null when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        try {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }

            // Document Uris are content Uris too, so they are tested before the generic content
            // branch, which could not decode their ids.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();

                if (EXTERNAL_STORAGE_DOCUMENTS.equals(authority)) {
                    // "primary:DCIM/photo.jpg"; other volumes have no known root
                    String[] split = documentId.split(":");
                    // split[0] is the volume, so "primary:DCIM/a.jpg" yields the external storage
                    // directory plus "/DCIM/a.jpg". An id without ':' makes split[1] throw, and
                    // the catch returns null.
                    if ("primary".equalsIgnoreCase(split[0])) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                }

                if (DOWNLOADS_DOCUMENTS.equals(authority)) {
                    // "raw:/storage/.../file.jpg" or a numeric download id
                    if (documentId.startsWith("raw:")) {
                        // substring(4) drops the "raw:" prefix and leaves the absolute path.
                        return documentId.substring(4);
                    }
                    // A non-numeric id makes parseLong throw, and the catch turns that into null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return new ArchiveUtils().getPathFromMediaUri(context, contentUri);
                }

                if (MEDIA_DOCUMENTS.equals(authority)) {
                    // "image:42"
                    String[] split = documentId.split(":");
                    // Only the number after ':' is used, and it is always looked up in the images
                    // table, whatever the type prefix.
                    return new ArchiveUtils().getPathFromMediaUri(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[1])));
                }
                return null;
            }

            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return new ArchiveUtils().getPathFromMediaUri(context, uri);
            }
        } catch (Exception e) {
            Log.d("FileUtils", "Cannot get path: " + e.getMessage());
        }
        return null;
    }
}
