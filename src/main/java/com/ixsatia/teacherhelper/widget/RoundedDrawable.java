/*
 * Paints a bitmap through a BitmapShader whose matrix places it as the scale type requires,
 * filling an oval, a rounded rectangle or a path with per-corner radii. updateShaderMatrix runs on
 * every bounds change and derives two rectangles. borderRect is the line the border stroke is
 * centred on, and drawableRect lies half a stroke further in, where the bitmap is filled. draw
 * then paints with those two rectangles. The border colour follows the drawable state through
 * borderColors, and the fromDrawable helpers turn other drawables into bitmaps this class can
 * paint.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

/**
 * Draws a bitmap clipped to a rounded rectangle or an oval, with a border, for RoundedImageView.
 * RoundedImageView sets the fields and calls updateShaderMatrix after changing scaleType; with
 * topCornerRadius above 0 only the corners given by topCornerRadii are rounded.
 */
public class RoundedDrawable extends Drawable {

    public static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    /**
     * CLAMP repeats the edge pixels wherever the shape reaches past the mapped bitmap.
     */
    private final BitmapShader bitmapShader;
    private final Paint bitmapPaint;
    private final int bitmapWidth;
    private final int bitmapHeight;
    /**
     * The source bitmap's own rectangle, used as the source when mapping with the matrix.
     */
    private final RectF bitmapRect = new RectF();
    /**
     * The last bounds given to onBoundsChange, used as the space to fit into.
     */
    private final RectF bounds = new RectF();
    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();

