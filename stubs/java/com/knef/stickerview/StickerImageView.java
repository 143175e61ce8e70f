// Stand-in for the StickerView library's image sticker (app's modified copy, not served by any registry).
package com.knef.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class StickerImageView extends StickerView {
    private final ImageView imageView;

    public StickerImageView(Context context, StickerCallBackInterface callBackInterface) {
        super(context, callBackInterface);
        imageView = new ImageView(context);
        addMainView(imageView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
