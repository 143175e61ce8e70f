/*
 * Wraps a Play Services face detector that finds faces in a bitmap and turns each one into an
 * Android Path. A constructor builds the detector, and detect() runs it and stores both the faces
 * and their count. The getters then read those stored results by index, so they reflect only the
 * latest detect() call. getAllExternalPaths and getAllInternalPaths loop up to the stored count.
 * After destroy() releases the detector, detect() returns false and isPrepared() reports false.
 */
package com.garvonix.seasoncamera.process.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectUtil {

    private FaceDetector detector = null;

    private final int MAXFACES = 3;
    /**
     * Holds the result of the latest detect(). It starts empty, so before any detection the
     * getters return null, empty paths and empty lists.
     */
    private SparseArray<Face> faces = new SparseArray<Face>();

    private int detectedFaces = 0;

    /**
     * Requests no landmarks, so faces from this detector carry none and getPathInternal uses only
     * its box-based defaults. Any builder failure leaves the detector null. Faces smaller than 5%
     * of the image width are skipped.
     */
    public FaceDetectUtil(Context context){
        try {
            detector = new FaceDetector.Builder(context)
                    .setTrackingEnabled(false)
                    .setMode(FaceDetector.ACCURATE_MODE)
                    .setLandmarkType(FaceDetector.NO_LANDMARKS)
                    .setMinFaceSize(0.05f)
                    .build();
        }
        catch (Exception e) {
            detector = null;
        }
    }

    /**
     * Like the default constructor, but the caller picks the detection mode and all landmarks are
     * requested, which getPathInternal reads for eye, cheek and nose positions.
     */
    public FaceDetectUtil(Context context, int mode){
        try {
            detector = new FaceDetector.Builder(context)
                    .setTrackingEnabled(false)
                    .setMode(mode)
                    .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                    .setMinFaceSize(0.05f)
                    .build();
        }
        catch (Exception e) {
            detector = null;
        }
    }

    public void destroy(){
        // Setting the field to null after release makes repeated destroy() calls harmless and
        // turns later detect() calls into a plain false.
        if (detector != null)
            detector.release();
        detector = null;
    }

    public boolean isPrepared(){
        return (detector != null && detector.isOperational());
    }

    public SparseArray<Face> getAllFaces(){
        return faces;
    }

    public boolean detect(Bitmap source){
        if (detector == null)
            return false;

        // The count is reset before detection. The method returns true only when at least one face
        // was found.
        detectedFaces = 0;
        faces = null;
        Frame frame = new Frame.Builder().setBitmap(source).build();
        faces = detector.detect(frame);
        detectedFaces = faces.size();
        return faces.size() != 0;
    }

    public Face getFace(int index){
        // Indexes are positions in the SparseArray, from 0 to count minus 1, not the face ids used
        // as its keys.
        if (index >= faces.size())
            return null;
        return faces.valueAt(index);
    }
    public Path getPathExternal(int index){
        if (index >= faces.size())
            return new Path();
        
        Face face = getFace(index);
        
        // The oval is inset 5 px at the top-left, ends at 90% of the box width and reaches 110% of
        // its height; a box at (100,50) sized 200x240 gives the oval (105,55)-(280,314).
        PointF ovalTopLeft = new PointF(face.getPosition().x+5, face.getPosition().y+5);
        PointF ovalBottomRight = new PointF(face.getPosition().x + face.getWidth() * 0.9f, face.getPosition().y + face.getHeight() * 1.1f);
        RectF rectF = new RectF(ovalTopLeft.x,ovalTopLeft.y,ovalBottomRight.x,ovalBottomRight.y);
        Path path = new Path();
        path.addOval(rectF, Path.Direction.CW);
        return path;
    }
    
    public List<Path> getAllExternalPaths(){
        List<Path> paths = new ArrayList<Path>();
        for (int i = 0; i < getDetectedFaces(); i++){
            paths.add(getPathExternal(i));
        }
        return paths;
    }
    
    // Builds a polygon spanning the eyes down to the nose base of the face at the given index
    public Path getPathInternal(int index){
        if (index >= faces.size())
            return new Path();
        
        Face face = getFace(index);
        
        Path path = new Path();
        // Defaults put the eyes at the box's top corners and the cheeks at mid-height on its
        // sides; they stay in place wherever a landmark is missing.
        PointF leftEye = new PointF(face.getPosition().x, face.getPosition().y);
        PointF rightEye = new PointF(face.getPosition().x + face.getWidth(), face.getPosition().y);
        PointF leftCheek = new PointF(face.getPosition().x, face.getPosition().y + face.getHeight()/2);
        // Default used without a nose-base landmark: since leftEye.x - rightEye.x equals minus the width,
        // this is (x, y - width), e.g. box x=100, y=50, w=200 gives (100,-150).
        PointF noseBase = new PointF(rightEye.x + (leftEye.x - rightEye.x),rightEye.y + (leftEye.x - rightEye.x));
        PointF rightCheek = new PointF(face.getPosition().x + face.getWidth(), face.getPosition().y + face.getHeight()/2);
        
        // A landmark of one of these five types replaces the matching default; landmarks of other
        // types are ignored.
        for(Landmark landmark : face.getLandmarks()) {

            switch(landmark.getType()) {
                case Landmark.NOSE_BASE:
                            noseBase = landmark.getPosition();
                            break;
                case Landmark.LEFT_CHEEK:
                            leftCheek = landmark.getPosition();
                            break;
                case Landmark.RIGHT_EYE:
                            rightEye = landmark.getPosition();
                            break;
                case Landmark.RIGHT_CHEEK:
                            rightCheek = landmark.getPosition();
                            break;
                            case Landmark.LEFT_EYE:
                                leftEye = landmark.getPosition();
                                break;
                }
        }
        
        // eyeOffset is two thirds of the horizontal eye distance and eyeDistance the full distance; eyes 90 px
        // apart give eyeOffset=60, eyeDistance=90.
        float eyeOffset=(Math.abs(leftEye.x-rightEye.x))/1.5f;
        float eyeDistance=Math.abs(leftEye.x-rightEye.x); 
        
        // Outline goes from above one eye to above the other, then to points eyeDistance either side of the
        // nose base.
        path.moveTo(rightEye.x - eyeOffset, rightEye.y - eyeOffset);
        path.lineTo(leftEye.x + eyeOffset, leftEye.y - eyeOffset);
        // With the right eye at (150,100), the left eye at (240,100) and the nose base at
        // (195,180), eyeOffset is 60 and eyeDistance 90. The outline then runs (90,40), (300,40),
        // (285,180), (105,180) and back to (90,40), which closes it.
        path.lineTo(noseBase.x + eyeDistance, noseBase.y);
        path.lineTo(noseBase.x - eyeDistance, noseBase.y);
        path.lineTo(rightEye.x - eyeOffset, rightEye.y - eyeOffset);
        
        return path;
    }
    
    public List<Path> getAllInternalPaths(){
        List<Path> paths = new ArrayList<Path>();
        for (int i = 0; i < getDetectedFaces(); i++){
            paths.add(getPathInternal(i));
        }
        return paths;
    }
    
    public int getDetectedFaces(){
        return detectedFaces;
    }
}
