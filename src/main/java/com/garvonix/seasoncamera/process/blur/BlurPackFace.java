/*
 * Builds the selector buttons for the face-blur effects and renders each effect onto a photo.
 * Button ids run from 0, a "none" entry, to 6, one per `blur_face_TYPE` constant, and the
 * `blur_PAID` table decides which ids are locked or filtered out. Rendering first makes a fully
 * blurred or pixelated copy through `BlurPackBasic` or `BlurPackPixel`. It then draws a mask from
 * the detected faces in `FaceDetectUtil`, applies that mask to the original, and normal-blends the
 * masked original over the blurred copy. The face variants draw a gradient texture over each face
 * box, and the eye variants draw a band across the eyes.
 */
package com.garvonix.seasoncamera.process.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.GPUImage.GPUImageMaskFilter;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.process.util.FaceDetectUtil;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;

public class BlurPackFace extends PackSuperClass {
    private static String assetsDirectory="blur/face/";
    /**
     * Indexed by effect id minus one, in the same order as `blur_face_TYPE`. For example, id 2
     * reads index 1, which is PAID, and id 3 reads index 2, which is FREE.
     */
    private static PackUtil.PAID blur_PAID[] ={PackUtil.PAID.FREE,PackUtil.PAID.PAID,PackUtil.PAID.FREE,PackUtil.PAID.FREE,PackUtil.PAID.PAID,PackUtil.PAID.FREE};

