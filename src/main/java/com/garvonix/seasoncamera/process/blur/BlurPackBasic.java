/*
 * Lists fourteen blur effects as buttons and renders a chosen one onto a bitmap. Ids run from 0, a
 * plain button always listed first, up to 14. BLUR_PAID decides which ids are free, and
 * getBlurForId maps an id to its BLUR_TYPE. setBlur then branches on the type: a plain box blur, a
 * blend with the thumbnail scaled to the image size, or a texture mask loaded from the textures
 * folder and recycled after use.
 */
package com.garvonix.seasoncamera.process.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.GPUImage.GPUImageMaskFilter;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil.PAID;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

public class BlurPackBasic extends PackSuperClass {
	/**
	 * Prefix passed to getButtonImage for this pack's button pictures.
	 */
	private static String assetsDirectory = "blur/basic/";
	private static String assetsTextureDirectory = "blur/textures/";

	/**
	 * Indexed by id minus 1, so it needs one entry per BLUR_TYPE value, in the same order.
	 */
	static private PAID[] BLUR_PAID = {
		PAID.FREE,		// blur_01 0
		PAID.FREE,		// blur_02 1
		PAID.FREE,		// blur_03 2
		PAID.PAID,		// blur_04 3
		PAID.FREE, 		// blur_05 4
		PAID.FREE, 		// blur_06 5
		PAID.PAID,		// blur_07 6
		PAID.PAID, 		// blur_08 7
		PAID.FREE,		// blur_09 8
		PAID.FREE,		// blur_10 9
		PAID.FREE,		// blur_11 10
		PAID.PAID, 		// blur_12 11
		PAID.FREE,		// blur_13 12
		PAID.PAID		// blur_14 13
	};	    	
    /**
     * Valid ids are 0 to 14. Any other id n reads BLUR_PAID[n-1]: isFree(4) checks index 3, which
     * is PAID, and returns false.
     */
    public static boolean isFree(int blur){
    	boolean result = true;
    	if (blur == 0){
    		result = true;
    	} else  {
    		result = BLUR_PAID[blur-1] == PAID.FREE; 
    	}
    	return result;
    }
	
