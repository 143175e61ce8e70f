// Stand-in for the StickerView library's text sticker (app's modified copy, not served by any registry).
package com.knef.stickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class StickerTextView extends StickerView {
    private static final float TEXT_SIZE_SP = 30;

    private final TextView textView;

    public StickerTextView(Context context, StickerCallBackInterface callBackInterface) {
        super(context, callBackInterface);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        addMainView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTypeface(Typeface typeface, int style) {
        textView.setTypeface(typeface, style);
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        textView.setShadowLayer(radius, dx, dy, color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