    /**
     * These package-private fields are written directly by the view that owns the drawable.
     * Changing scaleType or borderWidth takes effect only after updateShaderMatrix runs again.
     */
    final Paint borderPaint;
    float cornerRadius;
    int borderWidth;
    float topCornerRadius;
    float[] topCornerRadii;
    /**
     * Black by default. isStateful reports true only if the list varies by state.
     */
    ColorStateList borderColors = ColorStateList.valueOf(DEFAULT_BORDER_COLOR);
    boolean oval;
    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setShader(bitmapShader);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(DEFAULT_BORDER_COLOR);
    }

    /**
     * A null bitmap gives null instead of a drawable.
     */
    public static Drawable fromBitmap(Bitmap bitmap) {
        return bitmap != null ? new RoundedDrawable(bitmap) : null;
    }

    /**
     * Wraps a drawable: bitmaps and solid colours become RoundedDrawables, layers are wrapped one
     * by one, anything else that can be drawn into a bitmap is copied into one.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        // An existing RoundedDrawable is returned as is, so wrapping twice has no effect.
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            // Each layer's id is replaced with its index so setDrawableByLayerId can address
            // layers by position, even when several share an id or have none. The original ids are
            // put back afterwards.
            int[] ids = new int[ld.getNumberOfLayers()];
            for (int i = 0; i < ld.getNumberOfLayers(); i++) {
                ids[i] = ld.getId(i);
                ld.setId(i, i);
            }
            for (int i = 0; i < ld.getNumberOfLayers(); i++) {
                // Each layer is converted recursively, so nested layer drawables are handled too.
                ld.setDrawableByLayerId(i, fromDrawable(ld.getDrawable(i)));
            }
            for (int i = 0; i < ld.getNumberOfLayers(); i++) {
                ld.setId(i, ids[i]);
            }
            return ld;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
            return bm != null ? new RoundedDrawable(bm) : drawable;
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        // Drawables without an intrinsic size are drawn into a square. For example, a
        // ColorDrawable reports -1, giving w = h = 1 and then 2 × 2. When the width is at most 0,
        // the height is also replaced by w, so a width of -1 with a height of 50 still gives 2 ×
        // 2.
        if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0) {
            w = h = Math.max(w, 2);
        }
        try {
            Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return new RoundedDrawable(bm);
        } catch (Exception e) {
            return drawable;
        }
    }

    @Override
    protected void onBoundsChange(Rect b) {
        super.onBoundsChange(b);
        bounds.set(b);
        updateShaderMatrix();
    }

    @Override
    public boolean isStateful() {
        return borderColors != null && borderColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // A state that the list does not match gives 0, a fully transparent border.
        int newColor = borderColors.getColorForState(state, 0);
        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);
            // Returning true tells the framework that the look changed and a redraw is needed.
            return true;
        }
        return super.onStateChange(state);
    }

    /** Places the bitmap in the bounds as scaleType says and insets it by the border. */
    void updateShaderMatrix() {
        // The stroke is centred on borderRect, so half its width lies on each side of that
        // rectangle.
        float half = borderWidth / 2f;
        borderRect.set(bounds);
        shaderMatrix.reset();
        switch (scaleType) {
            case CENTER: {
                borderRect.inset(half, half);
                // No scaling, only centring, rounded to whole pixels. For example, a 200 px wide
                // rect and a 100 px bitmap give (100 × 0.5 + 0.5) = 50.5, so 50.
                shaderMatrix.setTranslate((int) ((borderRect.width() - bitmapWidth) * 0.5f + 0.5f),
                        (int) ((borderRect.height() - bitmapHeight) * 0.5f + 0.5f));
                break;
            }
            case CENTER_CROP: {
                borderRect.inset(half, half);
                float scale;
                float dx = 0;
                float dy = 0;
                // Compares aspect ratios without dividing. For example, a 200 × 100 bitmap in a
                // 100 × 100 rect gives 200·100 > 100·100, so the scale is 100/100 = 1 by height,
                // and dx = (100 − 200)/2 = −50 crops the sides equally.
                if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
                    scale = borderRect.height() / bitmapHeight;
                    dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
                } else {
                    scale = borderRect.width() / bitmapWidth;
                    dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
                }
                shaderMatrix.setScale(scale, scale);
                // The half-border shift moves the image to match borderRect, which was inset by
                // that amount.
                shaderMatrix.postTranslate((int) (dx + 0.5f) + half, (int) (dy + 0.5f) + half);
                break;
            }
            case FIT_XY:
                borderRect.inset(half, half);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            default: {
                // FIT_START and FIT_END map to their Matrix counterparts. CENTER_INSIDE, MATRIX
                // and any other type fall through to CENTER.
                Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                // A bitmap that already fits is only centred, never enlarged; borderRect becomes
                // the area the bitmap covers.
                if (scaleType == ImageView.ScaleType.CENTER_INSIDE
                        && bitmapWidth <= bounds.width() && bitmapHeight <= bounds.height()) {
                    float dx = (int) ((bounds.width() - bitmapWidth) * 0.5f + 0.5f);
                    float dy = (int) ((bounds.height() - bitmapHeight) * 0.5f + 0.5f);
                    shaderMatrix.setTranslate(dx, dy);
                    borderRect.set(bitmapRect);
                    shaderMatrix.mapRect(borderRect);
                } else {
                    // First finds where the fitted image lands in the bounds and takes that as
                    // borderRect, then rebuilds the matrix to fill exactly that rectangle. The
                    // border therefore hugs the image rather than the whole bounds.
                    shaderMatrix.setRectToRect(bitmapRect, bounds, fit);
                    borderRect.set(bitmapRect);
                    shaderMatrix.mapRect(borderRect);
                    shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                }
                // Moves the stroke's centre line half a stroke inside the image, so the whole
                // border lies on the image.
                borderRect.inset(half, half);
                break;
            }
        }
        drawableRect.set(borderRect);
        // The bitmap fill stops at the inner edge of the stroke.
        drawableRect.inset(half, half);
        bitmapShader.setLocalMatrix(shaderMatrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            canvas.drawOval(drawableRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else if (topCornerRadius > 0 && topCornerRadii != null) {
            Path path = new Path();
            path.addRoundRect(drawableRect, topCornerRadii, Path.Direction.CW);
            canvas.drawPath(path, bitmapPaint);
            if (borderWidth > 0) {
                Path border = new Path();
                border.addRoundRect(borderRect, topCornerRadii, Path.Direction.CW);
                canvas.drawPath(border, borderPaint);
            }
        } else {
            // The inner radius is reduced by half the border so the bitmap's corner follows the
            // stroke's inner edge. For example, radius 20 with border 8 gives 16; the value never
            // goes below 0.
            canvas.drawRoundRect(drawableRect, Math.max(cornerRadius - borderWidth / 2f, 0),
                    Math.max(cornerRadius - borderWidth / 2f, 0), bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the clipped corners or oval edges leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the bitmap paint changes, so the border keeps its own alpha.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's own, whatever the scale type or border.
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }
}
