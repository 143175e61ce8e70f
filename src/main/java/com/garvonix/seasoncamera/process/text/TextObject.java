/*
 * Wraps one StickerTextView and keeps the style chosen for it: text and shadow colours as indices
 * into colorList, shadow size, bold and italic flags, and the typeface with its font id. Each
 * setter updates the stored field first and then pushes the value to the sticker, so the fields
 * match what is drawn. Deleting the sticker from its own UI runs destroy, which empties and drops
 * the view and then tells the owner through StampCallBackInterface.
 */
package com.garvonix.seasoncamera.process.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.knef.stickerview.StickerTextView;
import com.knef.stickerview.StickerView;

public class TextObject {
    public interface StampCallBackInterface{
        public void onTextTouched(int id);
        public void onTextDelete();
    }

    //This is Color Array for Panel
    static public int colorList[] = {
        Color.parseColor("#00000000"),
        Color.parseColor("#000000"),Color.parseColor("#303030"),Color.parseColor("#606060"),Color.parseColor("#a0a0a0"),Color.parseColor("#e0d0d0"),Color.parseColor("#ffffff"),
        Color.parseColor("#640000"),Color.parseColor("#880000"),Color.parseColor("#c80000"),Color.parseColor("#ff0000"),
        Color.parseColor("#004500"),Color.parseColor("#006500"),Color.parseColor("#008500"),Color.parseColor("#00a500"),Color.parseColor("#00c500"),Color.parseColor("#00e500"),Color.parseColor("#00ff00"),
        Color.parseColor("#000033"),Color.parseColor("#000066"),Color.parseColor("#000086"),Color.parseColor("#0000aa"),Color.parseColor("#0000ca"),Color.parseColor("#0000ff"),
        Color.parseColor("#610953"),Color.parseColor("#840c71"),Color.parseColor("#a10f8a"),Color.parseColor("#c513aa"),Color.parseColor("#eb2fce"),Color.parseColor("#f05eda"),Color.parseColor("#f381e2"),Color.parseColor("#f6a4ea"),Color.parseColor("#faccf4"),
        Color.parseColor("#595a00"),Color.parseColor("#737400"),Color.parseColor("#a1a200"),Color.parseColor("#cfd000"),Color.parseColor("#fafa05"),Color.parseColor("#ffff00"),
    };

    private StickerTextView sticker = null;
    private boolean deleted = false;
    private StampCallBackInterface callBackInterface = null;

    private int inColorId = 0;
    private int outColorId = 0;
    /**
     * Default shadow radius. The short constructor leaves this and the colour indices at their
     * defaults without applying them.
     */
    private int outSize = 10;
    private boolean isBold = false;
    private boolean isItalic = false;
    private int typefaceFontId = 0;
    private Typeface typeface = Typeface.DEFAULT;

    /**
     * When true, setAlphaValue and setBright are ignored, while their getters still read the
     * sticker.
     */
    private boolean stopUpdate = false;
    
    public TextObject(Context context,int inColorId, int outColorId,int outSize ,boolean isBold,boolean isItalic, int textTypefaceId,Typeface typeFace,String text, StampCallBackInterface callback) {

        // The sticker's own delete action goes through destroy, so the owner gets onTextDelete
        // just as for a call to destroy from code.
        sticker = new StickerTextView(context, new StickerView.StickerCallBackInterface(){
            @Override
            public void onDelete() {
                destroy();
            }
            @Override
            public void onTouched(int id) {
                if (callBackInterface != null) callBackInterface.onTextTouched(id);
            }
        });
        sticker.setText(text);

        this.inColorId = inColorId;
        this.outColorId = outColorId;
        this.outSize = outSize;
        this.isBold = isBold;
        this.isItalic = isItalic;
        this.typefaceFontId = textTypefaceId;
        this.typeface = typeFace;
        this.callBackInterface = callback;

        // Runs after every field is assigned, because updateFont reads isBold, isItalic and
        // typeface from the fields.
        setShadow(outSize, outColorId);
        setTextColor(inColorId);
        updateFont();
    }
    
    /**
     * Leaves colour, shadow and font unapplied. typefaceFontId is stored, but typeface stays
     * Typeface.DEFAULT until setFont is called.
     */
    public TextObject(Context context, int textTypefaceId,String text, StampCallBackInterface callback) {

        sticker = new StickerTextView(context, new StickerView.StickerCallBackInterface(){
            @Override
            public void onDelete() {
                destroy();
            }
            @Override
            public void onTouched(int id) {
                if (callBackInterface != null)
                    callBackInterface.onTextTouched(id);
            }
        });
        sticker.setText(text);
        this.typefaceFontId = textTypefaceId;
        this.callBackInterface = callback;
    }

