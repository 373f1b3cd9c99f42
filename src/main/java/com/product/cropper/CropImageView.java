package com.product.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap with a square crop window that the user drags over it. The part of the bitmap
 * under the window is what getCroppedImage returns.
 */
public class CropImageView extends ImageView {

    public enum Guidelines {
        /**
         * Thirds lines are drawn inside the crop window.
         */
        ON
    }

    private Bitmap bitmap;
    private Guidelines guidelines;
    /**
     * In view coordinates; empty until the first layout with a bitmap.
     */
    private final RectF window = new RectF();
    private final RectF imageBounds = new RectF();
    private final Paint framePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        shadePaint.setColor(0x99000000);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        window.setEmpty();
        super.setImageBitmap(bm);
    }

    /**
     * The window starts as the largest centred square inside the shown image.
     */
    private void placeWindow() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(imageBounds);
        imageBounds.offset(getPaddingLeft(), getPaddingTop());
        if (window.isEmpty()) {
            float side = Math.min(imageBounds.width(), imageBounds.height());
            window.set(imageBounds.centerX() - side / 2, imageBounds.centerY() - side / 2,
                    imageBounds.centerX() + side / 2, imageBounds.centerY() + side / 2);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            window.setEmpty();
        }
        placeWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        placeWindow();
        if (window.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), window.top, shadePaint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shadePaint);
        canvas.drawRect(window, framePaint);
        if (guidelines == Guidelines.ON) {
            float w = window.width() / 3, h = window.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(window.left + w * i, window.top, window.left + w * i, window.bottom, framePaint);
                canvas.drawLine(window.left, window.top + h * i, window.right, window.top + h * i, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The window moves with the finger but never leaves the shown image.
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                dx = Math.max(imageBounds.left - window.left, Math.min(imageBounds.right - window.right, dx));
                dy = Math.max(imageBounds.top - window.top, Math.min(imageBounds.bottom - window.bottom, dy));
                window.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The bitmap's pixels under the crop window; the whole bitmap before the view has been laid
     * out.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        placeWindow();
        if (window.isEmpty()) {
            return bitmap;
        }
        RectF inBitmap = new RectF(window);
        inBitmap.offset(-getPaddingLeft(), -getPaddingTop());
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapRect(inBitmap);
        int left = Math.max(0, Math.round(inBitmap.left));
        int top = Math.max(0, Math.round(inBitmap.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(inBitmap.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(inBitmap.height()));
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
