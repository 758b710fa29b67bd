/*
 * A compound tab with an icon above a label, centred in a vertical LinearLayout. The XML
 * constructor reads the attribute values, the child layout is inflated into this view, and the
 * values are applied to the children only once onFinishInflate runs.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.ResourceStyleables;

/**
 * 首页标签
 */
public class HomePageTab extends LinearLayout {
    private ImageView imageView;
    private TextView textView;

    private int imageResId;
    private String text;

    public HomePageTab(Context context) {
        super(context);
        initView();
    }

    public HomePageTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleables.StyleableAttrs.HomePageTab);
        // Index 0 is the image resource and falls back to the home tab drawable when absent. Index
        // 1 is the label, which stays null when unset.
        imageResId = typedArray.getResourceId(0, R.drawable.s_home_page_tab_home);
        text = typedArray.getString(1);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        // With attachToRoot true, the inflated children are added directly under this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_page_tab, this, true);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.view_home_page_tab_iv_image);
        textView = (TextView) findViewById(R.id.view_home_page_tab_tv_text);
        imageView.setImageResource(imageResId);
        textView.setText(text);
    }
}
