/*
 * Pages MyPageConfig entries with one extra page at each end: position 0 repeats the last entry
 * and the last position repeats the first, so a looping pager can wrap around. Views removed in
 * destroyItem are kept through weak references and rebound in instantiateItem instead of being
 * inflated again. Because getItemPosition returns POSITION_NONE, setPages followed by
 * notifyDataSetChanged rebuilds every page.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<MyPageConfig> pages;
    /**
     * Weak references let the garbage collector clear unused frames, so get() may return null;
     * bindView then inflates a new frame.
     */
    private List<WeakReference<FrameLayout>> recycledViews;
    private LayoutInflater inflater = null;
    private View.OnClickListener clickListener;
    private DisplayImageOptions imageOptions;

    public BannerPagerAdapter(Context context, List<MyPageConfig> pages, View.OnClickListener clickListener) {
        super();
        this.pages = pages;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.recycledViews = new ArrayList<>();
        this.clickListener = clickListener;
        this.imageOptions = ImageLoaderHelper.buildOptions(R.drawable.image_fail_empty);
    }

    /**
     * For example, 3 pages give a count of 5, while a null or empty list gives 0, so no wrap pages
     * appear without data.
     */
    @Override
    public int getCount() {
        // 增加第一页 最后一页
        return pages == null || pages.isEmpty() ? 0 : pages.size() + 2;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Reuses the oldest recycled frame and removes it from the list so it cannot be handed out
        // twice.
        if (recycledViews.isEmpty() || recycledViews.get(0) == null) {
            view = bindView(null, position);
        } else {
            view = bindView(recycledViews.get(0).get(), position);
            recycledViews.remove(0);
        }

        container.addView(view);

        return view;
    }

    private View bindView(FrameLayout frameLayout, int position) {
        BannerHolder holder;
        // new
        if (frameLayout == null) {
            // Inflated without a parent; instantiateItem adds it to the container. The holder
            // stored in the tag is what lets recycled frames be rebound.
            frameLayout = (FrameLayout) inflater.inflate(R.layout.i_ad, null);
            // holder
            holder = new BannerHolder();
            holder.image = (ImageView) frameLayout.findViewById(R.id.i_ad_iv);
            holder.playIcon = (ImageView) frameLayout.findViewById(R.id.i_ad_iv_play);
            frameLayout.setTag(holder);
        } else {
            holder = (BannerHolder) frameLayout.getTag();
        }

        // data
        MyPageConfig MyPageConfig = null;
        // With 3 pages and a count of 5, position 0 maps to pages[2], position 4 to pages[0], and
        // positions 1 to 3 to pages[0] through pages[2].
        if (position == 0) {
            MyPageConfig = pages.get(pages.size() - 1);
        } else if (position == getCount() - 1) {
            MyPageConfig = pages.get(0);
        } else {
            MyPageConfig = pages.get(position - 1);
        }

        // listener
        if (clickListener != null) {
            // The click listener receives the MyPageConfig itself as the image's tag.
            holder.image.setTag(MyPageConfig);
            holder.image.setOnClickListener(clickListener);
        }

        // image
        ImageLoaderHelper.imageLoader.displayImage(MyPageConfig.getImage(), holder.image, imageOptions);
        // The play icon is shown only when reqType is 4; getReqType() is unboxed here.
        if (MyPageConfig.getReqType().longValue() == 4L) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        return frameLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FrameLayout frameLayout = (FrameLayout) object;
        frameLayout.setOnClickListener(null);
        container.removeView(frameLayout);
        // The frame becomes available for reuse by the next instantiateItem.
        recycledViews.add(new WeakReference<>(frameLayout));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * A null list is stored as an empty list, which makes getCount return 0.
     */
    public void setPages(List<MyPageConfig> pages) {
        if (pages != null) {
            this.pages = pages;
        } else {
            this.pages = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    final class BannerHolder {
        ImageView image;
        ImageView playIcon;
    }
}
