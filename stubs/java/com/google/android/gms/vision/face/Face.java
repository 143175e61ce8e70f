// Stand-in for Play services vision's face (face detection, not served by any registry).
package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.List;

public class Face {
    private final PointF position;
    private final float width;
    private final float height;
    private final List<Landmark> landmarks;

    Face(PointF position, float width, float height, List<Landmark> landmarks) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.landmarks = landmarks;
    }

    /**
     * Top-left corner of the face box, in image pixels.
     */
    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }
}
