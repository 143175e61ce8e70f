/*
 * Builds the clickable picture buttons that list a pack's items, and runs GPUImage filters over
 * bitmaps. Subclasses override getAllButtonsMaster, and the three public getAll*Buttons methods
 * call it with different paid and free flags. Each button stores its integer id as its view tag
 * and passes that id to an onButtonClick callback when tapped. The static helpers give a bitmap to
 * a new GPUImage, apply one filter or a chained group, and return the rendered bitmap; makeBlur
 * and makeBlurThumnail build on them.
 */
package com.garvonix.seasoncamera.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.garvonix.seasoncamera.util.LanguageSettings;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

public class PackSuperClass {

	/**
	 * Number of title tabs that fit across the screen width: a 1080 px screen gives tabs
	 * (int)(1080 / 4.5) = 240 px wide.
	 */
	public static final double TITLES_BY_PAGE = 4.5;

	/**
	 * Folder prefix returned by getAssets and used by getFrame. It is empty here, so textures
	 * resolve from the asset root unless a subclass assigns it.
	 */
	protected String assetsDirectory = "";
	
	/**
	 * The argument is the id stored as the tapped button's tag.
	 */
	public interface onButtonClick {
	    public void onClick(int tag);
	}
	
	protected String getAssets(){
		return assetsDirectory;
	}

	/**
	 * Directory "blur/basic/" and name "blur_03" give "blur/basic/button/<language
	 * dir>/blur_03.png". The parameter supplies the prefix, not the field. Returns null if neither
	 * the language folder nor the English folder has the file.
	 */
	protected Bitmap getButtonImage(Context context, String assetsDirectory, String assetName, int language){
		Bitmap buttonImage = ImageUtils.getBitmapFromAssets(context, assetsDirectory + "button" + "/" + LanguageSettings.getDirectoryForLanguage(language) + "/" + assetName + ".png");
		if (buttonImage == null){
			// fall back to the default language directory
			buttonImage = ImageUtils.getBitmapFromAssets(context, assetsDirectory + "button" + "/" + LanguageSettings.getDirectoryForLanguage(LanguageSettings.LANG_ENGLISH) + "/" + assetName + ".png");
		}
		return buttonImage;
	}
	
	/**
	 * This base version always returns an empty list; packs override it. The flag "paid" adds paid
	 * items and "free" adds free items.
	 */
	protected List<LinearLayout> getAllButtonsMaster(Context context, int language, boolean sponsor, onButtonClick buttonClick, boolean paid, boolean free, int selectedId, boolean excludeBlendFrames){
		return new ArrayList<>();
	}
	
	public List<LinearLayout> getAllButtons(Context context, int language, boolean sponsor, onButtonClick buttonClick, int selectedId, boolean excludeBlendFrames){
		return getAllButtonsMaster(context, language, sponsor, buttonClick, true, true, selectedId, excludeBlendFrames);
	}
	
	/**
	 * Only "free" is set, so only free items are listed.
	 */
	public List<LinearLayout> getAllFreeButtons(Context context, int language, boolean sponsor, onButtonClick buttonClick, int selectedId, boolean excludeBlendFrames){
		return getAllButtonsMaster(context, language, sponsor, buttonClick, false, true, selectedId, excludeBlendFrames);
	}
	
