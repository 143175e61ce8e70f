// Stand-in for Play services vision's face detector (face detection, not served by any registry): hands on to android.media.FaceDetector.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform detector finds each face's eye midpoint and eye distance d. The face box is 2d wide
 * and 2.5d high, centred on the midpoint horizontally, with its top d above the eyes. Landmarks
 * (ALL_LANDMARKS) are placed from the same two values. The mode and tracking settings have no
 * counterpart in the platform detector.
 */
public class FaceDetector {
    public static final int ACCURATE_MODE = 1;
    public static final int NO_LANDMARKS = 0;
    public static final int ALL_LANDMARKS = 1;

    private static final int MAX_FACES = 10;

    private final int landmarkType;
    private final float minFaceSize;

    private FaceDetector(int landmarkType, float minFaceSize) {
        this.landmarkType = landmarkType;
        this.minFaceSize = minFaceSize;
    }

    public boolean isOperational() {
        // This is always true here, whereas the library reports false until its detector files are
        // downloaded.
        return true;
    }

    /**
     * The platform detector is made per call, so there is nothing to free.
     */
    public void release() {
    }

    /**
     * Faces are keyed by their index in the platform detector's result.
     */
    public SparseArray<Face> detect(Frame frame) {
        Bitmap source = frame.getBitmap();
        // The platform detector needs an RGB_565 bitmap of even width.
        int width = source.getWidth() & ~1;
        int height = source.getHeight();
        Bitmap rgb = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new Canvas(rgb).drawBitmap(source, 0, 0, null);

        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(width, height, MAX_FACES).findFaces(rgb, found);
        rgb.recycle();

        SparseArray<Face> faces = new SparseArray<Face>();
        for (int i = 0; i < count; i++) {
            PointF mid = new PointF();
            found[i].getMidPoint(mid);
            float d = found[i].eyesDistance();
            if (2 * d < minFaceSize * width)
                continue;

            List<Landmark> landmarks = new ArrayList<Landmark>();
            // Only five landmarks are given here. The library's ALL_LANDMARKS also gives mouth and
            // ear points.
            if (landmarkType == ALL_LANDMARKS) {
                landmarks.add(new Landmark(new PointF(mid.x + d / 2, mid.y), Landmark.LEFT_EYE));
                landmarks.add(new Landmark(new PointF(mid.x - d / 2, mid.y), Landmark.RIGHT_EYE));
                landmarks.add(new Landmark(new PointF(mid.x, mid.y + d * 0.6f), Landmark.NOSE_BASE));
                landmarks.add(new Landmark(new PointF(mid.x + d * 0.7f, mid.y + d * 0.6f), Landmark.LEFT_CHEEK));
                landmarks.add(new Landmark(new PointF(mid.x - d * 0.7f, mid.y + d * 0.6f), Landmark.RIGHT_CHEEK));
            }
            // The library keys faces by face id. Here the key is i, so a face dropped for size
            // leaves a gap in the keys.
            faces.append(i, new Face(new PointF(mid.x - d, mid.y - d), 2 * d, 2.5f * d, landmarks));
        }
        return faces;
    }

    public static class Builder {
        private int landmarkType = NO_LANDMARKS;
        private float minFaceSize = 0.1f;

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            this.landmarkType = landmarkType;
            return this;
        }

        /**
         * The smallest face to report, as a share of the image width.
         */
        public Builder setMinFaceSize(float minFaceSize) {
            this.minFaceSize = minFaceSize;
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector(landmarkType, minFaceSize);
        }
    }
}
