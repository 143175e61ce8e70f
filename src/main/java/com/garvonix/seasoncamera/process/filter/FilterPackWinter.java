/*
 * Builds the winter filter pack, which makes the picker buttons, maps numeric ids to FILTER_TYPE
 * values and turns a source bitmap into a filtered one. Id 0 is the "no filter" entry, and ids 1
 * to 9 map to the nine enum values and to FILTER_PAID[id-1]. setFilter sends each type to a
 * private executor. Most executors load texture bitmaps scaled to the source size with the given
 * ratio and trim, then build a list of GPUImage filters and hand it to the inherited
 * executeFilter. Each texture is recycled in a finally block. The only shared state is the static
 * asset paths and the paid table.
 */
package com.garvonix.seasoncamera.process.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.GPUImage.GPUImageWaldenFilter;
import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

public class FilterPackWinter extends PackSuperClass {
	/**
	 * Folder for the button images of this pack. Most blend textures come from the texture folder
	 * on the next line, while two executors read their frame texture from "frame/winter/".
	 */
	private static String assetsDirectory = "filter/winter/";
	private static String assetsTextureDirectory = "filter/textures/";
	
	
	/**
	 * The button loop takes its id range from the number of these values. Adding a value therefore
	 * also needs a FILTER_PAID entry, a getFilterForId case and a setFilter case.
	 */
	public enum FILTER_TYPE {
		filter_winter_01, filter_winter_02, filter_winter_03,filter_winter_04,
		filter_winter_05, filter_winter_06, filter_winter_07,
		filter_winter_08, filter_winter_09,
	}
	/**
	 * Indexed by id minus one, so entry 0 belongs to filter_winter_01. It holds nine entries,
	 * matching the nine enum values.
	 */
	private static PackUtil.PAID FILTER_PAID[] = { PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE,
		PackUtil.PAID.FREE,
		PackUtil.PAID.PAID,
		PackUtil.PAID.FREE };
		
