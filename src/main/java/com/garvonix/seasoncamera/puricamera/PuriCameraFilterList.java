/*
 * Static factory for the camera's colour effects; every method builds and returns new filter
 * objects, and no state is kept between calls. A method returns either a single filter or a
 * GPUImageFilterGroup whose members run in list order, each taking the previous one's output.
 * Methods that take a Context either construct filters from this app's GPUImage package or read a
 * tone-curve file from raw resources; the rest need only numeric settings.
 */
package com.garvonix.seasoncamera.puricamera;

import android.content.Context;

import com.garvonix.seasoncamera.GPUImage.GPUImageHudsonFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageKwellFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageLomofiFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageLordKelvinFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageNashvilleFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageRiseFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageSepiaFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageValenciaFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageWaldenFilter;
import com.garvonix.seasoncamera.GPUImage.GPUImageXprollFilter;
import com.garvonix.seasoncamera.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

public class PuriCameraFilterList {

    /**
     * Returns a bare filter. Groups are used where steps are chained, and in filterBeautiful and
     * filterPuri around a single tone curve.
     */
    public static GPUImageFilter filterSepia(){
        //Sepia
        return new GPUImageSepiaFilter();
    }
    
    /**
     * The Kuwahara filter smooths colour regions while keeping edges, giving a painted look at the
     * library's default radius.
     */
    public static GPUImageFilter filterOilPaint(){
        //Oil Paint
        return new GPUImageKuwaharaFilter();
    }

    public static GPUImageFilter filter4Bits(){
        //4Bit
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();

        // The image is first reduced to the CGA palette and then pixelated into blocks 11 px wide.
        filterlist.add(new GPUImageCGAColorspaceFilter());
        GPUImagePixelationFilter pixeliation = new GPUImagePixelationFilter();
        pixeliation.setPixel(11f);
        filterlist.add(pixeliation);

        return new GPUImageFilterGroup(filterlist);
    }

    public static GPUImageFilter filter8Bits(){
        //8Bits
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();

        // Toon shading comes first, then posterizing to 3 levels per colour channel, then 10 px
        // blocks. filter16Bits uses the same chain with 10 levels and 5 px blocks, giving finer
        // steps.
        filterlist.add(new GPUImageSmoothToonFilter());
        GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter();
        posterize.setColorLevels(3);
        filterlist.add(posterize);
        GPUImagePixelationFilter pixeliation = new GPUImagePixelationFilter();
        pixeliation.setPixel(10f);
        filterlist.add(pixeliation);

        return new GPUImageFilterGroup(filterlist);
    }
    public static GPUImageFilter filter16Bits(){
        //16Bits
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();

        filterlist.add(new GPUImageSmoothToonFilter());
        GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter();
        posterize.setColorLevels(10);
        filterlist.add(posterize);
        GPUImagePixelationFilter pixeliation = new GPUImagePixelationFilter();
        pixeliation.setPixel(5f);
        filterlist.add(pixeliation);

        return new GPUImageFilterGroup(filterlist);
    }

    public static GPUImageFilter filterWhitish(Context context){
        //微！白皙
        return new GPUImageKwellFilter(context);
    }

    public static GPUImageFilter filterTender(Context context){
        //小清新
        return new GPUImageWaldenFilter(context);
    }
    
    public static GPUImageFilter filterLovely(Context context){
        //乍清純
        return new GPUImageHudsonFilter(context);
    }
    
    public static GPUImageFilter filterBeautiful(Context context){
        //臉上抹粉
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();

        // The tone curve is read from the raw resource curve_beauty2 as a curve file, and the
        // group wraps this one filter.
        InputStream is = context.getResources().openRawResource(R.raw.curve_beauty2);
        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        toneCurveFilter.setFromCurveFileInputStream(is);
        filterlist.add(toneCurveFilter);
        
        return new GPUImageFilterGroup(filterlist);
    }


    
    public static GPUImageFilter filterFashion(Context context){
        //揸香檳
        return new GPUImageLomofiFilter(context);
    }
    
    public static GPUImageFilter filterWarmed(Context context){
        //我愛暖色
        return new GPUImageLordKelvinFilter(context);
    }
    
    public static GPUImageFilter filterKindly(Context context){
        //平緣你硬
        return new GPUImageNashvilleFilter(context);
    }
    
    public static GPUImageFilter filterGentle(Context context){
        //溫溫柔柔
        return new GPUImageRiseFilter(context);
    }
    
    public static GPUImageFilter filterSoft(Context context){
        //柔弱美眉
        return new GPUImageValenciaFilter(context);
    }
    
    public static GPUImageFilter filterRemind(Context context){
        //令人回味
        return new GPUImageXprollFilter(context);
    }
    
    public static GPUImageFilter filterPuri(Context context){
        //純純戀愛
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();

        // The same one-filter group as filterBeautiful, but reading curve_beauty3.
        InputStream is = context.getResources().openRawResource(R.raw.curve_beauty3);
        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        toneCurveFilter.setFromCurveFileInputStream(is);
        filterlist.add(toneCurveFilter);
        
        return new GPUImageFilterGroup(filterlist);
    }
    
