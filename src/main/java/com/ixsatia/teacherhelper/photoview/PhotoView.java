package com.ixsatia.teacherhelper.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed and panned through its ImageZoomController.
 */
public class PhotoView extends ImageView implements PhotoViewCallback {
    private ImageZoomController controller;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new ImageZoomController(this);
    }

    /** A single tap on the picture (a double tap zooms instead). */
    public void setOnSingleClickListener(final ImageZoomController.OnSingleClickListener listener) {
        controller.imageTapListener = listener == null ? null : new ImageZoomController.OnImageTapListener() {
            @Override
            public void onImageTap(View view) {
                listener.onSingleClick(view);
            }
        };
    }

    /** The touch handling takes every event, so a click is told by the controller's single tap. */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(listener);
        if (controller != null) {
            controller.imageTapListener = listener == null ? null : new ImageZoomController.OnImageTapListener() {
                @Override
                public void onImageTap(View view) {
                    listener.onClick(view);
                }
            };
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (controller != null) {
            controller.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (controller != null) {
            controller.update();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The controller draws through the image matrix; other scale types are not taken.
        super.setScaleType(ScaleType.MATRIX);
    }
}
