/*
 * Lays out a centered menu item from view_menu: a text view over or beside an image. When inflated
 * from XML, the constructor reads the MenuText and MenuImg attributes and onFinishInflate applies
 * them. When built in code, the views are looked up right after inflating. setText(CharSequence)
 * hides the image, while setText(int) leaves it visible.
 */
package com.zalvibex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvibex.baselibrary.R;

/**
 * Menu
 */
public class MenuView extends RelativeLayout {

    private String text;
    private int imageResId;
    private TextView textView;
    private ImageView imageView;

    /**
     * onFinishInflate runs only when the view is inflated from XML, so this constructor
     * looks up textView and imageView itself.
     */
    public MenuView(Context context) {
        super(context);
        init();
        // No attributes exist on this path, so no text or image is applied; callers set them
        // through the setters.
        textView = (TextView) findViewById(R.id.view_menu_tv_text);
        imageView = (ImageView) findViewById(R.id.view_menu_iv_img);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Menu);
        text = ta.getString(R.styleable.Menu_MenuText);
        // Without MenuImg, the image shows the transparent color resource, so it is invisible.
        imageResId = ta.getResourceId(R.styleable.Menu_MenuImg, android.R.color.transparent);
        ta.recycle();
        // Runs after the attributes are read; the views are looked up later, in onFinishInflate,
        // so the getters return null until then.
        init();
    }

    private void init() {
        // attachToRoot true makes the layout's children children of this RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_menu, this, true);
        setGravity(Gravity.CENTER);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.view_menu_tv_text);
        textView.setText(text);
        imageView = (ImageView) findViewById(R.id.view_menu_iv_img);
        imageView.setImageResource(imageResId);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    /**
     * Only this overload hides the image, which leaves a text-only item.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
        imageView.setVisibility(View.GONE);
    }
}
