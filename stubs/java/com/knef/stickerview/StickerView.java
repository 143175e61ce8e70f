// Stand-in for the StickerView library (app's modified copy, not served by any registry): a draggable sticker with borders and a delete corner.
package com.knef.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout holding the sticker's content, centred in its parent FrameLayout at first. A touch
 * reports onTouched(getStickerId()) and dragging moves it. While the borders show, a frame is drawn
 * round the content and a delete mark on its top-right corner; touching the mark removes the
 * sticker from its parent and reports onDelete().
 *
 * Alpha: setAlphaValue takes transparency on a 0..256 scale, the view's opacity is 1 - p/256 and
 * getAlphaValue returns that opacity. Brightness: setBright takes 0..512, 256 leaves the colours as
 * they are, and value - 256 is added to R, G and B of the drawn content.
 */
public abstract class StickerView extends FrameLayout {

    public interface StickerCallBackInterface {
        void onDelete();

        void onTouched(int id);
    }

    private static final int BRIGHT_NEUTRAL = 256;
    private static int nextStickerId = 1;

    private final int stickerId;
    private final StickerCallBackInterface callBackInterface;
    private final int margin;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint brightPaint = new Paint();

    private boolean bordersVisible = true;
    private boolean inputEnabled = true;
    private float alphaValue = 1f;
    private int bright = BRIGHT_NEUTRAL;
    private float lastTouchX;
    private float lastTouchY;

    public StickerView(Context context, StickerCallBackInterface callBackInterface) {
        super(context);
        this.stickerId = nextStickerId++;
        this.callBackInterface = callBackInterface;

        float density = context.getResources().getDisplayMetrics().density;
        margin = (int) (12 * density);
        setPadding(margin, margin, margin, margin);
        // A text shadow may reach past the text view into the margin.
        setClipChildren(false);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        deletePaint.setStrokeWidth(2 * density);
    }

    /**
     * Subclasses add their content view here.
     */
    protected void addMainView(View view) {
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getStickerId() {
        return stickerId;
    }

    public void showBorders() {
        bordersVisible = true;
        invalidate();
    }

    public void hideBorders() {
        bordersVisible = false;
        invalidate();
    }

    public void repaintBorder() {
        invalidate();
    }

    public void selected(Boolean selected) {
        setSelected(selected);
    }

    public void setAlphaValue(float transparency) {
        alphaValue = 1 - transparency / 256f;
        setAlpha(alphaValue);
    }

    public float getAlphaValue() {
        return alphaValue;
    }

    public void setBright(int bright) {
        this.bright = bright;
        float offset = bright - BRIGHT_NEUTRAL;
        brightPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    public int getBright() {
        return bright;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (bright != BRIGHT_NEUTRAL) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), brightPaint);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(saved);
        } else {
            super.dispatchDraw(canvas);
        }

        if (bordersVisible) {
            float right = getWidth() - margin;
            borderPaint.setColor(isSelected() ? Color.WHITE : Color.GRAY);
            canvas.drawRect(margin, margin, right, getHeight() - margin, borderPaint);

            deletePaint.setStyle(Paint.Style.FILL);
            deletePaint.setColor(Color.RED);
            canvas.drawCircle(right, margin, margin, deletePaint);
            deletePaint.setColor(Color.WHITE);
            float arm = margin / 2f;
            canvas.drawLine(right - arm, margin - arm, right + arm, margin + arm, deletePaint);
            canvas.drawLine(right - arm, margin + arm, right + arm, margin - arm, deletePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled)
            return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bordersVisible && isOnDeleteMark(event.getX(), event.getY())) {
                    delete();
                    return true;
                }
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                if (callBackInterface != null)
                    callBackInterface.onTouched(stickerId);
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastTouchX);
                setY(getY() + event.getRawY() - lastTouchY);
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                return true;
            default:
                return true;
        }
    }

    private boolean isOnDeleteMark(float x, float y) {
        float dx = x - (getWidth() - margin);
        float dy = y - margin;
        return dx * dx + dy * dy <= margin * margin;
    }

    private void delete() {
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
        if (callBackInterface != null)
            callBackInterface.onDelete();
    }
}
