/*
 * Provides the Valentine set of seven photo filters: an id from 0 to 7 drives both the picker
 * buttons and the rendering. isFree and FILTER_PAID decide which buttons appear and which are
 * locked, getFilterForId turns an id into a FILTER_TYPE, and setFilter runs that type's recipe.
 * Most recipes load one texture from the shared texture folder at the photo's size, blend it with
 * a GPUImage filter through the inherited executeFilter, and recycle the texture in a finally
 * block. executeFilterHeart instead composites through GPUBlendUtil.blendNormal.
 */
package com.garvonix.seasoncamera.process.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.process.GPUBlendUtil;
import com.garvonix.seasoncamera.process.PackSuperClass;
import com.garvonix.seasoncamera.process.PackUtil;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.ImageUtils.ASPECT_RATIO;
import com.garvonix.seasoncamera.util.ImageUtils.TRIM;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;

public class FilterPackValentine extends PackSuperClass {
	
	/**
	 * Holds the thumbnails, named filter_valentine_00 for the original and then after each
	 * FILTER_TYPE constant.
	 */
	private static String assetsDirectory = "filter/valentine/";
	private static String assetsTextureDirectory = "filter/textures/";

	/**
	 * Index id-1 holds the tier of filter id. The length must equal the FILTER_TYPE count, because
	 * getAllButtonsMaster calls isFree for every id up to that count.
	 */
	private static PackUtil.PAID[] FILTER_PAID = new PackUtil.PAID[] {	//starts with index 1
		PackUtil.PAID.PAID,	//filter_valentine_01
		PackUtil.PAID.FREE,	//filter_valentine_02
		PackUtil.PAID.FREE,	//filter_valentine_03
		PackUtil.PAID.FREE,	//filter_valentine_04
		PackUtil.PAID.PAID,	//filter_valentine_05
		PackUtil.PAID.FREE,	//filter_valentine_06
		PackUtil.PAID.PAID,	//filter_valentine_07
	};

	public enum FILTER_TYPE {
		filter_valentine_01,
		filter_valentine_02,
		filter_valentine_03,
		filter_valentine_04,
		filter_valentine_05,
		filter_valentine_06,
		filter_valentine_07,
	}
	
	/**
	 * Id 0 is free. Id 5 reads FILTER_PAID[4], which is PAID, so the result is false. Ids above 7
	 * or below 0 throw ArrayIndexOutOfBoundsException.
	 */
	public static boolean isFree(int id) {
		if (id == 0) return true;		//id 0 is original
		return FILTER_PAID[id-1] == PackUtil.PAID.FREE; //starts with index 1
	}

	/**
	 * Unknown ids, 0 included, fall back to filter_valentine_01.
	 */
	public static FILTER_TYPE getFilterForId(int id) {
		switch (id) {
		case 1:
			return FILTER_TYPE.filter_valentine_01;
		case 2:
			return FILTER_TYPE.filter_valentine_02;
		case 3:
			return FILTER_TYPE.filter_valentine_03;
		case 4:
			return FILTER_TYPE.filter_valentine_04;
		case 5:
			return FILTER_TYPE.filter_valentine_05;
		case 6:
			return FILTER_TYPE.filter_valentine_06;
		case 7:
			return FILTER_TYPE.filter_valentine_07;

		default:
			return FILTER_TYPE.filter_valentine_01;
		}
	}
	