    /**
     * Id 0 is the "none" button and is free without a table lookup. Every other id is free only
     * when its `blur_PAID` entry is FREE.
     */
    public static boolean isFree(int num){
        if(num==0){
            return true;
        }
        if(blur_PAID[num-1]==PackUtil.PAID.FREE){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 获取之前 全部的Button
     * @param context
     * @param language
     * @param purchaseSuccess
     * @param onButtonClickListener
     * @return
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean purchaseSuccess, onButtonClick onButtonClickListener, boolean showPaid, boolean showFree, int selectedId, boolean excludeBlendFrames) {
        // Collects the buttons in id order. The free/paid flags decide which ids appear, and the
        // purchase state decides which of them are locked.
        List<LinearLayout> allButtons=new ArrayList<>();
        //NoneButton
        LinearLayout noneButton=createButton(context,getButtonImage(context,assetsDirectory,"blur_face_00",language),0,false, onButtonClickListener, selectedId);
        // The "none" button is added first with id 0 and is never locked, whatever `showPaid` and
        // `showFree` say.
        allButtons.add(noneButton);
        //IdButton
        for(int i=1;i<=blur_face_TYPE.values().length;i++){
            boolean isLocked;
            // A paid effect stays locked until a purchase succeeds. For example, id 5 is PAID, so
            // it is locked when `purchaseSuccess` is false.
            if(isFree(i) || purchaseSuccess){
                isLocked=false;
            }else{
                isLocked=true;
            }
            //PaidBotton
            if(showPaid&& !isFree(i)){
                // The icon asset name is the enum constant name, so the asset under `blur/face/`
                // must match it, e.g. `blur_face_02`.
                String icon=getBlurForId(i).name();
                Bitmap bitmap=getButtonImage(context,assetsDirectory,icon,language);
                LinearLayout button=createButton(context,bitmap, i, isLocked, onButtonClickListener, selectedId);
                allButtons.add(button);
            }
            //FreeButton
            if(showFree &&isFree(i)){
                String icon=getBlurForId(i).name();
                Bitmap bitmap=getButtonImage(context,assetsDirectory,icon,language);
                LinearLayout button=createButton(context,bitmap, i, isLocked, onButtonClickListener, selectedId);
                allButtons.add(button);
            }
        }
        return allButtons;
    }
    //--------------------------------------------------------------------------------------------
    public enum blur_face_TYPE{
        blur_face_01,		//Face
        blur_face_02,		//Face Pixel
        blur_face_03,       //Face Pixel 2
        blur_face_04,       //Eye
        blur_face_05,       //Eye Pixel
        blur_face_06       //Eye Pixel 2
    }
    /**
     * Maps a button id to its effect. Any id outside 1..6, including 0, falls back to
     * `blur_face_01`.
     */
    public static blur_face_TYPE getBlurForId(int id){
        switch (id) {
            case 1:
                return blur_face_TYPE.blur_face_01;
            case 2:
                return blur_face_TYPE.blur_face_02;
            case 3:
                return blur_face_TYPE.blur_face_03;
            case 4:
                return blur_face_TYPE.blur_face_04;
            case 5:
                return blur_face_TYPE.blur_face_05;
            case 6:
                return blur_face_TYPE.blur_face_06;
        }
        return blur_face_TYPE.blur_face_01;
    }
    /**
     * Dispatches on the effect type. A type matching no branch, such as null, returns the input
     * bitmap unchanged.
     */
    public static Bitmap setBlur(Context context,FaceDetectUtil faceDetectUtil, blur_face_TYPE type, Bitmap bitmap, Bitmap smallBitmap, ImageUtils.ASPECT_RATIO aspect_ratio, ImageUtils.TRIM trim) {
        if(type==blur_face_TYPE.blur_face_01){
            return makeBlurInFace(context, bitmap, smallBitmap, aspect_ratio, trim,faceDetectUtil);
        }else if(type==blur_face_TYPE.blur_face_02){
            return makePixelBlurInFace(context,bitmap,smallBitmap,aspect_ratio,trim,faceDetectUtil);
        }else if(type==blur_face_TYPE.blur_face_03){
            return makePixelBlurInFace2(context,bitmap,smallBitmap,aspect_ratio,trim,faceDetectUtil);
        }else if(type==blur_face_TYPE.blur_face_04){
            return makeBlurInEyes(context, bitmap, smallBitmap, aspect_ratio, trim, faceDetectUtil);
        }else if(type==blur_face_TYPE.blur_face_05){
            return makePixelBlurInEyes(context, bitmap, smallBitmap, aspect_ratio, trim, faceDetectUtil);
        }else if(type==blur_face_TYPE.blur_face_06){
            return makePixelBlurInEyes2(context, bitmap, smallBitmap, aspect_ratio, trim, faceDetectUtil);
        }
        return bitmap;
    }

    private static Bitmap makePixelBlurInFace2(Context context ,Bitmap bitmap, Bitmap smallBitmap, ImageUtils.ASPECT_RATIO aspect_ratio, ImageUtils.TRIM trim,FaceDetectUtil faceDetectUtil){
        // The "Pixel 2" face variant uses `blur_pixel_04` as the background, while
        // `makePixelBlurInFace` uses `blur_pixel_03`. The compositing step afterwards is the same.
        Bitmap pixelBlur= BlurPackPixel.setBlur(context, BlurPackPixel.BLUR_TYPE.blur_pixel_04, bitmap, smallBitmap, aspect_ratio, trim);
        return makeBlurInFace(context,bitmap,pixelBlur,faceDetectUtil);
    }

    private static Bitmap makePixelBlurInFace(Context context ,Bitmap bitmap, Bitmap smallBitmap, ImageUtils.ASPECT_RATIO aspect_ratio, ImageUtils.TRIM trim,FaceDetectUtil faceDetectUtil){
        Bitmap pixelBlur= BlurPackPixel.setBlur(context, BlurPackPixel.BLUR_TYPE.blur_pixel_03, bitmap, smallBitmap, aspect_ratio, trim);
        return makeBlurInFace(context,bitmap,pixelBlur,faceDetectUtil);
    }
    private static Bitmap makeBlurInFace(Context context, Bitmap bitmap, Bitmap smallBitmap,  ImageUtils.ASPECT_RATIO aspect_ratio, ImageUtils.TRIM trim, FaceDetectUtil faceDetectUtil){
        // The plain face variant uses the basic `blur_04` result as the background, then
        // composites through the four-argument overload.
        Bitmap basicBlur= BlurPackBasic.setBlur(context, BlurPackBasic.BLUR_TYPE.blur_04, bitmap, smallBitmap, aspect_ratio, trim);
        return makeBlurInFace(context, bitmap, basicBlur, faceDetectUtil);
    }

    private static Bitmap makePixelBlurInEyes2(Context context,Bitmap bitmap, Bitmap smallBitmap, ImageUtils.ASPECT_RATIO aspect_ratio, ImageUtils.TRIM trim,FaceDetectUtil faceDetectUtil){
        Bitmap pixelBlur= BlurPackPixel.setBlur(context, BlurPackPixel.BLUR_TYPE.blur_pixel_04, bitmap, smallBitmap, aspect_ratio, trim);
        return makeBlurInEyes(context, bitmap, pixelBlur, faceDetectUtil);
    }
    private static Bitmap makePixelBlurInEyes(Context context,Bitmap bitmap, Bitmap smallBitmap, ImageUtils.ASPECT_RATIO aspect_ratio, ImageUtils.TRIM trim,FaceDetectUtil faceDetectUtil){
        Bitmap pixelBlur= BlurPackPixel.setBlur(context, BlurPackPixel.BLUR_TYPE.blur_pixel_03, bitmap, smallBitmap, aspect_ratio, trim);
        return makeBlurInEyes(context, bitmap, pixelBlur, faceDetectUtil);
    }
    private static Bitmap makeBlurInEyes(Context context, Bitmap bitmap, Bitmap smallBitmap,  ImageUtils.ASPECT_RATIO aspect_ratio, ImageUtils.TRIM trim, FaceDetectUtil faceDetectUtil){
        Bitmap basicBlur= BlurPackBasic.setBlur(context, BlurPackBasic.BLUR_TYPE.blur_04, bitmap, smallBitmap, aspect_ratio, trim);
        return makeBlurInEyes(context, bitmap, basicBlur, faceDetectUtil);
    }
    /**
     * Composites `originBitmap` over `blurBitmap` through a mask built from the face boxes. It
     * returns the blended result and recycles only the mask.
     */
    private static Bitmap makeBlurInFace(Context context,Bitmap originBitmap,Bitmap blurBitmap,FaceDetectUtil faceDetectUtil){
        // The mask matches the original's size, so the face coordinates reported by the detector
        // can be drawn onto it directly.
        final Bitmap faceMask=Bitmap.createBitmap(originBitmap.getWidth(),originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(faceMask);

        Paint fPaint=new Paint();
        fPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(0,0,originBitmap.getWidth(),originBitmap.getHeight(),fPaint);

        try {
            // For each detected face, the gradient texture is loaded at the face box size and
            // drawn with its top-left at the face position. With no faces, the mask stays empty.
            for (int i=0;i<faceDetectUtil.getDetectedFaces();i++){
                Face face=faceDetectUtil.getFace(i);
                Bitmap tempBitmap=ImageUtils.loadTexture(context,assetsDirectory+"facegradient.png",(int)face.getWidth(),(int)face.getHeight());
                canvas.drawBitmap(tempBitmap,face.getPosition().x,face.getPosition().y, null);
                // The texture's pixels are already painted into `faceMask`, so the temporary
                // bitmap can be recycled inside the loop.
                ImageUtils.recycleBitmap(tempBitmap);
            }
            // The mask filter is applied to the original first. That masked result then becomes
            // the overlay of a normal blend over the blurred bitmap.
            GPUImageMaskFilter fMask=new GPUImageMaskFilter();
            fMask.setBitmap(faceMask);
            GPUImageNormalBlendFilter normalBlendFilter=new GPUImageNormalBlendFilter();
            Bitmap maskedOrigin=executeFilter(context, originBitmap, fMask);
            normalBlendFilter.setBitmap(maskedOrigin);
            return executeFilter(context, blurBitmap, normalBlendFilter);
        }finally {
            // Runs after both filter passes, or when one throws, so the mask bitmap is released on
            // either path.
            ImageUtils.recycleBitmap(faceMask);
        }
    }
    private static Bitmap makeBlurInEyes(Context context,Bitmap originBitmap,Bitmap blurBitmap,FaceDetectUtil faceDetectUtil){
        // Follows the same compositing as `makeBlurInFace`, but the mask holds a band across each
        // face's eyes instead of a gradient.
        final Bitmap faceMask=Bitmap.createBitmap(originBitmap.getWidth(),originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(faceMask);

        Paint fPaint=new Paint();
        fPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(0,0,originBitmap.getWidth(),originBitmap.getHeight(),fPaint);

        // The band is painted opaque black, so the mask is solid inside the band and empty
        // elsewhere.
        Paint bandPaint=new Paint();
        bandPaint.setColor(Color.BLACK);

        try {
            for (int i=0;i<faceDetectUtil.getDetectedFaces();i++){
                Face face=faceDetectUtil.getFace(i);
                List<Landmark> landmarks=face.getLandmarks();
                // If an eye landmark is missing, the eye falls back to a top corner of the face
                // box: the top-left for the left eye and the top-right for the right eye.
                PointF left_eye=new PointF(face.getPosition().x, face.getPosition().y);
                PointF right_eye=new PointF(face.getPosition().x+face.getWidth(), face.getPosition().y);
                // Only the two eye landmarks change the points. Cheek landmarks and every other
                // type are ignored.
                for (Landmark landmark : landmarks) {
                    switch (landmark.getType()) {
                        case Landmark.RIGHT_EYE: // 10
                            right_eye=landmark.getPosition();
                            break;
                        case Landmark.LEFT_CHEEK: // 1
                            break;
                        case Landmark.RIGHT_CHEEK: // 7
                            break;
                        case Landmark.LEFT_EYE: // 4
                            left_eye=landmark.getPosition();
                            break;
                    }
                }
                // half the distance between the eyes sets the height of the band drawn over them
                float dis=(left_eye.x-right_eye.x)/2;
                // Draws a quadrilateral as wide as the face box: its left edge is centred on
                // `right_eye.y` and its right edge on `left_eye.y`, so the band tilts with the
                // eyes. For example, `left_eye` (300,120) and `right_eye` (200,110) give `dis`=50.
                // The band then runs from y 60..160 on the left to 70..170 on the right. A
                // negative `dis` only swaps the top and bottom edges.
                Path path=new Path();
                path.moveTo(face.getPosition().x, right_eye.y-dis);
                path.lineTo(face.getPosition().x+face.getWidth(), left_eye.y-dis);
                path.lineTo(face.getPosition().x+face.getWidth(), left_eye.y+dis);
                path.lineTo(face.getPosition().x, right_eye.y+dis);
                path.lineTo(face.getPosition().x, right_eye.y-dis);
                canvas.drawPath(path,bandPaint);
            }
            // The masked original is normal-blended over the blurred bitmap, the same as in the
            // face variant.
            GPUImageMaskFilter fMask=new GPUImageMaskFilter();
            fMask.setBitmap(faceMask);
            GPUImageNormalBlendFilter normalBlendFilter=new GPUImageNormalBlendFilter();
            Bitmap maskedOrigin=executeFilter(context, originBitmap, fMask);
            normalBlendFilter.setBitmap(maskedOrigin);
            return executeFilter(context, blurBitmap, normalBlendFilter);
        }finally {
            ImageUtils.recycleBitmap(faceMask);
        }
    }
}
