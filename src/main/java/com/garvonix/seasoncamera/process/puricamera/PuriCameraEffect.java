/*
 * Places two stamp image views over the eyes of a detected face, using face data from Google
 * Mobile Vision. executeEffect first turns every face into a HeadPosition, starting from points on
 * the face's bounding box and replacing each one with the matching landmark when the detector
 * found it. It then picks an effect by number; only effect 1 has a case. Effect 1 reads the first
 * face alone, scales its eye points by calculatedScale and animates each view so that its centre
 * sits on one eye.
 */
package com.garvonix.seasoncamera.process.puricamera;

import android.app.Activity;
import android.graphics.PointF;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.util.ArrayList;
import java.util.List;

public class PuriCameraEffect {

    private Activity activity;
    private ImageView stampImageView;
    private ImageView stampImageView2;

    private static String assetsDirectory = "frame/";
    /**
     * Factor that maps face-detection coordinates onto view coordinates; setCalculatedScale should
     * run before executeEffect, or the default of 0.5 halves every point.
     */
    private float calculatedScale = 0.5f;

    public PuriCameraEffect(Activity activity, ImageView stampImageView, ImageView stampImageView2) {
        this.stampImageView = stampImageView;
        this.stampImageView2 = stampImageView2;
        this.activity = activity;
    }

    public void setCalculatedScale(float calculatedScale) {
        this.calculatedScale = calculatedScale;
    }

    private List<HeadPosition> headPositions = new ArrayList<>();

    /**
     * Points for one face, in detection-frame coordinates; eyeHeight receives half the horizontal
     * eye gap from calculatePositions, not a height.
     */
    private class HeadPosition{
        PointF leftEye;
        PointF rightEye;
        PointF leftCheek;
        PointF rightCheek;
        int eyeHeight;

        public HeadPosition(PointF leftEye, PointF rightEye, PointF leftCheek, PointF rightCheek, int eyeHeight) {
            this.leftEye = leftEye;
            this.rightEye = rightEye;
            this.leftCheek = leftCheek;
            this.rightCheek = rightCheek;
            this.eyeHeight = eyeHeight;
        }
    }

    public void destroy(){
        this.activity = null;
        this.stampImageView = null;
    }

    public void executeEffect(int effectNo, SparseArray<Face> faces){
        Log.d("PURI CAMERA","Effect: "+ effectNo);

        // Positions are rebuilt from the given faces on every call.
        List<HeadPosition> headPositions = calculatePositions(faces);

        // Effect numbers without a case leave both views where they are.
        switch (effectNo){
            case 1:
                effect1(faces, headPositions);
                break;
        }
    }

    /**
     * Needs at least one face, since get(0) throws on an empty list. The view's half size is
     * subtracted so that its centre, not its top-left corner, lands on the eye. For example, an
     * eye at x=400 with scale 0.5 and a view 100 wide gives translationX 400*0.5 - 50 = 150.
     * getWidth()/2 is integer division, so an odd width loses half a pixel.
     */
    private void effect1(SparseArray<Face> faces, List<HeadPosition> headPositions){

        Log.d("PURI CAMERA","Calculated Scale: " +calculatedScale);

        //first position
        stampImageView.animate()
                .translationX(headPositions.get(0).leftEye.x*calculatedScale - stampImageView.getWidth()/2);
        stampImageView.animate()
                .translationY(headPositions.get(0).leftEye.y*calculatedScale - stampImageView.getHeight()/2);

        stampImageView2.animate()
                .translationX(headPositions.get(0).rightEye.x*calculatedScale - stampImageView2.getWidth()/2);
        stampImageView2.animate()
                .translationY(headPositions.get(0).rightEye.y*calculatedScale - stampImageView2.getHeight()/2);

    }

    private List<HeadPosition> calculatePositions(SparseArray<Face> faces) {

        List<HeadPosition> headPositions = new ArrayList<>();

        for (int i = 0; i < faces.size(); i++) {
            Face face = faces.valueAt(i);
            // Fallbacks in case the detector returned no eye or cheek landmarks: the eyes default
            // to the top corners of the face box.
            PointF leftEye = new PointF(face.getPosition().x, face.getPosition().y);
            PointF rightEye = new PointF(face.getPosition().x+face.getWidth(), face.getPosition().y);

            // The cheeks default to the midpoints of the box's left and right edges.
            PointF leftCheek = new PointF(face.getPosition().x, face.getPosition().y + face.getHeight()/2);
            PointF rightCheek = new PointF(face.getPosition().x + face.getWidth(), face.getPosition().y + face.getHeight()/2);

            // A landmark that is found overwrites its fallback point; other landmark types are
            // ignored.
            for(Landmark landmark : face.getLandmarks()){
                switch(landmark.getType()){
                    case Landmark.LEFT_EYE:
                        leftEye = landmark.getPosition();
                        Log.d("Season Camera", "LEFT EYE :" + leftEye);
                        break;
                    case Landmark.RIGHT_EYE:
                        rightEye = landmark.getPosition();
                        Log.d("Season Camera", "RIGHT EYE :" + rightEye);
                        break;
                    case Landmark.LEFT_CHEEK:
                        leftCheek = landmark.getPosition();
                        Log.d("Season Camera", "LEFT CHEEK :" + leftCheek);
                        break;
                    case Landmark.RIGHT_CHEEK:
                        rightCheek = landmark.getPosition();
                        Log.d("Season Camera", "RIGHT CHEEK :" + rightCheek);
                        break;
                }

            }

            // Signed, and truncated toward zero by the int cast. With the box fallbacks and a face
            // 200 wide, it is (x - (x+200))/2 = -100. With landmark eyes at x=300 and x=200, it is
            // 50.
            float halfEyeGap = (leftEye.x - rightEye.x)/2f;
            headPositions.add(new HeadPosition(leftEye, rightEye, leftCheek, rightCheek,(int)halfEyeGap));
        }

        return headPositions;
    }

}
