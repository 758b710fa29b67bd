/*
 * A home-screen tile with a background, icon, title and unread-count badge, read from XML
 * attributes. The three-argument constructor reads the attributes into fields, and init then
 * inflates the layout and applies them, so the attribute read has to come first. setNewsCount can
 * be called later to update the badge.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.ResourceStyleables;

/**
 * 主界面机构带消息提醒的自定义View
 */
public class HomeItemView extends RelativeLayout {

    private int backgroundResId;
    private int newsBackgroundResId;
    private int iconResId;
    private String titleText;
    private int newsCount;
    private int titleColorResId;

    private ImageView iconView;
    private TextView titleView;
    private TextView newsCountView;
    /**
     * This constructor reads no attributes, so init applies zero resource ids, a null title and a
     * count of 0.
     */
    public HomeItemView(Context context) {
        super(context);
        init();
    }

    public HomeItemView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public HomeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position: 0 icon, 1 title, 2 background, 3 title color, 4 news
        // count, 5 badge background.
        TypedArray arrays = context.obtainStyledAttributes(attrs, ResourceStyleables.StyleableAttrs.HomeItemView,
                defStyle,0);
        if (arrays != null){
            backgroundResId = arrays.getResourceId(2,android.R.color.transparent);
            newsBackgroundResId = arrays.getResourceId(5,android.R.color.transparent);
            iconResId = arrays.getResourceId(0,android.R.color.transparent);
            titleText = arrays.getString(1);
            newsCount = arrays.getInt(4,0);
            titleColorResId = arrays.getResourceId(3,android.R.color.black);

            arrays.recycle();
        }
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.v_homeitem,this,true);
        /*设置背景*/
        setBackgroundResource(backgroundResId);
        titleView = (TextView) findViewById(R.id.v_homeitem_tv_text);
        iconView = (ImageView) findViewById(R.id.v_homeitem_iv_img);
        newsCountView = (TextView) findViewById(R.id.v_homeitem_tv_news);
        /*设置值*/
        titleView.setText(titleText);
        // Skipped when the id is 0, as with the one-argument constructor, so the layout's own
        // color is kept.
        if (titleColorResId != 0) {
            titleView.setTextColor(getResources().getColor(titleColorResId));
        }
        iconView.setImageResource(iconResId);
        setNewsCount(newsCount);
    }

    public void setNewsCount(int newsCount){
        this.newsCount = newsCount;
        if (this.newsCount > 0) {
            newsCountView.setVisibility(VISIBLE);
            // Counts above 99 are capped: 150 shows 99+, while 42 shows 42.
            String text = this.newsCount > 99 ? "99+" : String.valueOf(this.newsCount);
            newsCountView.setText(text);
            newsCountView.setBackgroundResource(newsBackgroundResId);
        } else {
            // Zero or negative counts hide the badge while keeping its space in the layout.
            newsCountView.setVisibility(INVISIBLE);
        }
    }
}