    public static GPUImageFilter filterHalloween1(){
        
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();
        
        // Hue is shifted by 95 degrees, and contrast below 1 with brightness below 0 flattens and
        // darkens the image. The last step lifts shadows by 0.3 and lowers highlights to 0.9,
        // where 0 and 1 leave them unchanged.
        filterlist.add(new GPUImageHueFilter(95f));
        filterlist.add(new GPUImageContrastFilter(0.9f));
        filterlist.add(new GPUImageBrightnessFilter(-0.1f));
        filterlist.add(new GPUImageHighlightShadowFilter(0.3f,0.9f));
        
        return new GPUImageFilterGroup(filterlist);
    }
    
    public static GPUImageFilter filterHalloween2(){
        
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();
        
        // The same four steps as filterHalloween1 with a -70 degree hue shift and stronger
        // darkening: contrast 0.8, brightness -0.2, shadows 0.4 and highlights 0.6.
        filterlist.add(new GPUImageHueFilter(-70f));
        filterlist.add(new GPUImageContrastFilter(0.8f));
        filterlist.add(new GPUImageBrightnessFilter(-0.2f));
        filterlist.add(new GPUImageHighlightShadowFilter(0.4f,0.6f));
        
        return new GPUImageFilterGroup(filterlist);
    }
    
    public static GPUImageFilter filterToon1(){
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();

        // The sketch step draws dark edge lines on a light ground, and a light Gaussian blur of
        // size 0.2 then softens them.
        filterlist.add(new GPUImageSketchFilter());
        filterlist.add(new GPUImageGaussianBlurFilter(0.2f));

        return new GPUImageFilterGroup(filterlist);
    }
    
    public static GPUImageFilter filterAura(){
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();
        
        // Blurring and posterizing to 16 levels first means the sketch step outlines smoothed
        // colour bands; the chain ends with the same light blur as filterToon1.
        filterlist.add(new GPUImageGaussianBlurFilter(3f));
        GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter();
        posterize.setColorLevels(16);
        filterlist.add(posterize);
        filterlist.add(new GPUImageSketchFilter());
        filterlist.add(new GPUImageGaussianBlurFilter(0.2f));

        return new GPUImageFilterGroup(filterlist);
    }
    
    public static GPUImageFilter filterHalftone(){
        // Halftone dot size is a fraction of the image width with a default of 0.01, so 0.0001
        // gives dots about a hundred times smaller; filterHalftone2 keeps the default.
        return new GPUImageHalftoneFilter(0.0001f);
    }
    
    public static GPUImageFilter filterHalftone2(){
        return new GPUImageHalftoneFilter();
    }
    
    public static GPUImageFilter filterHalftone3(){
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();
        
        // Halftone at the default dot size, followed by a sepia tint on the result.
        filterlist.add(new GPUImageHalftoneFilter());
        filterlist.add(new GPUImageSepiaFilter());

        return new GPUImageFilterGroup(filterlist);
    }
    
    public static GPUImageFilter filterWarhol(){
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();
        
        // A light box blur comes first. False colour then maps dark pixels toward (0.5,1,0.5) and
        // light ones toward (0.7,0.5,0.3), and sharpening by 0.3 restores some edge contrast.
        filterlist.add(new GPUImageBoxBlurFilter(0.3f));

        filterlist.add(new GPUImageFalseColorFilter(0.5f,1f,0.5f,0.7f,0.5f,0.3f));
        filterlist.add(new GPUImageSharpenFilter(0.3f));

        return new GPUImageFilterGroup(filterlist);
    }
    
    public static GPUImageFilter filterMinus50(){
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();
        
        // Hue is shifted by -39 degrees, shadows are lifted and highlights eased, then sharpening
        // of 2 is applied on a scale from -4 to 4 where 0 is neutral.
        filterlist.add(new GPUImageHueFilter(-39f));
        filterlist.add(new GPUImageHighlightShadowFilter(0.3f,0.9f));

        filterlist.add(new GPUImageSharpenFilter(2f));

        return new GPUImageFilterGroup(filterlist);
    }
    
    public static GPUImageFilter filterSunset(){
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();
        
        // Builds exactly the same chain as filterMinus50.
        filterlist.add(new GPUImageHueFilter(-39f));
        filterlist.add(new GPUImageHighlightShadowFilter(0.3f,0.9f));

        filterlist.add(new GPUImageSharpenFilter(2f));

        return new GPUImageFilterGroup(filterlist);
    }
    
    public static GPUImageFilter filterVintage(){
        List<GPUImageFilter> filterlist = new ArrayList<GPUImageFilter>();
        
        // Saturation 1.3 and contrast 1.5 exceed their neutral value of 1. Haze with distance 0.2
        // and slope 0.2 washes the image, and brightness rises by 0.2 on its -1 to 1 range.
        filterlist.add(new GPUImageSaturationFilter(1.3f));
        filterlist.add(new GPUImageHazeFilter(0.2f,0.2f));
        filterlist.add(new GPUImageContrastFilter(1.5f));
        filterlist.add(new GPUImageBrightnessFilter(0.2f));

        return new GPUImageFilterGroup(filterlist);
    }
}