	/**
	 * For example, id 3 reads FILTER_PAID[2], which is PAID, so the result is false. Id 0 never
	 * touches the table. An id above 9 or below 0 indexes outside the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean isFree(int i) {
		if (i == 0)
			return true; // no filter

		if (FILTER_PAID[i-1] == PackUtil.PAID.FREE)
			return true;
		else
			return false;
	}
	
	/**
	 * Always starts the list with the id-0 button, whose image is "filter_winter_00". Buttons for
	 * ids 1 to 9 follow in id order, kept when paid and bPaid is set, or when free and bFree is
	 * set. With both flags false, only the id-0 button comes back.
	 */
	@Override
	protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean bPurchased,
													   onButtonClick cClick, boolean bPaid, boolean bFree, int selectedId, boolean excludeBlendFrames) {
		List<LinearLayout> aBtnLayouts = new ArrayList<LinearLayout>();
		aBtnLayouts.add(createButton(context, getButtonImage(context,
				assetsDirectory, "filter_winter_00", language), 0, false, cClick, selectedId));
		for (int i = 1; i <= FILTER_TYPE.values().length; i++) {
			// Only paid filters get the lock flag, and only while bPurchased is false. Free
			// filters are never locked.
			boolean bAdLock = !isFree(i) && !bPurchased;
			// The two conditions are exclusive because one needs isFree false and the other needs
			// it true. No id can therefore be added twice, even with both flags set.
			if (bPaid && !isFree(i))
				aBtnLayouts.add(createButton(context,
						getButtonImage(context, assetsDirectory,
								getFilterForId(i).name(), language), i, bAdLock,
						cClick, selectedId));
			if (bFree && isFree(i))
				aBtnLayouts.add(createButton(context,
						getButtonImage(context, assetsDirectory,
								getFilterForId(i).name(), language), i, bAdLock,
						cClick, selectedId));
		}
		return aBtnLayouts;
	}
	
	/**
	 * Any id outside 1 to 9, including 0, falls to the default and maps to filter_winter_01.
	 * Callers must handle the "no filter" id before calling this.
	 */
	public static FILTER_TYPE getFilterForId(int id) {
		switch (id) {
		case 1:
			return FILTER_TYPE.filter_winter_01;
		case 2:
			return FILTER_TYPE.filter_winter_02;
		case 3:
			return FILTER_TYPE.filter_winter_03;
		case 4:
			return FILTER_TYPE.filter_winter_04;

		case 5:
			return FILTER_TYPE.filter_winter_05;
		case 6:
			return FILTER_TYPE.filter_winter_06;
		case 7:
			return FILTER_TYPE.filter_winter_07;
		case 8:
			return FILTER_TYPE.filter_winter_08;
		case 9:
			return FILTER_TYPE.filter_winter_09;
		default:
			return FILTER_TYPE.filter_winter_01;
		}
	}
	public static Bitmap setFilter(Context context, FILTER_TYPE filterType,
			Bitmap src, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
		Log.d("FilterPackWinter", "filterType: " +filterType );
		// Starts as src, so a type with no matching case comes back as the unfiltered input.
		Bitmap result = src;
		switch (filterType) {
		case filter_winter_01: // 01. 隧道仙境
			result = executeFilterTunnel(context, src, ratio, trim);
			break;

		case filter_winter_02: // 02. 負50
			result = executeFilterMinus50(context, src, ratio, trim);

			break;

		case filter_winter_03: //03. 冰火兩重天 ( 中)
			result = executeFilterHotIce(context,src,ratio,trim);
			break;
		case filter_winter_04: // 04. 星空
			result = executeFilterStars(context, src, ratio, trim);
			break;

		case filter_winter_05: //05. 星空2
			result = executeFilterStars2(context, src, ratio, trim);
			break;
		case filter_winter_06: // 06. winter 1
			result = executeFilterWinter1(context, src, ratio, trim);
			break;
		case filter_winter_07: // 07. winter 2
			result = executeFilterWinter2(context, src, ratio, trim);
			break;
		case filter_winter_08: // 08. winter 3
			result = executeFilterWinter3(context, src, ratio, trim);
			break;
		case filter_winter_09: // 09. winter 4
			result = executeFilterWinter4(context, src, ratio, trim);
			break;
		default:
			break;
		}

		return result;
		
	}
		
	private static Bitmap executeFilterStars2(Context context, Bitmap src, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) { // 05. 星空2
		Bitmap src1 = null;

		try {
			
			// Reads the PNG texture named filter_winter_04, scaled to the source width and height,
			// and darken-blends it over the image.
			src1 = ImageUtils.loadTexture(context,
					ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_winter_04", trim),
					ratio, trim, src.getWidth(), src.getHeight());
			List<GPUImageFilter> aFilter = new ArrayList<GPUImageFilter>();
			
			GPUImageDarkenBlendFilter gpuImageFilter = new GPUImageDarkenBlendFilter();
			gpuImageFilter.setBitmap(src1);
			aFilter.add(gpuImageFilter);
			
			// 執行 Filter
			return executeFilter(context, src, aFilter);
		} finally {
			// Runs after executeFilter has returned or thrown, so the texture is released on both
			// paths. It must not be used once this method ends.
			ImageUtils.recycleBitmap(src1);
			
		}

	
		
	}

	private static Bitmap executeFilterStars(Context context, Bitmap src, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) { // 04. 星空
		Bitmap src1 = null;

		try {
			// The overlay blend with texture filter_winter_03 is followed by a 1.2 contrast boost.
			// Both filters go in one list passed to executeFilter.
			src1 = ImageUtils.loadTexture(context,
					ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_winter_03", trim),
					ratio, trim, src.getWidth(), src.getHeight());
			List<GPUImageFilter> aFilter = new ArrayList<GPUImageFilter>();
			
			GPUImageOverlayBlendFilter gpuImageFilter = new GPUImageOverlayBlendFilter();
			gpuImageFilter.setBitmap(src1);
			aFilter.add(gpuImageFilter);
			
			aFilter.add(new GPUImageContrastFilter(1.2f)); 
				
			// 執行 Filter
			return executeFilter(context, src, aFilter);
		} finally {
			ImageUtils.recycleBitmap(src1);
			
		}

	
		
	}
	
	private static Bitmap executeFilterTunnel(Context context, Bitmap src, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) { // 01. 隧道仙境
		Bitmap src1 = null;
		
		String textureFrameFileName;

		try {
			textureFrameFileName = "fr_winter_01";
			// Loads the frame PNG from "frame/winter/" and lighten-blends it over the image. A
			// sharpen of 2.0 follows.
			src1 = ImageUtils.loadTexture(context,
					ImageUtils.getTexturePathPNG("frame/winter/", textureFrameFileName, trim),
					ratio, trim, src.getWidth(), src.getHeight());
			List<GPUImageFilter> aFilter = new ArrayList<GPUImageFilter>();
			
			GPUImageLightenBlendFilter gpuImageFilter = new GPUImageLightenBlendFilter();
			gpuImageFilter.setBitmap(src1);
			aFilter.add(gpuImageFilter);
			
			aFilter.add(new GPUImageSharpenFilter(2.0f));
			
			// 執行 Filter
			return executeFilter(context, src, aFilter);
		} finally {
			ImageUtils.recycleBitmap(src1);
			
		}

	
		
	}
	
	
		
	// 02. 負五十
	private static Bitmap executeFilterMinus50(Context context, Bitmap src, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
		// 執行 Filter
		List<GPUImageFilter> aFilter = new ArrayList<GPUImageFilter>();			
		// Uses no textures, so there is nothing to recycle. The hue shift, highlight/shadow
		// adjustment and sharpen are added in that order and passed in one list.
		aFilter.add(new GPUImageHueFilter(-39.0f)); 
		aFilter.add(new GPUImageHighlightShadowFilter(0.3f, 0.9f));
		aFilter.add(new GPUImageSharpenFilter(2.0f));
		
		
		return executeFilter(context, src, aFilter);
	}

	// 03. 冰火
	private static Bitmap executeFilterHotIce(Context context, Bitmap src, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
		// 執行 Filter
		// fr_winter_01
		// filter_general_07
		Bitmap srcTexture = null;
		Bitmap src1 = null;
		String textureFileName,textureFrameFileName ;
		try {
			List<GPUImageFilter> aFilter = new ArrayList<GPUImageFilter>();
			textureFrameFileName = "fr_winter_01";
			
			// Loads the same frame texture as the tunnel filter, but it is added to the list only
			// after the overlay texture.
			srcTexture = ImageUtils.loadTexture(context,
					ImageUtils.getTexturePathPNG("frame/winter/", textureFrameFileName, trim),
					ratio, trim, src.getWidth(), src.getHeight());

			textureFileName = "filter_general_07";			
			src1 = ImageUtils.loadTexture(context,
					ImageUtils.getTexturePathJPG(assetsTextureDirectory,
							textureFileName, trim), ratio,
					trim, src.getWidth(), src.getHeight());
			
			// 設定 GPUImageFilter
			
			GPUImageOverlayBlendFilter gpuImageFilter = new GPUImageOverlayBlendFilter();
			gpuImageFilter.setBitmap(src1);
			// The overlay with the JPG texture comes first in the list, the lighten blend with the
			// frame second, and the sharpen last.
			aFilter.add(gpuImageFilter);
			
			
			GPUImageLightenBlendFilter gpuImageFilter2 = new GPUImageLightenBlendFilter();
			gpuImageFilter2.setBitmap(srcTexture);
			aFilter.add(gpuImageFilter2);
			
			aFilter.add(new GPUImageSharpenFilter(2.0f));
				
			return executeFilter(context, src, aFilter);
		} finally {
			// Both textures are recycled here, including when the second load throws after the
			// first has succeeded.
			ImageUtils.recycleBitmap(srcTexture);
			ImageUtils.recycleBitmap(src1);
		}
	}

	
	
	// 06. Winter 1
	private static Bitmap executeFilterWinter1(Context context, Bitmap src, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
		
		Bitmap srcTexture1 = null;
		try {
			List<GPUImageFilter> aFilter = new ArrayList<GPUImageFilter>();
			
			// Hue-blends with the JPG texture filter_general_06, then adds contrast 1.6 and
			// brightness -0.2.
			srcTexture1 = ImageUtils.loadTexture(context,
					ImageUtils.getTexturePathJPG(assetsTextureDirectory,
							"filter_general_06", trim), ratio,
					trim, src.getWidth(), src.getHeight());
			
			GPUImageHueBlendFilter gpuImageFilter = new GPUImageHueBlendFilter();
			gpuImageFilter.setBitmap(srcTexture1);
			aFilter.add(gpuImageFilter);	
						
			aFilter.add(new GPUImageContrastFilter(1.6f));
			aFilter.add(new GPUImageBrightnessFilter(-0.2f)); 
				
			// 執行 Filter
			return executeFilter(context, src, aFilter);
		} finally {
			
			ImageUtils.recycleBitmap(srcTexture1);
		}

	
		
	}
	
	
	// 07. Winter 2
	private static Bitmap executeFilterWinter2(Context context, Bitmap src, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
		
		// filter_general_08
		Bitmap srcTexture1 = null , srcTexture2 = null;
		try {
			List<GPUImageFilter> aFilter = new ArrayList<GPUImageFilter>();
			
			srcTexture1 = ImageUtils.loadTexture(context,
					ImageUtils.getTexturePathJPG(assetsTextureDirectory,
							"filter_general_08", trim), ratio,
					trim, src.getWidth(), src.getHeight());
			
			GPUImageOverlayBlendFilter gpuImageFilter = new GPUImageOverlayBlendFilter();
			gpuImageFilter.setBitmap(srcTexture1);
			aFilter.add(gpuImageFilter);	
			
			// The second texture is loaded only after the first overlay filter is built. If this
			// load throws, the finally block still recycles srcTexture1.
			srcTexture2 = ImageUtils.loadTexture(context,
					ImageUtils.getTexturePathJPG(assetsTextureDirectory,
							"filter_winter_06", trim), ratio,
					trim, src.getWidth(), src.getHeight());
			
			GPUImageOverlayBlendFilter gpuImageFilter2 = new GPUImageOverlayBlendFilter();
			gpuImageFilter2.setBitmap(srcTexture2);
			aFilter.add(gpuImageFilter2);	
			
			
									
			// Two overlay textures are followed by a small brightness lift and a saturation of
			// 0.3.
			aFilter.add(new GPUImageBrightnessFilter(0.1f));
			aFilter.add(new GPUImageSaturationFilter(0.3f));
				
			// 執行 Filter
			return executeFilter(context, src, aFilter);
		} finally {			
			ImageUtils.recycleBitmap(srcTexture1);
			ImageUtils.recycleBitmap(srcTexture2);
		}

	
		
	}		
	
	

	// 08. Winter 3
	private static Bitmap executeFilterWinter3(Context context, Bitmap src, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
	
		// filter_general_09
		Bitmap srcTexture1 = null , srcTexture2 = null;
		try {
			List<GPUImageFilter> aFilter = new ArrayList<GPUImageFilter>();
			
			srcTexture1 = ImageUtils.loadTexture(context,
					ImageUtils.getTexturePathJPG(assetsTextureDirectory,
							"filter_general_09", trim), ratio,
					trim, src.getWidth(), src.getHeight());
			
			// A saturation blend with the JPG texture filter_general_09 comes first. A color-dodge
			// blend with the PNG filter_general_02 follows.
			GPUImageSaturationBlendFilter gpuImageFilter = new GPUImageSaturationBlendFilter();
			gpuImageFilter.setBitmap(srcTexture1);
			aFilter.add(gpuImageFilter);	
			
			srcTexture2 = ImageUtils.loadTexture(context,
					ImageUtils.getTexturePathPNG(assetsTextureDirectory,
							"filter_general_02", trim), ratio,
					trim, src.getWidth(), src.getHeight());
			
			GPUImageColorDodgeBlendFilter gpuImageFilter2 = new GPUImageColorDodgeBlendFilter();
			gpuImageFilter2.setBitmap(srcTexture2);
			aFilter.add(gpuImageFilter2);
								
			// 執行 Filter
			return executeFilter(context, src, aFilter);
		} finally {			
			ImageUtils.recycleBitmap(srcTexture1);
			ImageUtils.recycleBitmap(srcTexture2);
		}

	
		
	}		
	
	// 09. Winter 4
	private static Bitmap executeFilterWinter4(Context context, Bitmap src, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim) {
			
		// Works in two passes. The first list brightens the image, applies a tone curve and raises
		// saturation to 2.0. The second list holds the Walden filter plus a luminosity blend.
		List<GPUImageFilter> aFilter1 = new ArrayList<GPUImageFilter>();
		List<GPUImageFilter> aFilter2 = new ArrayList<GPUImageFilter>();
		
		GPUImageBrightnessFilter gpuImageFilter1 = new GPUImageBrightnessFilter(0.1f); 
		aFilter1.add(gpuImageFilter1);

		// The tone curve is read from the raw resource curve_beauty2 through this stream.
		InputStream inputStream = context.getResources().openRawResource(R.raw.curve_beauty2);
		GPUImageToneCurveFilter gpuImageFilter2 = new GPUImageToneCurveFilter();
		
		gpuImageFilter2.setFromCurveFileInputStream(inputStream);
		
		aFilter1.add(gpuImageFilter2);
		
		
		aFilter1.add(new GPUImageSaturationFilter(2.0f));
		aFilter2.add(new GPUImageWaldenFilter(context));			
		// the luminosity blend uses the image already run through the first filter chain
		GPUImageLuminosityBlendFilter gpuImageFilter3 = new GPUImageLuminosityBlendFilter();
		// executeFilter runs on the first list here, before the second list is complete. Its
		// output bitmap becomes the blend source.
		gpuImageFilter3.setBitmap(executeFilter(context, src, aFilter1));
		aFilter2.add(gpuImageFilter3);	
		
		// 執行 Filter
		return executeFilter(context, src, aFilter2);
	}		

}