    /**
     * Here all adds paid items and indexed adds free ones. Button 0 always comes first, then ids
     * 1..14 in order, and a paid item is locked only when sponsor is false. Free only gives 10
     * buttons, button 0 plus 9 free ids. Paid only gives 6, and both flags give all 15.
     */
    @Override
    protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean sponsor, PackSuperClass.onButtonClick bc, boolean all, boolean indexed, int selectedId, boolean excludeBlendFrames){
		List<LinearLayout> linearLayouts = new ArrayList<>();
		
		linearLayouts.add(createButton(context, getButtonImage(context, assetsDirectory, "blur_00", language), 0, false, bc, selectedId));
		for (int i = 1; i <= BLUR_TYPE.values().length; i++){
			boolean needSponsor = false;
			if (!isFree(i)){
				if (!sponsor){
					needSponsor = true;
				}
			}
			
			// isFree sends each id to exactly one of these two tests, so no id is added twice.
			if (all && !isFree(i)){
				linearLayouts.add(createButton(context, getButtonImage(context, assetsDirectory, getBlurForId(i).name(), language), i, needSponsor, bc, selectedId));
			}
			if (indexed){
				if (isFree(i)){
					linearLayouts.add(createButton(context, getButtonImage(context, assetsDirectory, getBlurForId(i).name(), language), i, needSponsor, bc, selectedId));
				}
			}
			
		}

    	return linearLayouts;
    }
    
    /**
     * Any id outside 1 to 14, 0 included, falls back to blur_01.
     */
    public static BLUR_TYPE getBlurForId(int id){
    	switch (id) {
    		case 1 : return BLUR_TYPE.blur_01;
    		case 2 : return BLUR_TYPE.blur_02;
    		case 3 : return BLUR_TYPE.blur_03;
    		case 4 : return BLUR_TYPE.blur_04;
    		case 5 : return BLUR_TYPE.blur_05;
    		case 6 : return BLUR_TYPE.blur_06;
    		case 7 : return BLUR_TYPE.blur_07;
    		case 8 : return BLUR_TYPE.blur_08;
    		case 9 : return BLUR_TYPE.blur_09;
    		case 10 : return BLUR_TYPE.blur_10;
    		case 11 : return BLUR_TYPE.blur_11;
    		case 12 : return BLUR_TYPE.blur_12;
    		case 13 : return BLUR_TYPE.blur_13;
    		case 14 : return BLUR_TYPE.blur_14;
    		default : return BLUR_TYPE.blur_01;
    	}
    }
    
	//blur_filters
	public enum BLUR_TYPE { 
		/**
		 * The declared order matches ids 1..14 and the BLUR_PAID entries. Each button picture file
		 * carries the constant's name.
		 */
		blur_01, blur_02, blur_03, 
		blur_04, blur_05, blur_06,
		blur_07, blur_08, blur_09,
		blur_10, blur_11, blur_12,
		blur_13,
		blur_14
	};	
    
	/**
	 * thumbnail is always scaled to blurimage's size before blending, so both inputs match. If
	 * no branch matches, blurimage is returned as given.
	 */
	public static Bitmap setBlur(Context context, BLUR_TYPE blur_filter, Bitmap blurimage, Bitmap thumbnail, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim){

		// blur_01 to blur_03 blur the full image once, with radius 0.75, 1.0 and 1.75.
		if (blur_filter == BLUR_TYPE.blur_01){
			blurimage = makeBlur(context, blurimage, 0.75f);
		} else if (blur_filter == BLUR_TYPE.blur_02){
			blurimage = makeBlur(context, blurimage, 1.0f);
		} else if (blur_filter == BLUR_TYPE.blur_03){
			blurimage = makeBlur(context, blurimage, 1.75f);
		} else if (blur_filter == BLUR_TYPE.blur_04){
			// Blurs the thumbnail, stretched to the image size, instead of the image itself.
			blurimage = makeBlur(context, Bitmap.createScaledBitmap(thumbnail, blurimage.getWidth(), blurimage.getHeight(), true), 1.0f);
		} else if (blur_filter == BLUR_TYPE.blur_05){
			blurimage = makeBlurG1(context, Bitmap.createScaledBitmap(thumbnail, blurimage.getWidth(), blurimage.getHeight(), true), blurimage);
		} else if (blur_filter == BLUR_TYPE.blur_06){
			blurimage = makeBlurG2(context, Bitmap.createScaledBitmap(thumbnail, blurimage.getWidth(), blurimage.getHeight(), true), blurimage);
		} else if (
	    		(blur_filter == BLUR_TYPE.blur_07) 
	    		|| (blur_filter == BLUR_TYPE.blur_08) 
	    		|| (blur_filter == BLUR_TYPE.blur_09)
	    		|| (blur_filter == BLUR_TYPE.blur_10)
	    		|| (blur_filter == BLUR_TYPE.blur_11)
	    		|| (blur_filter == BLUR_TYPE.blur_12)
			){
			// Loads the texture named after the constant, so blur_09 reads the blur_09 texture,
			// sized to the image. The mask is recycled once the blend has produced TmpBM.
			String TextureFile = ImageUtils.getTexturePathPNG(assetsTextureDirectory, blur_filter.name(), trim);
			Bitmap MaskBM = ImageUtils.loadTexture(context, TextureFile, ratio, trim, blurimage.getWidth(), blurimage.getHeight());
			Bitmap TmpBM = makeBlurWithTexture(context, blurimage, MaskBM);
			ImageUtils.recycleBitmap(MaskBM);
			blurimage = TmpBM;
	    } else if (blur_filter == BLUR_TYPE.blur_13){
			// blur_13 and blur_14 reuse the blur_08 and blur_09 textures, and makeMiniature
			// recycles that mask.
			blurimage = makeMiniature(context, blurimage, 
					Bitmap.createScaledBitmap(thumbnail, blurimage.getWidth(), blurimage.getHeight(), true)
					, ImageUtils.loadTexture(context, ImageUtils.getTexturePathPNG(assetsTextureDirectory, "blur_08", trim), ratio, trim, blurimage.getWidth(), blurimage.getHeight())
			);				

		} else if (blur_filter == BLUR_TYPE.blur_14){
			blurimage = makeMiniature(context, blurimage, 
					Bitmap.createScaledBitmap(thumbnail, blurimage.getWidth(), blurimage.getHeight(), true)
					, ImageUtils.loadTexture(context, ImageUtils.getTexturePathPNG(assetsTextureDirectory, "blur_09", trim), ratio, trim, blurimage.getWidth(), blurimage.getHeight())
			);				
		}
        return blurimage;
	}

	
	/**
	 * After the masked blend, one chained pass raises saturation to 1.15, sets shadows 0.35 and
	 * highlights 0.65, and sharpens at 1.4. The finally block recycles MaskBM even if a step
	 * throws, so callers must not use the mask afterwards.
	 */
	private static Bitmap makeMiniature(Context context, Bitmap image, Bitmap blurredImage, Bitmap MaskBM){
		
		try {

			Bitmap TmpBM;
			List<GPUImageFilter> gpuFilters = new ArrayList<>();
			
			TmpBM = makeBlurWithTextureStrong(context, image, blurredImage, MaskBM);
			

			gpuFilters.add(new GPUImageSaturationFilter(1.15f));
			gpuFilters.add(new GPUImageHighlightShadowFilter(0.35f, 0.65f));
			gpuFilters.add(new GPUImageSharpenFilter(1.4f));
			
			return executeFilter(context, TmpBM, gpuFilters);
		} finally {
			ImageUtils.recycleBitmap(MaskBM);
		}
	}
    
    
    /**
     * Lighten blend keeps, per channel, the brighter of blurred and image.
     */
    private static Bitmap makeBlurG1(Context context, Bitmap blurred, Bitmap image){
    	GPUImageLightenBlendFilter gpuFilter = new GPUImageLightenBlendFilter();
    	gpuFilter.setBitmap(image);
		return executeFilter(context, blurred, gpuFilter); 
    }

    /**
     * Screen-blends the makeBlurG1 result with a second copy of itself, which brightens it. A
     * channel at 0.5 in both becomes 1 - 0.5 * 0.5 = 0.75.
     */
    private static Bitmap makeBlurG2(Context context, Bitmap blurred, Bitmap image){
    	GPUImageScreenBlendFilter gpuFilter = new GPUImageScreenBlendFilter();
    	gpuFilter.setBitmap(makeBlurG1(context, blurred, image));
		return executeFilter(context, makeBlurG1(context, blurred, image), gpuFilter); 
    }
    
    /**
     * radius here is the box-blur radius of a single pass, unlike the inherited makeBlur where quality
     * is a pass count.
     */
    private static Bitmap makeBlur(Context context, Bitmap result, float radius){
		List<GPUImageFilter> gpuFilters = new ArrayList<>();
		gpuFilters.add(new GPUImageBoxBlurFilter(radius));
		return executeFilter(context, result, gpuFilters);
    }
    /**
     * The mask filter output is drawn with normal blending, by its own alpha, over a 1.75-radius
     * blur of the same bitmap.
     */
    private static Bitmap makeBlurWithTexture(Context context, Bitmap processedBitmap, Bitmap MaskBM){

    
    	GPUImageMaskFilter gpuMaskFilter = new GPUImageMaskFilter();
    	gpuMaskFilter.setBitmap(MaskBM);
    	Bitmap TmpBM = executeFilter(context, processedBitmap, gpuMaskFilter); 
    	
    	GPUImageNormalBlendFilter gpuNomalBlendFilter = new GPUImageNormalBlendFilter();
    	gpuNomalBlendFilter.setBitmap(TmpBM);

    	return executeFilter(context, makeBlur(context, processedBitmap, 1.75f), gpuNomalBlendFilter); 
    	
    }
    /**
     * The background comes in ready-made, so no blur pass runs here.
     */
    private static Bitmap makeBlurWithTextureStrong(Context context, Bitmap image, Bitmap blurredImage, Bitmap MaskBM){

    	GPUImageMaskFilter gpuMaskFilter = new GPUImageMaskFilter();
    	gpuMaskFilter.setBitmap(MaskBM);
    	Bitmap TmpBM = executeFilter(context, image, gpuMaskFilter); 
    	
    	// Unlike makeBlurWithTexture, the masked image is laid over blurredImage.
    	GPUImageNormalBlendFilter gpuNomalBlendFilter = new GPUImageNormalBlendFilter();
    	gpuNomalBlendFilter.setBitmap(TmpBM);

    	return executeFilter(context, blurredImage, gpuNomalBlendFilter); 
    	
    }

}
