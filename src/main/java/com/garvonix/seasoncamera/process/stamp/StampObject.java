/*
 * Wraps one sticker view with the stamp pack and id it was made from, a deleted flag and a switch
 * that freezes alpha and brightness changes. When the sticker reports its own deletion, destroy
 * clears the view and then tells the StampCallBackInterface. destroySilently does the same
 * clearing without the notice. After either call sticker is null, so the methods that forward to
 * the view must not run once isDeleted() returns true.
 */
package com.garvonix.seasoncamera.process.stamp;

import android.content.Context;
import android.graphics.Bitmap;

import com.knef.stickerview.StickerImageView;
import com.knef.stickerview.StickerView;

public class StampObject {

    private StickerImageView sticker;
    private StampPackList.STAMPPACK stampPack = StampPackList.STAMPPACK.HEART;
    private int stampId = 0;
    private boolean deleted = false;
    private boolean stopUpdate = false;

    private StampCallBackInterface callBackInterface = null;

    /**
     * callBackInterface may be null; touches and deletions are then not reported to anyone.
     */
    public StampObject(final Context context, final StampPackList.STAMPPACK stampPack, final int stampId, Bitmap bitmap, final StampCallBackInterface callBackInterface) {

        this.callBackInterface = callBackInterface;

        sticker = new StickerImageView(
                context,
                new StickerView.StickerCallBackInterface() {

                    @Override
                    public void onDelete() {
                        destroy();
                    }

                    @Override
                    public void onTouched(int stickerId) {
                        if (callBackInterface != null) {
                            callBackInterface.onStampTouched(stickerId);
                        }
                    }
                });

        sticker.setImageBitmap(bitmap);
        this.stampPack = stampPack;
        this.stampId = stampId;

    }

    public StickerImageView getView() {
        return sticker;
    }

    /**
     * Drops the bitmap and the view, resets stampId and stampPack to 0 and HEART, and marks the
     * stamp deleted. A second call skips the view step because sticker is already null.
     */
    public void destroySilently() {
        if (sticker != null) {
            sticker.setImageBitmap(null);
            sticker = null;
        }
        stampId = 0;
        stampPack = StampPackList.STAMPPACK.HEART;
        deleted = true;
    }

    /**
     * Clears first, so the listener sees isDeleted() as true when onStampDelete runs.
     */
    public void destroy() {
        destroySilently();

        if (callBackInterface != null) {
            callBackInterface.onStampDelete();
        }
    }

    public void showBorders() {
        sticker.showBorders();
    }

    public void hideBorders() {
        sticker.hideBorders();
    }

    public StampPackList.STAMPPACK getStampPack() {
        return stampPack;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void selected(Boolean selected) {
        sticker.selected(selected);
    }

    public Boolean isSelected() {
        return sticker.isSelected();
    }

    /**
     * Ignored while stopUpdate is set; for example, after stopUpdate() a call to
     * setAlphaValue(0.3f) leaves the sticker's alpha unchanged until startUpdate() is called.
     */
    public void setAlphaValue(float alpha) {
        if (!stopUpdate) {
            sticker.setAlphaValue(alpha);
        }
    }

    public float getAlpha() {
        return sticker.getAlphaValue();
    }

    /**
     * Like setAlphaValue, this does nothing while updates are stopped.
     */
    public void setBright(int brightness) {
        if (!stopUpdate) {
            sticker.setBright(brightness);
        }
    }

    public int getBright() {
        return sticker.getBright();
    }

    public void stopUpdate() {
        stopUpdate = true;
    }

    public void startUpdate() {
        stopUpdate = false;
    }

    public void repaint() {
        sticker.repaintBorder();
    }

    /**
     * Returns the sticker view's own id, which is not the stampId passed to the constructor.
     */
    public int getId() {
        return sticker.getStickerId();
    }

    public interface StampCallBackInterface {
        void onStampTouched(int stickerId);

        void onStampDelete();
    }
}
