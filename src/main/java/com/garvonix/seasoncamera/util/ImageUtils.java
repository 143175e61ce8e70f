/*
 * Image plumbing for the editing screens. It opens the system picker and turns the result into a
 * path. It loads photos from paths or Uris at a bounded size, turned upright by EXIF. It loads
 * texture assets whose names encode the photo's TRIM shape, maps a view-space overlay back onto
 * photo pixels, and writes the fixed temporary files that carry images between screens.
 * getTrimForSize picks the texture suffix, and loadTexture stretches that texture to the photo
 * size, so a texture of the matching shape covers the photo without cropping.
 */
package com.garvonix.seasoncamera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Screen aspect ratio the textures are made for.
     */
    public enum ASPECT_RATIO {
        /**
         * This is the only value, and getAspectRatio always returns it.
         */
        ASPECT_RATIO_1_7
    }

    /**
     * Shape of the cropped photo. Each texture exists once per shape.
     */
    public enum TRIM {
        TRIM_VERTICAL,
        TRIM_HORIZONTAL,
        TRIM_SQUARE
    }

    /**
     * Written by saveBitmapToTemporal. Relative to the external storage directory, hence the
     * leading "/".
     */
    public static final String TEMPORAL_PHOTO_RESIZE_FILE = "/SeasonCamera/.temporal_resize.png";

    /**
     * Name of the system camera's output file in the public Pictures folder.
     */
    public static final String TEMPORAL_CAMERA_PHOTO_FILE = "SeasonCamera_camera.jpg";

    /**
     * Copy of an album pick, in the cache folder. It must differ from TEMPORAL_PHOTO_RESIZE_FILE,
     * which is deleted before the resize screen opens.
     */
    private static final String TEMPORAL_ALBUM_PHOTO_FILE = "temporal_album_photo";

    /**
     * Matched in onActivityResult against the result of launchSelectImage.
     */
    public static final int SELECT_IMAGE_REQUEST = 979797;

    /**
     * Photos larger than this on either side are decoded at a power-of-two reduction.
     */
    private static final int MAX_IMAGE_DIMENSION = 2048;

    /**
     * Decodes the asset at its own size. Returns null when the asset is missing or cannot be
     * decoded.
     */
    public static Bitmap getBitmapFromAssets(Context context, String path) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            // decodeStream returns null rather than throwing for data it cannot decode.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * dir ends with "/". For example ("frame/basic/", "fr_basic_01", TRIM_VERTICAL) gives
     * "frame/basic/fr_basic_01_v.png".
     */
    public static String getTexturePathPNG(String dir, String base, TRIM trim) {
        return dir + base + "_" + getTrimSuffix(trim) + ".png";
    }

    public static String getTexturePathJPG(String dir, String base, TRIM trim) {
        return dir + base + "_" + getTrimSuffix(trim) + ".jpg";
    }

    private static String getTrimSuffix(TRIM trim) {
        // Any trim other than HORIZONTAL or SQUARE, VERTICAL included, maps to "v".
        switch (trim) {
            case TRIM_HORIZONTAL:
                return "h";
            case TRIM_SQUARE:
                return "s";
            default:
                return "v";
        }
    }

    /**
     * The texture file already matches the trim, so it is stretched to exactly width x height.
     * Never returns null: a missing asset gives a transparent bitmap of that size.
     */
    public static Bitmap loadTexture(Context context, String path, ASPECT_RATIO aspectRatio, TRIM trim, int width, int height) {
        // aspectRatio and trim are unused; only the path and the target size matter.
        return loadTexture(context, path, width, height);
    }

    /**
     * Stretches the asset to exactly width x height, or gives a transparent bitmap of that size
     * when the asset is missing.
     */
    public static Bitmap loadTexture(Context context, String path, int width, int height) {
        Bitmap texture = getBitmapFromAssets(context, path);
        if (texture == null) {
            Log.d("ImageUtils", "Texture not found: " + path);
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // An asset that already has the exact size is returned as decoded, without a copy.
        if (texture.getWidth() == width && texture.getHeight() == height) {
            return texture;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(texture, width, height, true);
        // The sizes differ in this branch, so createScaledBitmap returns a new bitmap and the
        // unscaled decode can be freed.
        texture.recycle();
        return scaled;
    }

    /**
     * Accepts null and already recycled bitmaps.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * True for null or recycled bitmaps.
     */
    public static boolean isVoidBitmap(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Draws the view into a new bitmap of the view's size. The view must be laid out.
     */
    public static Bitmap getBitmapFromFrameLayout(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        // A view that has not been laid out has width or height 0, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The layer is drawn in view coordinates over an image view of the same size that shows the
     * reference fit-centred (the photo view's default at scale 1). The part of the layer over the
     * image is scaled onto a new bitmap exactly the reference's size, ready to blend at (0,0).
     */
    public static Bitmap getAutoResizeBitmap(ASPECT_RATIO aspectRatio, Bitmap reference, Bitmap layer) {
        int width = reference.getWidth();
        int height = reference.getHeight();
        // Worked example: reference 1000 x 500, layer 800 x 800. scale = min(0.8, 1.6) = 0.8, so
        // the image occupies 800 x 400 at left 0, top (800 - 400) / 2 = 200. The source rect (0,
        // 200, 800, 600) is then scaled onto 1000 x 500.
        float scale = Math.min((float) layer.getWidth() / width, (float) layer.getHeight() / height);
        float left = (layer.getWidth() - width * scale) / 2f;
        float top = (layer.getHeight() - height * scale) / 2f;
        Rect source = new Rect(Math.round(left), Math.round(top), Math.round(left + width * scale), Math.round(top + height * scale));

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Filtering smooths the upscale from view pixels to photo pixels.
        canvas.drawBitmap(layer, source, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static ASPECT_RATIO getAspectRatio(Context context) {
        return ASPECT_RATIO.ASPECT_RATIO_1_7;
    }

    /**
     * Wider than high is HORIZONTAL, higher than wide is VERTICAL, equal sides are SQUARE.
     */
    public static TRIM getTrimForSize(int width, int height) {
        if (width > height) {
            return TRIM.TRIM_HORIZONTAL;
        } else if (width < height) {
            return TRIM.TRIM_VERTICAL;
        }
        return TRIM.TRIM_SQUARE;
    }

    /**
     * Opens the system picker for one image. The result arrives with request code 979797.
     */
    public static void launchSelectImage(Activity activity, String title) {
        // ACTION_GET_CONTENT may return document, media or file Uris; FileUtils.getPath resolves
        // all three.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, title), SELECT_IMAGE_REQUEST);
    }

    /**
     * Returns the file path of the picked image, or "" when the result has no usable path.
     */
    public static String getImagePathFromIntent(Context context, Intent data) {
        // Returns an empty string rather than null, so callers test isEmpty. A cancelled pick with
        // null data also ends here.
        if (data == null || data.getData() == null) {
            return "";
        }
        String path = FileUtils.getPath(context, data.getData());
        if (path == null) {
            return "";
        }
        return path;
    }

    /**
     * Copies the image byte for byte (EXIF included) into the cache folder and returns the copy's
     * path. Throws when the image cannot be read or written.
     */
    public static String copyResizeImage(Context context, String imagePath) throws IOException {
        // Every call uses the same cache name, so each copy replaces the previous one.
        File copy = new File(context.getCacheDir(), TEMPORAL_ALBUM_PHOTO_FILE);
        // The input is opened before the try, so an open failure throws before the output file is
        // created. closeQuietly hides close errors on the input, while a close error on the output
        // propagates.
        InputStream in = openImageStream(context, imagePath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            // Copying in 8 KB chunks keeps memory use flat whatever the file size.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            closeQuietly(in);
            if (out != null) {
                out.close();
            }
        }
        return copy.getAbsolutePath();
    }

    /**
     * imageFile is a plain path or a URI string (file:// or content://). The image is decoded
     * reduced to at most MAX_IMAGE_DIMENSION per side and turned upright by its EXIF orientation.
     * Returns null when it cannot be decoded.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, String imageFile) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions. It consumes the stream, so a second stream
            // is opened for the real decode.
            options.inJustDecodeBounds = true;
            in = openImageStream(context, imageFile);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int sampleSize = 1;
            // Doubling keeps sampleSize a power of two; an 8000 x 6000 photo needs 4 and decodes
            // at 2000 x 1500. If the bounds pass fails, the sizes are -1, so the loop stops at 1
            // and the second decode returns null.
            while (options.outWidth / sampleSize > MAX_IMAGE_DIMENSION || options.outHeight / sampleSize > MAX_IMAGE_DIMENSION) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = openImageStream(context, imageFile);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }

            // EXIF is read from the original source, since the decoded bitmap carries none.
            int rotation = getExifRotation(context, imageFile);
            if (rotation == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the source itself, so the source is recycled only when a new
            // bitmap came back.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (Exception e) {
            Log.d("ImageUtils", "Cannot load image: " + e.getMessage());
            return null;
        } finally {
            // in holds whichever stream was opened last, so this closes it on every exit.
            closeQuietly(in);
        }
    }

    /**
     * Degrees to turn the image upright, from its EXIF orientation. 0 when there is none or it
     * cannot be read (content URIs are readable from API 24).
     */
    private static int getExifRotation(Context context, String imageFile) {
        InputStream in = null;
        try {
            ExifInterface exif;
            Uri uri = Uri.parse(imageFile);
            // Uses the same scheme test as openImageStream: no scheme means a plain file path.
            if (uri.getScheme() == null) {
                exif = new ExifInterface(imageFile);
            } else if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= 24) {
                in = context.getContentResolver().openInputStream(uri);
                exif = new ExifInterface(in);
            } else {
                return 0;
            }
            // Mirrored and transposed orientations fall to default and give 0, so those images
            // stay unrotated and unflipped.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * A plain path is opened as a file, anything with a scheme through the content resolver.
     */
    private static InputStream openImageStream(Context context, String imageFile) throws IOException {
        Uri uri = Uri.parse(imageFile);
        if (uri.getScheme() == null) {
            return new FileInputStream(imageFile);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null; throwing here keeps callers from decoding a null
        // stream.
        if (in == null) {
            throw new IOException("Cannot open " + imageFile);
        }
        return in;
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                Log.d("ImageUtils", "Cannot close stream: " + e.getMessage());
            }
        }
    }

    /**
     * Writes the bitmap as PNG to TEMPORAL_PHOTO_RESIZE_FILE and returns its file:// URI. The URI
     * is returned even if the write failed; the reader then finds no image.
     */
    public static Uri saveBitmapToTemporal(Context context, Bitmap bitmap) {
        // The path is the external storage root plus the relative constant. mkdirs creates the
        // folder on first use and does nothing when it already exists.
        File file = new File(Environment.getExternalStorageDirectory() + TEMPORAL_PHOTO_RESIZE_FILE);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.d("ImageUtils", "Error saving temporal file: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.d("ImageUtils", "Error closing temporal file: " + e.getMessage());
                }
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * Saves a copy in the app folder (not added to the gallery) and returns its file:// URI, or
     * null when it cannot be saved.
     */
    public static Uri saveBitmapToPhone(Context context, Bitmap bitmap) {
        String path = ArchiveUtils.saveBitmapToPhone(context, bitmap, false);
        // A null path from ArchiveUtils is passed on as a null Uri, not as a Uri to a missing
        // file.
        if (path == null) {
            return null;
        }
        return Uri.fromFile(new File(path));
    }
}
