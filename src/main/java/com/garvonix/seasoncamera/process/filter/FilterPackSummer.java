/*
 * Provides the summer set of photo filters: it builds the picker buttons for them and turns a
 * chosen filter into a processed bitmap. An integer id links the two halves: id 0 is the untouched
 * original, and ids 1 to 9 map through getFilterForId to FILTER_TYPE and through isFree to the
 * FILTER_PAID table. setFilter sends each type to a private recipe method. Most recipes load one
 * or two textures from the shared texture folder at the photo's width and height, chain GPUImage
 * filters and blends over them, hand the chain to the inherited executeFilter, and recycle the
 * textures in a finally block.
 */
package com.garvonix.seasoncamera.process.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.GPUImage.GPUImageSepiaFilter;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.ImageUtils.ASPECT_RATIO;
import com.garvonix.seasoncamera.util.ImageUtils.TRIM;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

public class FilterPackSummer extends PackSuperClass {
	
	/**
	 * Folder holding the picker thumbnails, looked up by name in getAllButtonsMaster:
	 * filter_summer_00 for the original, then the name of each FILTER_TYPE constant.
	 */
	private static String assetsDirectory = "filter/summer/";
	/**
	 * Folder of the overlay textures blended in by the recipe methods; the Valentine pack reads
	 * from the same folder, and recipes here also pull filter_basic_03 and filter_general_03 from
	 * it.
	 */
	private static String assetsTextureDirectory = "filter/textures/";
	
	/**
	 * Entry k-1 holds the price tier of filter id k, so the array needs exactly one entry per
	 * FILTER_TYPE constant, in the same order; getAllButtonsMaster calls isFree for every id up to
	 * FILTER_TYPE.values().length, so a missing entry makes isFree throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static PackUtil.PAID[] FILTER_PAID = new PackUtil.PAID[] {	//starts with index 1
		PackUtil.PAID.FREE,	//filter_summer_01
		PackUtil.PAID.FREE,	//filter_summer_02
		PackUtil.PAID.FREE,	//filter_summer_03
		PackUtil.PAID.PAID,	//filter_summer_04
		PackUtil.PAID.FREE,	//filter_summer_05
		PackUtil.PAID.FREE,	//filter_summer_06
		PackUtil.PAID.PAID,	//filter_summer_07
		PackUtil.PAID.FREE,	//filter_summer_08
		PackUtil.PAID.PAID,	//filter_summer_09
	};
	
	/**
	 * Constant order matches ids 1 to 9 and the entries of FILTER_PAID, and each name doubles as
	 * the thumbnail file name for its button.
	 */
	public enum FILTER_TYPE {
		filter_summer_01,
		filter_summer_02,
		filter_summer_03,
		filter_summer_04,
		filter_summer_05,
		filter_summer_06,
		filter_summer_07,
		filter_summer_08,
		filter_summer_09,
	}
	
	/**
	 * Id 0 is free; any other id reads FILTER_PAID[id-1]. For example, id 4 reads index 3, which
	 * is PAID, so the result is false. Ids below 0 or above 9 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean isFree(int id) {
		if (id == 0) return true;		//id 0 is original
		return FILTER_PAID[id-1] == PackUtil.PAID.FREE; //starts with index 1
	}
	
	/**
	 * Ids outside 1 to 9, including 0 for the original, fall through to the default and yield
	 * filter_summer_01, so callers must treat id 0 separately before mapping.
	 */
	public static FILTER_TYPE getFilterForId(int id) {
		switch (id) {
		case 1:
			return FILTER_TYPE.filter_summer_01;
		case 2:
			return FILTER_TYPE.filter_summer_02;
		case 3:
			return FILTER_TYPE.filter_summer_03;
		case 4:
			return FILTER_TYPE.filter_summer_04;
		case 5:
			return FILTER_TYPE.filter_summer_05;
		case 6:
			return FILTER_TYPE.filter_summer_06;
		case 7:
			return FILTER_TYPE.filter_summer_07;
		case 8:
			return FILTER_TYPE.filter_summer_08;
		case 9:
			return FILTER_TYPE.filter_summer_09;

		default:
			return FILTER_TYPE.filter_summer_01;
		}
	}
	