	/**
	 * Selects the same way as the summer pack. With only isFree set, the picker holds the original
	 * plus ids 2, 3, 4 and 6. With only isPaidItem set, it holds the original plus ids 1, 5 and 7,
	 * each locked while isPaid is false.
	 */
	@Override
	protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean isPaid, onButtonClick onButtonClick, boolean isPaidItem, boolean isFree, int selectedId, boolean excludeBlendFrames) {
		ArrayList<LinearLayout> array = new ArrayList<>();
		
		//0 is original
		array.add(
				createButton(context, getButtonImage(context, assetsDirectory, "filter_valentine_00", language), 0, false, onButtonClick, selectedId));
		
		for (int i = 1; i<=FILTER_TYPE.values().length; i++) {
			// Free filters always get false here, so a lock can only appear on buttons from the
			// isPaidItem branch.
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
	 * Every constant has its own case, so no constant reaches the default, which returns the image
	 * unchanged; the debug log records which recipe was chosen.
	 */
	public static Bitmap setFilter(Context context, FILTER_TYPE filterType, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		Log.d("FilterPackValentine", "filterType: "+filterType);
		switch (filterType) {
		case filter_valentine_01:
			return executeFilterLove1(context, image, aspectRatio, trim);
		case filter_valentine_02:
			return executeFilterLove2(context, image, aspectRatio, trim);
		case filter_valentine_03:
			return executeFilterHeart(context, image, aspectRatio, trim);
		case filter_valentine_04:
			return executeFilterLovery(context, image, aspectRatio, trim);
		case filter_valentine_05:
			return executeFilterGlow(context, image, aspectRatio, trim);
		case filter_valentine_06:
			return executeFilterGlownk(context, image, aspectRatio, trim);
		case filter_valentine_07:
			return executeFilterLikeit(context, image, aspectRatio, trim);

			
		default:
			return image;
		}
	}
	
	/**
	 * Screens filter_valentine_06 over the photo; a lone blend goes through the single-filter
	 * overload of executeFilter rather than a list.
	 */
	private static Bitmap executeFilterGlow(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		Bitmap bmpTemp06 = null;
		try {
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_valentine_06", trim);
			bmpTemp06 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			GPUImageScreenBlendFilter blend = new GPUImageScreenBlendFilter();
			blend.setBitmap(bmpTemp06);
			return executeFilter(context, image, blend);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp06);
		}
	}

	
	/**
	 * A colour blend takes hue and saturation from the filter_valentine_05 texture and keeps the
	 * photo's luminosity.
	 */
	private static Bitmap executeFilterLovery(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		Bitmap bmpTemp05 = null;
		try {
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_valentine_05", trim);
			bmpTemp05 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			GPUImageColorBlendFilter blend = new GPUImageColorBlendFilter();
			blend.setBitmap(bmpTemp05);
			
			return executeFilter(context, image, blend);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp05);
		}
	}

	
	/**
	 * Lays the filter_basic_02 texture over the photo with a normal blend through GPUBlendUtil
	 * instead of executeFilter. The texture is recycled as soon as blendNormal returns, so the
	 * blend must be finished with it by then.
	 */
	private static Bitmap executeFilterHeart(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		Bitmap bmpTemp02 = null;
		try {
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_basic_02", trim);
			bmpTemp02 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			return GPUBlendUtil.blendNormal(image, bmpTemp02);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp02);
		}
	}

	
	/**
	 * A lighten blend keeps, per channel, the brighter of the photo and the filter_valentine_01
	 * texture; executeFilterLove2 runs the same recipe with filter_valentine_02.
	 */
	private static Bitmap executeFilterLove1(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		// Starts as null so that the finally block can still run if path lookup or loading throws
		// before assignment.
		Bitmap bmpTemp01 = null;
		try {
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_valentine_01", trim);
			bmpTemp01 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			GPUImageLightenBlendFilter lighten = new GPUImageLightenBlendFilter();
			lighten.setBitmap(bmpTemp01);
			return executeFilter(context, image, lighten);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp01);
		}
	}
	
	private static Bitmap executeFilterLove2(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		Bitmap bmpTemp02 = null;
		try {
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_valentine_02", trim);
			bmpTemp02 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			GPUImageLightenBlendFilter lighten = new GPUImageLightenBlendFilter();
			lighten.setBitmap(bmpTemp02);
			return executeFilter(context, image, lighten);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp02);
		}
	}
	
	/**
	 * Multiplies the photo by the filter_valentine_07 texture, which is loaded as JPG; multiplying
	 * by values of at most 1 can only darken.
	 */
	private static Bitmap executeFilterGlownk(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		Bitmap bmpTemp07 = null;
		try {
			String texturePath = ImageUtils.getTexturePathJPG(assetsTextureDirectory, "filter_valentine_07", trim);
			bmpTemp07 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			GPUImageMultiplyBlendFilter multiply = new GPUImageMultiplyBlendFilter();
			multiply.setBitmap(bmpTemp07);
			return executeFilter(context, image, multiply);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp07);
		}
	}
	
	/**
	 * Overlays filter_valentine_08, then scales saturation to 0.7, where 1.0 leaves colours
	 * unchanged and 0 gives greyscale.
	 */
	private static Bitmap executeFilterLikeit(Context context, Bitmap image, 
			ASPECT_RATIO aspectRatio, TRIM trim) {
		List<GPUImageFilter> filters = new ArrayList<>();

		Bitmap bmpTemp08 = null;
		try {
			String texturePath = ImageUtils.getTexturePathPNG(assetsTextureDirectory, "filter_valentine_08", trim);
			bmpTemp08 = ImageUtils.loadTexture(context, texturePath, aspectRatio, trim, image.getWidth(), image.getHeight());
			
			GPUImageOverlayBlendFilter overlay = new GPUImageOverlayBlendFilter();
			overlay.setBitmap(bmpTemp08);
			filters.add(overlay);
			filters.add(new GPUImageSaturationFilter(0.7f));
			
			return executeFilter(context, image, filters);
		} finally {
			ImageUtils.recycleBitmap(bmpTemp08);
		}
	}
}