	/**
	 * Only "paid" is set, so only paid items are listed.
	 */
	public List<LinearLayout> getAllPaidButtons(Context context, int language, boolean sponsor, onButtonClick buttonClick, int selectedId, boolean excludeBlendFrames){
		return getAllButtonsMaster(context, language, sponsor, buttonClick, true, false, selectedId, excludeBlendFrames);
	}
	/**
	 * The weight of 1 makes sibling buttons share the parent's space equally, and the margins are
	 * raw pixels. needSponsor wins over selection: a locked item always gets the paid background
	 * and tint with 5 px padding, even when it is the current one. Otherwise the item whose tag
	 * equals current gets the applied background, tint and 7 px padding, and all others get no
	 * tint and no padding.
	 */
	public static LinearLayout createButton(Context context, Bitmap bitmap, int tag, boolean needSponsor, final onButtonClick buttonClick, int current){
		LinearLayout pictureLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		lp.setMargins(7, 7, 7, 7);
		lp.gravity = Gravity.CENTER;
		pictureLayout.setLayoutParams(lp);

		pictureLayout.setGravity(Gravity.CENTER);
		
		pictureLayout.setOrientation(LinearLayout.VERTICAL);
		if (needSponsor){
			pictureLayout.setBackgroundResource(R.drawable.button_background_rectangle_frame_selected_frames);
		} else {
			if (current == tag){
				pictureLayout.setBackgroundResource(R.drawable.button_background_rectangle_frame_selected_applied);
			} else {
				pictureLayout.setBackgroundResource(R.drawable.button_background_rectangle_frame_selected_nopaid);
			}
		}
		pictureLayout.setClickable(true);

		pictureLayout.setTag(tag);
		// The id is read back from the tag at click time, so the callback gets whatever tag the
		// view carries then.
		pictureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				buttonClick.onClick(tag);
			}
		});
		
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(bitmap);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		if (needSponsor){
			iv.setColorFilter(ContextCompat.getColor(context, R.color.paidButtonTint));
			iv.setPadding(5, 5, 5, 5);
		} else {
			if (current == tag){
				iv.setColorFilter(ContextCompat.getColor(context, R.color.selectedButtonTint));
				iv.setPadding(7, 7, 7, 7);
			} else {
				iv.clearColorFilter();
				iv.setPadding(0, 0, 0, 0);
			}
		}

		pictureLayout.addView(iv);
		
		
		return pictureLayout;
	}
	/**
	 * The bitmap is stretched with FIT_XY to fill a tab of fixed width, and a click reports the
	 * tag as in createButton.
	 */
	public static LinearLayout createTitleButton(Context context, Bitmap bitmap, int tag, boolean needSponsor, final onButtonClick buttonClick, int current){
		int width = context.getResources().getDisplayMetrics().widthPixels;

		LinearLayout pictureLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams((int) (width / TITLES_BY_PAGE), LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, 0);
		lp.gravity = Gravity.CENTER;
		pictureLayout.setLayoutParams(lp);
		pictureLayout.setPadding(1, 1, 1, 1);
		// setPaddingRelative exists only from API 17. Below that, only the plain setPadding above
		// applies.
		if (Build.VERSION.SDK_INT >= 17){
			pictureLayout.setPaddingRelative(1, 1, 1, 1);
		}
		pictureLayout.setBackgroundResource(R.drawable.process_tab);

		pictureLayout.setGravity(Gravity.CENTER);
		pictureLayout.setOrientation(LinearLayout.VERTICAL);
		pictureLayout.setClickable(true);

		pictureLayout.setTag(tag);
		pictureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				buttonClick.onClick(tag);
			}
		});
		
		ImageButton ib = new ImageButton(context);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, 0);
		lp.gravity = Gravity.CENTER;
		ib.setLayoutParams(lp);
		ib.setBackgroundColor(Color.TRANSPARENT);
		ib.setPadding(1, 1, 1, 1);
		if (Build.VERSION.SDK_INT >= 17){
			ib.setPaddingRelative(1, 1, 1, 1);
		}
		
		ib.setImageBitmap(bitmap);
		
		ib.setScaleType(ImageView.ScaleType.FIT_XY);
		// Not clickable, so touches reach the enclosing layout, whose listener holds the tag.
		ib.setClickable(false);
		

		pictureLayout.addView(ib);
		
		return pictureLayout;
	}
    
    public static Bitmap executeFilter(Context context, Bitmap result, GPUImageFilter filter){
    	GPUImage gpu = new GPUImage(context);
		gpu.setImage(result);
		gpu.setFilter(filter);
		return gpu.getBitmapWithFilterApplied();
    }
    /**
     * GPUImageFilterGroup chains the filters in list order, so each filter works on the previous
     * one's output.
     */
    public static Bitmap executeFilter(Context context, Bitmap result, List<GPUImageFilter> gpuFilters){
    	GPUImageFilterGroup gpuFilterGroup = new GPUImageFilterGroup(gpuFilters);
    	GPUImage gpu = new GPUImage(context);
		gpu.setImage(result);
		gpu.setFilter(gpuFilterGroup);
		return gpu.getBitmapWithFilterApplied();
    }

	/**
	 * Quality is a pass count: quality 3 blurs three times in a row. With quality below 1 the
	 * group is empty.
	 */
	public static Bitmap makeBlur(Context context, Bitmap result, int quality, float radius){
		List<GPUImageFilter> gpuFilters = new ArrayList<>();
		for (int i=1; i<=quality; i++){
			gpuFilters.add(new GPUImageBoxBlurFilter(radius));
		}
		return executeFilter(context, result, gpuFilters);
	}
	/**
	 * Landscape input is scaled to 213x128 and portrait to 128x213. Square input becomes 128x128,
	 * because the inner test passes only when width equals height. The thumbnail then gets one
	 * blur pass of radius 1.
	 */
	public static Bitmap makeBlurThumnail(Context context, Bitmap result){
		if (result == null){
			return null;
		}
		int thumnailWidth = 128;
		int thumnailHeight = 213;
		if (result.getWidth() > result.getHeight()){
			thumnailHeight = 128;
			thumnailWidth = 213;
		} else {
			if (result.getWidth() >= result.getHeight()){
				thumnailHeight = 128;
			}
		}
		result = Bitmap.createScaledBitmap(result, thumnailWidth, thumnailHeight, true);
		
		return makeBlur(context, result, 1, 1);
	}
	/**
	 * Scales red, green and blue by contrast and adds decal, leaving alpha unchanged. Contrast 2
	 * and decal -10 turn a red value of 100 into 190, and ColorMatrix clamps results to 0..255.
	 */
	public static ColorMatrixColorFilter getMatrixColorFilter(int decal, int contrast) {
		 
		 	ColorMatrix colorMatrix = new ColorMatrix(new float[] {
		 			contrast,0,0,0,decal,
		 			0,contrast,0,0,decal,
		 			0,0,contrast,0,decal,
		 			0,0,0,1,0
		 			});
		 	ColorMatrix colorCopy = new ColorMatrix();
		 	colorCopy.set(colorMatrix);
		 	return new ColorMatrixColorFilter(colorCopy);
	}


	/**
	 * Resolves the file name under getAssets() for the given trim, then loads it sized to width x
	 * height for the ratio.
	 */
	public Bitmap getFrame(Context context, String TextureFileName, int width, int height, ImageUtils.ASPECT_RATIO ratio, ImageUtils.TRIM trim){
		String TextureFile = ImageUtils.getTexturePathPNG(getAssets(), TextureFileName, trim);
		return ImageUtils.loadTexture(context, TextureFile, ratio, trim, width, height);
	}

	public String getFrameName(int process){
		return "";
	}
	
}