    public StickerTextView getView(){
        return sticker;
    }

    /**
     * Marks the object deleted without notifying the callback. Afterwards the null-checked setters
     * do nothing, while calls that use sticker directly, such as showBorders or getId, throw
     * NullPointerException.
     */
    public void destroySilently(){
        if (sticker != null) {
            sticker.setText("");
            sticker = null;
        }
        deleted = true;
    }

    public void destroy(){
        this.destroySilently();
        if (callBackInterface != null) callBackInterface.onTextDelete();
    }

    /**
     * Returns the shared static array itself, so a change made through it affects every
     * TextObject.
     */
    public int[] getColorList(){
        return colorList;
    }

    public void showBorders(){
        sticker.showBorders();
    }

    public void disableInput(){
        sticker.setClickable(false);
        sticker.disableInput();
    }

    public void enableInput(){
        sticker.setClickable(true);
        sticker.enableInput();
    }

    public void hideBorders(){
        sticker.hideBorders();
    }

    public boolean isDeleted(){
        return deleted;
    }

    public void setText(String text){
        if (sticker != null) sticker.setText(text);
    }
    
    public void setTypeface(Typeface tf, int style){
        if (sticker != null) sticker.setTypeface(tf, style);
    }

    private void setShadowLayer(float radious ,float dx ,float dy ,int color){
    	if (sticker != null) sticker.setShadowLayer(radious, dx, dy, color);
    }

    /**
     * The id indexes colorList, valid from 0 to 38. Index 0 is #00000000, fully transparent,
     * because an eight-digit value is read with alpha first.
     */
    public void setTextColor(int id){
        inColorId = id;
        if (sticker != null) sticker.setTextColor(colorList[id]);
    }
    
    /**
     * The size becomes the shadow radius with zero offsets, so the shadow surrounds the text
     * evenly. For example, size 10 and id 1 draw a black halo of radius 10.
     */
    public void setShadow(int size,int id){
    	outColorId = id;
    	outSize = size;
    	setShadowLayer(outSize,0,0,colorList[outColorId]);
    }

    /**
     * Keeps the current size and changes only the colour; setShadowSize does the reverse.
     */
    public void setShadowColor(int id){
    	outColorId = id;
    	setShadow(outSize,outColorId);
    }

    public void setShadowSize(int size){
    	outSize = size;
    	setShadow(outSize,outColorId);
    }
    
    public int getShadowSize(){
    	return outSize;
    }
    
    public void setFontStyle(boolean bold, boolean italic){
        isBold = bold;
        isItalic = italic;
        updateFont();
    }

    /**
     * setFontStyle writes the same flag again and then rebuilds the style.
     */
    public void setIsBold(boolean bold){
        isBold = bold;
        setFontStyle(isBold, isItalic);
    }

    public void setIsItalic(boolean italic){
        isItalic = italic;
        setFontStyle(isBold, isItalic);
    }
    
    public void setFont(int fontId,Typeface typeFace){
    	typefaceFontId = fontId;
    	typeface = typeFace;
        updateFont();
    }

    /**
     * Maps the two flags to one style: both give BOLD_ITALIC, one gives ITALIC or BOLD, and
     * neither leaves NORMAL. The typeface is sent with that style every time, so changing a flag
     * or the font reapplies both.
     */
    private void updateFont(){
    	 int fontStyle = Typeface.NORMAL;
        if (isItalic && isBold){
        	fontStyle = Typeface.BOLD_ITALIC;
        }else if (isItalic && !isBold){
        	fontStyle = Typeface.ITALIC;
        }else if(!isItalic && isBold){
        	fontStyle = Typeface.BOLD;
        }
        setTypeface(typeface, fontStyle);
    }

	public Boolean isSelected(){
		return sticker.isSelected();
	}

	public void selected(Boolean bool){
		sticker.selected(bool);
	}

	public void repaint(){
		sticker.repaintBorder();
	}

    public int getId(){
        return sticker.getStickerId();
    }

    public void setAlphaValue(float alpha){
        if(!stopUpdate) sticker.setAlphaValue(alpha);
    }

    public float getAlpha(){
        return sticker.getAlphaValue();
    }

    public void setBright(int value){
        if(!stopUpdate) sticker.setBright(value);
    }

    public int getBright(){
        return sticker.getBright();
    }

	/**
	 * Pairs with startUpdate; nothing else in this class sets the flag.
	 */
	public void stopUpdate() {
		this.stopUpdate = true;
	}

	public void startUpdate() {
		this.stopUpdate = false;
	}
}
