/*
 * Shows a full-screen-style loading dialog with a frame-animated image and a text view, both from
 * dialog_loading. The animation starts from a pre-draw listener on the image, and show makes the
 * window background transparent before displaying.
 */
package com.zalvibex.baselibrary.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.R;

/**
 * Custom LoadingDialog
 */
public final class LoadingDialog extends Dialog {

    private TextView textView;
    private AnimationDrawable animationDrawable;
    /**
     * Runs before every draw of the image and returns true so drawing goes ahead. It stays
     * registered, so start is called on each pass.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // called before drawing, then starts the animation
        @Override
        public final boolean onPreDraw() {
            animationDrawable.start();
            return true;
        }
    };

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_loading_iv_img);
        // The image's background in dialog_loading must be an AnimationDrawable, or this cast
        // throws.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        textView = (TextView) view.findViewById(R.id.dialog_loading_tv_text);
        imageView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        setContentView(view);
    }

    @Override
    public final void show() {
        // The transparent background is set before super.show, so no default window frame appears
        // around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.show();
    }
}
