/*
 * Shows photos as full-size pages in a ViewPager, each page a new ImageView showing either the
 * original image or the medium-size one, based on the photo's flag. Each page carries its position
 * as a tag and shares one click listener.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.List;

/**
 * viewPager
 * 
 */
public final class PhotoPagerAdapter3 extends PagerAdapter {
	
	private List<Photo>			photos;
	private Context				context;
	private View.OnClickListener clickListener;

	public PhotoPagerAdapter3(final Context context, final List<Photo> photos, View.OnClickListener l) {
		this.clickListener = l;
		this.context = context;
		this.photos = photos;
	}
	
	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public int getCount() {
		return photos.size();
	}
	
	@Override
	public int getItemPosition(final Object object) {
		// Returning POSITION_NONE makes the pager drop and rebuild every page on each
		// notifyDataSetChanged, so flag changes such as isShowOriginal show up.
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The original path is used only when isShowOriginal is set; otherwise midPath is shown.
		String url = photos.get(position).isShowOriginal?photos.get(position).path:photos.get(position).midPath;
		ImageLoaderHelper.imageLoader.displayImage(url, imageView, ImageLoaderHelper.failOptions, ImageLoaderHelper.loadingListener);
		// The shared click listener can read this tag to know which page was tapped.
		imageView.setTag(position);
		imageView.setOnClickListener(clickListener);
		container.addView(imageView, 0);
		return imageView;
	}
	
	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// instantiateItem returns the ImageView itself, so the page key and the view are the same
		// object.
		return view == object;
	}
}