	/**
	 * Builds the picker: one button for the original, then the filters chosen by the two selector
	 * flags. isFree keeps free ids and isPaidItem keeps paid ids; a filter is exactly one of the
	 * two, so each appears at most once, and with both flags set all nine appear. With only isFree
	 * set, the picker holds the original plus ids 1, 2, 3, 5, 6 and 8, which is seven buttons.
	 */
	@Override
	protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean isPaid, onButtonClick onButtonClick, boolean isPaidItem, boolean isFree, int selectedId, boolean excludeBlendFrames) {
		ArrayList<LinearLayout> array = new ArrayList<>();

		//0 is original
		array.add(
				createButton(context, getButtonImage(context, assetsDirectory, "filter_summer_00", language), 0, false , onButtonClick, selectedId));
		
		// Ids run from 1 to the constant count, so id k lines up with FILTER_PAID[k-1] and with
		// getFilterForId(k).
		for (int i = 1; i<=FILTER_TYPE.values().length; i++) {
			// Locks a paid filter unless the user has paid. Free filters get false, so only
			// buttons added by the isPaidItem branch can be locked.
			boolean needsPay = !isFree(i) && !isPaid;
			if (isFree && isFree(i)) {
				array.add(
						createButton(context, getButtonImage(context, assetsDirectory, getFilterForId(i).name(), language), i, needsPay , onButtonClick, selectedId));
			}
			if (isPaidItem && !isFree(i)) {
				array.add(
						createButton(context, getButtonImage(context, assetsDirectory, getFilterForId(i).name(), language), i, needsPay , onButtonClick, selectedId));
			}
		}
		return array;
	}
	
	/**
	 * Each FILTER_TYPE constant has its own case, so no constant reaches the default, which
	 * returns the input unchanged; aspectRatio and trim are only passed on to texture loading.
	 */
	public static Bitmap setFilter(Context context, FILTER_TYPE filterType, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		Log.d("FilterPackSummer", "filterType: "+filterType);
		switch (filterType) {
		case filter_summer_01:
			return executeFilterOldTime(context, image, aspectRatio, trim);
		case filter_summer_02:
			return executeFilterSunset(context, image, aspectRatio, trim);
		case filter_summer_03:
			return executeFilterSunset2(context, image, aspectRatio, trim);
		case filter_summer_04:
			return executeFilterRemember(context, image, aspectRatio, trim);
		case filter_summer_05:
			return executeFilterUnderwater(context, image, aspectRatio, trim);
		case filter_summer_06:
			return executeFilterSummer1(context, image, aspectRatio, trim);
		case filter_summer_07:
			return executeFilterSummer2(context, image, aspectRatio, trim);
		case filter_summer_08:
			return executeFilterMemories(context, image, aspectRatio, trim);
		case filter_summer_09:
			return executeFilterSummer4(context, image, aspectRatio, trim);

		default:
			return image;
		}
	}
	
	/**
	 * Screens the filter_summer_02 texture over the photo, then soft-lights filter_summer_03 on
	 * top. Both are requested at the photo's width and height so that the blends line up with it.
	 */
	private static Bitmap executeFilterRemember(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		List<GPUImageFilter> filters = new ArrayList<>();
		
		Bitmap bmpTemp02, bmpTemp03;
		// Both start as null so that the finally block can pass them to recycleBitmap even when
		// the first load throws before either is assigned.
		bmpTemp02=bmpTemp03=null;
		
		try {
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_summer_02", trim);
			bmpTemp02 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_summer_03", trim);
			bmpTemp03 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			GPUImageScreenBlendFilter screenBlend = new GPUImageScreenBlendFilter();
			screenBlend.setBitmap(bmpTemp02);
			filters.add(screenBlend);
			GPUImageSoftLightBlendFilter softLightBlend = new GPUImageSoftLightBlendFilter();
			softLightBlend.setBitmap(bmpTemp03);
			filters.add(softLightBlend);
			
			// The finally block runs only after executeFilter has returned. The textures therefore
			// stay valid while the blends use them, and they are released whether the call
			// succeeds or throws.
			return executeFilter(context, image, filters);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp02);
			ImageUtils.recycleBitmap(bmpTemp03);
		}
		
	}
	
	/**
	 * Hard-light blends the filter_summer_05 texture over the photo in a single pass.
	 */
	private static Bitmap executeFilterUnderwater(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		List<GPUImageFilter> filters = new ArrayList<>();
		
		Bitmap bmpTemp = null;
		
		try {
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_summer_05", trim);
			bmpTemp = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			GPUImageHardLightBlendFilter hardLightBlend = new GPUImageHardLightBlendFilter();
			hardLightBlend.setBitmap(bmpTemp);
			filters.add(hardLightBlend);
			return executeFilter(context, image, filters);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp);
		}
	}
	
	/**
	 * Colour-burns the filter_summer_04 texture into the photo; the same texture serves as the
	 * multiply layer in executeFilterSummer1 and a darken layer in executeFilterSummer2.
	 */
	private static Bitmap executeFilterSunset2(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		List<GPUImageFilter> filters = new ArrayList<>();
		
		Bitmap bmpTemp = null;
		
		try {
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_summer_04", trim);
			bmpTemp = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			GPUImageColorBurnBlendFilter colorBurn = new GPUImageColorBurnBlendFilter();
			colorBurn.setBitmap(bmpTemp);
			filters.add(colorBurn);
			return executeFilter(context, image, filters);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp);
		}
	
	}
	
	/**
	 * Needs no texture, so aspectRatio and trim go unused: it renders a sepia copy of the photo,
	 * then hue-blends that copy back onto the original.
	 */
	private static Bitmap executeFilterSunset(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		List<GPUImageFilter> filters = new ArrayList<>();
		
		Bitmap bmpTemp = null;
		
		try {
			// The sepia copy is an intermediate bitmap owned by this method and is recycled in the
			// finally block once the hue blend has produced the result.
			bmpTemp = executeFilter(context, image, new GPUImageSepiaFilter());
			
			GPUImageHueBlendFilter hueBlend = new GPUImageHueBlendFilter();
			hueBlend.setBitmap(bmpTemp);
			filters.add(hueBlend);
			return executeFilter(context, image, filters);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp);
		}
	}
	
	/**
	 * Sharpens the photo, screens the filter_summer_01 texture over it, then darkens it slightly
	 * and adds contrast.
	 */
	private static Bitmap executeFilterOldTime(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		
		Bitmap bmpTemp = null;
		
		try {
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_summer_01", trim);
			bmpTemp = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			List<GPUImageFilter> filters = new ArrayList<>();
			// In GPUImage a sharpness of 0 is neutral, so 1.3 sharpens.
			filters.add(new GPUImageSharpenFilter(1.3f));
			
			GPUImageScreenBlendFilter blend = new GPUImageScreenBlendFilter();
			blend.setBitmap(bmpTemp);
			filters.add(blend);
			// Brightness 0 and contrast 1 leave the image unchanged. Here -0.10 subtracts a tenth
			// of full scale from each channel, and 1.1 stretches each channel's distance from
			// mid-grey by 10 percent: 0.7 becomes 0.72.
			filters.add(new GPUImageBrightnessFilter(-0.10f));
			filters.add(new GPUImageContrastFilter(1.1f));
			
			return executeFilter(context, image, filters);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp);
		}
	}
	
	/**
	 * The sepia filter is listed before the multiply blend with filter_summer_04 and the
	 * saturation blend with filter_summer_05.
	 */
	private static Bitmap executeFilterSummer1(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		List<GPUImageFilter> filters = new ArrayList<>();
		
		Bitmap bmpTemp04, bmpTemp05;
		bmpTemp04=bmpTemp05=null;
		
		try {
			filters.add(new GPUImageSepiaFilter());
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_summer_04", trim);
			bmpTemp04 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_summer_05", trim);
			bmpTemp05 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			GPUImageMultiplyBlendFilter multiply = new GPUImageMultiplyBlendFilter();
			multiply.setBitmap(bmpTemp04);
			filters.add(multiply);
			GPUImageSaturationBlendFilter saturation = new GPUImageSaturationBlendFilter();
			saturation.setBitmap(bmpTemp05);
			filters.add(saturation);
			
			return executeFilter(context, image, filters);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp04);
			ImageUtils.recycleBitmap(bmpTemp05);
		}
		
		
	}
	
	/**
	 * Darkens the photo with filter_summer_04 and then with filter_basic_03, keeping the darker
	 * value at each step, and ends with the same brightness and contrast settings as
	 * executeFilterOldTime.
	 */
	private static Bitmap executeFilterSummer2(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		List<GPUImageFilter> filters = new ArrayList<>();
		
		Bitmap bmpTemp03, bmpTemp04;
		bmpTemp03=bmpTemp04=null;
		
		try {
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_basic_03", trim);
			bmpTemp03 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_summer_04", trim);
			bmpTemp04 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			GPUImageDarkenBlendFilter darken = new GPUImageDarkenBlendFilter();
			darken.setBitmap(bmpTemp04);
			filters.add(darken);
			// A fresh instance is needed for the second texture. Calling setBitmap on the first
			// instance would replace its texture, and the list already holds that object.
			darken = new GPUImageDarkenBlendFilter();
			darken.setBitmap(bmpTemp03);
			filters.add(darken);
			
			filters.add(new GPUImageBrightnessFilter(-0.10f));
			filters.add(new GPUImageContrastFilter(1.1f));
			
			return executeFilter(context, image, filters);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp03);
			ImageUtils.recycleBitmap(bmpTemp04);
		}
		
	}
	
	/**
	 * Soft-lights the filter_general_03 texture over the photo; the texture path comes from
	 * getTexturePathJPG rather than the PNG lookup used by most recipes here.
	 */
	private static Bitmap executeFilterMemories(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		List<GPUImageFilter> filters = new ArrayList<>();
		
		Bitmap bmpTemp03 = null;
		
		try {
			String texturePath = ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_general_03", trim);
			bmpTemp03 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			GPUImageSoftLightBlendFilter softlight = new GPUImageSoftLightBlendFilter();
			softlight.setBitmap(bmpTemp03);
			filters.add(softlight);
			return executeFilter(context, image, filters);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp03);
		}
	}
	
	/**
	 * Uses the same soft-light recipe as executeFilterMemories, with the filter_summer_06 texture,
	 * also looked up as JPG.
	 */
	private static Bitmap executeFilterSummer4(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		List<GPUImageFilter> filters = new ArrayList<>();
		
		Bitmap bmpTemp06 = null;
		
		try {
			String texturePath = ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_summer_06", trim);
			bmpTemp06 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			GPUImageSoftLightBlendFilter softlight = new GPUImageSoftLightBlendFilter();
			softlight.setBitmap(bmpTemp06);
			filters.add(softlight);
			return executeFilter(context, image, filters);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp06);
		}
	}
}
