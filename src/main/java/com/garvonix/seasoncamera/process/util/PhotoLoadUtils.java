/*
 * Loads image files as downsampled bitmaps, rotates or mirrors them with a Matrix, and writes
 * results back as JPEG. getScaledBitmap decodes twice, first only the bounds and then the pixels
 * at a sample size from calculateInSampleSize. The rotate helpers all start from that decode,
 * bounded at about 768x1027, and pass the bitmap through rotateImage. isValidImage probes a file's
 * header alone. rotateImageWithOrientation maps orientation codes 1 to 8 to a rotation and mirror.
 */
package com.garvonix.seasoncamera.process.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.garvonix.seasoncamera.util.ImageUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhotoLoadUtils {
    private static final int MAX_WIDTH = 1024;

    //檢查檔案是否圖片
    public static Boolean isValidImage(String imagePath) {
        // Only the bounds are decoded, so no pixel memory is used. The decoder leaves outWidth and
        // outHeight at -1 when the data is not an image, and a missing file throws and yields
        // false.
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            InputStream in = new FileInputStream(imagePath);
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (options.outWidth != -1 && options.outHeight != -1) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    //獲取圖片方向
    private static int getOrientation(Context context, Uri photoUri) {
        try {
            // Returns 1 whenever the query gives no cursor, gives other than exactly one row, or
            // throws; otherwise it returns the first column of the single row.
            Cursor cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

            if (cursor == null) {
                return 1;
            }

            if (cursor.getCount() != 1) {
                cursor.close();
                return 1;
            }

            cursor.moveToFirst();
            int orientation = cursor.getInt(0);
            cursor.close();

            return orientation;
        } catch (Exception e) {
            return 1;
        }
    }

    //旋轉圖片
    public static void rotateAFile(Context context, String imagePath, int degree, boolean flipped) {
        try {
            // The file is overwritten with the downsampled, rotated copy at JPEG quality 100, so
            // its pixel size can shrink; failures are only logged.
            Bitmap bitmap = getScaledBitmap(imagePath,
                    768, 1027);

            if (bitmap != null) {
                Bitmap rotatedBitmap = rotateImage(bitmap, degree, flipped);
                FileOutputStream fOut = new FileOutputStream(imagePath);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
                ImageUtils.recycleBitmap(bitmap);
                ImageUtils.recycleBitmap(rotatedBitmap);
            }
        } catch (Exception ex) {
            Log.e("RotateAFile", "Error: " + ex.getMessage());
        }
        System.gc();
    }

    /**
     * The decoded source is recycled unless it is the one returned; the caller owns the returned
     * bitmap.
     */
    public static Bitmap rotateAndGetBitmap(Context context, String imagePath, int degree, boolean flipped) {
        try {
            Bitmap bitmap = getScaledBitmap(imagePath,
                    768, 1027);

            if (bitmap != null) {
                Bitmap rotatedBitmap = rotateImage(bitmap, degree, flipped);
                // createBitmap hands back the source itself when the matrix changes nothing.
                if (rotatedBitmap != bitmap)
                    ImageUtils.recycleBitmap(bitmap);
                System.gc();

                return rotatedBitmap;
            }
        } catch (Exception ex) {
            Log.e("RotateAFile", "Error: " + ex.getMessage());
        }
        return null;
    }

    public static Bitmap rotateAndGetBitmapAuto(Context context, String imagePath, int degree, boolean flipped) {
        try {
            Bitmap bitmap = getScaledBitmap(imagePath,
                    768, 1027);

            if (bitmap != null) {
                // Only landscape bitmaps are rotated, and portrait or square ones come back as
                // decoded. For example, a 1024x768 decode rotated by 90 comes back 768x1024.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    Bitmap rotatedBitmap = rotateImage(bitmap, degree, flipped);
                    // When the matrix changes nothing, createBitmap returns the source itself,
                    // which therefore must not be recycled.
                    if (rotatedBitmap == bitmap)
                        return bitmap;
                    ImageUtils.recycleBitmap(bitmap);
                    System.gc();

                    return rotatedBitmap;
                }
                return bitmap;
            }
        } catch (Exception ex) {
            Log.e("RotateAFile", "Error: " + ex.getMessage());
        }
        return null;
    }

    public static void saveAndDestroyBitmap(Bitmap bitmap, String imagePath) {
        try {
            FileOutputStream fOut = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
            // The bitmap is recycled only after a successful write. If writing throws, it stays
            // alive and the error is just logged.
            ImageUtils.recycleBitmap(bitmap);
        } catch (Exception ex) {
            Log.e("RotateAFile", "Error: " + ex.getMessage());
        }
    }

    //旋轉圖片
    public static Bitmap rotateImage(Bitmap source, float angle, boolean flipped) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        if (flipped) {
            // The mirror is applied after the rotation, so it flips the rotated image left to
            // right. createBitmap sizes the output to the transformed bounds, so 90 degrees swaps
            // width and height; filtering is off.
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }

    public static Bitmap rotateImageWithOrientation(Bitmap source, int orientation) {
        Bitmap bMapRotate = null;
        Matrix matrix = new Matrix();

        // Code 1 and unknown codes return the source itself. Code 2 mirrors, 3 turns 180, and 6
        // and 8 turn 90 and -90; codes 4, 5 and 7 add a mirror after their rotation.
        switch (orientation) {
            case 1:
                return source;
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;
            case 4:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            default:
                return source;
        }

        try {
            bMapRotate = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError error) {
            source = null;
            error.printStackTrace();
        }
        return bMapRotate;
    }

    //獲取縮放圖片
    public static Bitmap getScaledBitmap(String path, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call fills only outWidth and outHeight, and the
            // second decode below reads the pixels.
            BitmapFactory.decodeFile(path, options);

            //獲取sampleSize值
            int sampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

            //讀取圖片
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            return null;
        }
    }

    //獲取縮放大小-sampleSize
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 取得圖片的原始尺寸
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 計算出實際寬高和目標寬高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // A side under half its target rounds to 0, and the decoder treats sample sizes of 1
            // or less as 1.
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Taking the smaller ratio downsamples less. For 4032x3024 against 768x1027,
            // widthRatio is round(5.25)=5 and heightRatio is round(2.94)=3, giving 3. The decoder
            // rounds that down to the power of two 2, which yields 2016x1512.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
