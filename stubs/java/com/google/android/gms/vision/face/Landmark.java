// Stand-in for Play services vision's face landmark (face detection, not served by any registry).
package com.google.android.gms.vision.face;

import android.graphics.PointF;

/**
 * Left and right are the subject's: in an unmirrored photo the left eye is on the image's right.
 */
public class Landmark {
    public static final int LEFT_CHEEK = 1;
    public static final int LEFT_EYE = 4;
    public static final int NOSE_BASE = 6;
    public static final int RIGHT_CHEEK = 7;
    public static final int RIGHT_EYE = 10;

    private final PointF position;
    private final int type;

    Landmark(PointF position, int type) {
        this.position = position;
        this.type = type;
    }

    public PointF getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
