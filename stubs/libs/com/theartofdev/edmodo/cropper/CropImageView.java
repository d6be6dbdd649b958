// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), not served by the registry: a bitmap with a movable crop frame.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    public enum CropShape { RECTANGLE, OVAL }

    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF image = new RectF();
    private final RectF crop = new RectF();
    private Bitmap bitmap;
    private CropShape cropShape = CropShape.RECTANGLE;
    private float lastX, lastY;
    private boolean resizing;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
        frame.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    // The bitmap fits the view centred; the frame starts as the largest centred square (oval) or 80% of the image.
    private void fit() {
        crop.setEmpty();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            float cw = w * .8f, ch = h * .8f;
            // In this stub an oval frame is always a circle; in the library, OVAL draws an ellipse
            // unless a 1:1 aspect ratio is set.
            if (cropShape == CropShape.OVAL) cw = ch = Math.min(cw, ch);
            crop.set(image.centerX() - cw / 2, image.centerY() - ch / 2, image.centerX() + cw / 2, image.centerY() + ch / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, null, image, null);
        if (cropShape == CropShape.OVAL) canvas.drawOval(crop, frame);
        else canvas.drawRect(crop, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float grip = 32 * getResources().getDisplayMetrics().density;
            // The frame can only be resized from a grip at its bottom-right corner here, whereas
            // the library lets any edge or corner be dragged.
            resizing = Math.abs(x - crop.right) < grip && Math.abs(y - crop.bottom) < grip;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !crop.isEmpty()) {
            float dx = x - lastX, dy = y - lastY;
            if (resizing) {
                float min = 24 * getResources().getDisplayMetrics().density;
                crop.right = Math.max(crop.left + min, Math.min(image.right, crop.right + dx));
                crop.bottom = Math.max(crop.top + min, Math.min(image.bottom, crop.bottom + dy));
                // Resizing keeps an oval frame square, so it stays a circle; the library has no
                // such rule for OVAL without a fixed aspect ratio.
                if (cropShape == CropShape.OVAL) {
                    float side = Math.min(crop.width(), crop.height());
                    crop.right = crop.left + side;
                    crop.bottom = crop.top + side;
                }
            } else {
                crop.offset(Math.max(image.left - crop.left, Math.min(image.right - crop.right, dx)),
                        Math.max(image.top - crop.top, Math.min(image.bottom - crop.bottom, dy)));
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** The framed part of the bitmap; the whole bitmap while the view has not been laid out. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || crop.isEmpty()) return bitmap;
        float scale = bitmap.getWidth() / image.width();
        int left = Math.max(0, Math.round((crop.left - image.left) * scale));
        int top = Math.max(0, Math.round((crop.top - image.top) * scale));
        int width = Math.min(bitmap.getWidth() - left, Math.round(crop.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(crop.height() * scale));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }
}
