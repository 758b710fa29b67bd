/*
 * Pages through Jdd images in a ViewPager, with one extra page at each end so the pages can wrap
 * around: page 0 repeats the last image and the final page repeats the first. Pages are bare
 * ImageViews; destroyItem parks them in recycledViews, and instantiateItem reuses them before it
 * creates new ones.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvibex.baselibrary.greendao.bean.Jdd;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册浏览适配器
 */
public final class PhotoPagerAdapter2 extends PagerAdapter {

    private Context                  context;
    /**
     * Public, so the list can be replaced from outside; notifyDataSetChanged then rebuilds every
     * page because getItemPosition reports POSITION_NONE.
     */
    public List<Jdd>                 items;
    private ArrayList<ImageView>     recycledViews;
    private View.OnClickListener     clickListener;
    private DisplayImageOptions imageOptions;

    public PhotoPagerAdapter2(Context context, List<Jdd> items, View.OnClickListener listener) {
        this.items = items;
        this.context = context;
        recycledViews = new ArrayList<>();
        this.clickListener = listener;

        imageOptions = ImageLoaderHelper.buildOptions(R.drawable.image_fail_empty);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the listener before parking the view stops a detached page from firing clicks;
        // instantiateItem sets the listener again.
        ImageView view = (ImageView) object;
        view.setOnClickListener(null);
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        // Three images give five pages, showing images 2, 0, 1, 2 and 0; an empty or null list
        // gives no pages.
        if (items != null && !items.isEmpty()) {
            return items.size() + 2;
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = null;
        if (recycledViews.isEmpty()) {
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            view = recycledViews.remove(0);
        }

        Jdd current = null;

        if (position == 0) {
            // 第一个Item(假)添加最后一张图片
            current = items.get(items.size() - 1);
        } else if (position == getCount() - 1) {
            // 最后假Item应该添加第一张图片
            current = items.get(0);
        } else {
            current = items.get(position - 1);
        }

        // The tag carries the item's URL to clickListener, which receives this view.
        view.setTag(current.getUrl());
        
        view.setOnClickListener(clickListener);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageLoaderHelper.imageLoader.displayImage(current.getImage(), view, imageOptions);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own ImageView.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
