/*
 * Provides a pull-to-refresh header view whose image runs a frame animation. The constructor
 * inflates pull_to_refresh_head into this layout and sets the image background to
 * R.drawable.image. a and c both start the animation through startLoading. b stops it, while d
 * only clears the view animation. getType returns the value given at construction, and getStyle
 * and getCustomHeight return 0.
 */
package com.zalvibex.baselibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvibex.baselibrary.R;

/**
 * Refresh header showing a frame animation.
 */
@SuppressLint("ViewConstructor")
public final class PullToRefreshHead extends FrameLayout implements me.dkzwm.widget.srl.c.a_2 {

    private final ImageView imageView;
    private int type;
    AnimationDrawable animationDrawable;

    public PullToRefreshHead(Context context, int type) {
        super(context);
        this.type = type;
        // Passing this as the root attaches the inflated layout as a child of this FrameLayout.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, this);
        imageView = (ImageView) view.findViewById(R.id.pull_to_refresh_image);
        // startLoading casts this background to AnimationDrawable, so the resource must be a frame
        // animation.
        imageView.setBackgroundResource(R.drawable.image);
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final int getStyle() {
        return 0;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final int getCustomHeight() {
        return 0;
    }

    @Override
    public final void a() {
        startLoading();
    }

    @Override
    public final void b() {
        // clearAnimation removes only a view Animation, so the background AnimationDrawable is
        // stopped too.
        imageView.clearAnimation();
        // animationDrawable stays null until startLoading first runs, so a b call before any start
        // skips the stop.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public final void c() {
        startLoading();
    }

    @Override
    public final void d() {
        // Unlike b, this leaves the background animation running.
        imageView.clearAnimation();
    }

    private void startLoading() {
        imageView.clearAnimation();
        // The background is read again on each start, so the field always refers to the drawable
        // currently on the image.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        imageView.setVisibility(View.VISIBLE);
    }
}
